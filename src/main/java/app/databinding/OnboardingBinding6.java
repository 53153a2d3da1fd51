/*
 * Abstract binding base that stores five view references handed in by a subclass constructor,
 * along with the two protected variable fields described below.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.ui.onboarding.HomeViewModel;

/**
 * Declares mCount and mOnboardingItem as variables and leaves their binding to the subclass through the
 * abstract setters.
 */
public abstract class OnboardingBinding6 extends ViewDataBinding {

  /**
   * These fields are protected so the subclass can read them while binding; nothing in this class
   * assigns them.
   */
  protected Integer mCount;
  protected HomeViewModel mOnboardingItem;

  // setters
  public abstract void setCount(Integer mCount);

  public abstract void setOnboarding(HomeViewModel mOnboardingItem);

  // views with ids
  @NonNull
  public final ImageView iconView;
  @NonNull
  public final ConstraintLayout rootLayout;
  @NonNull
  public final ImageView secondIconView;
  @NonNull
  public final View divider;
  @NonNull
  public final TextView labelView;

  /**
   * The views are assigned in argument order, so a subclass that passes them in another order
   * binds the fields to the wrong views.
   */
  protected OnboardingBinding6(Object bindingComponent, View root, int localFieldCount,
      ImageView iconView, ConstraintLayout rootLayout, ImageView secondIconView, View divider,
      TextView labelView) {
    super(bindingComponent, root, localFieldCount);
    this.iconView = iconView;
    this.rootLayout = rootLayout;
    this.secondIconView = secondIconView;
    this.divider = divider;
    this.labelView = labelView;
  }
}
