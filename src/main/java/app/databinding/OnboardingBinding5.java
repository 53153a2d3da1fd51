/*
 * Holds the views of a layout (three icons, three texts, a divider and a ConstraintLayout) plus
 * three protected values: a count, a HomeViewModel state and an enabled flag. The views are fixed
 * at construction. No setters for the three values are declared here, so a subclass decides how
 * they are filled.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.ui.onboarding.HomeViewModel;

public abstract class OnboardingBinding5 extends ViewDataBinding {

  public final ConstraintLayout root;

  public final ImageView icon1;

  public final TextView text1;

  public final ImageView icon2;

  public final ImageView icon3;

  public final TextView text2;

  public final View divider;

  public final TextView text3;

  protected Integer count;

  protected HomeViewModel state;

  protected Boolean enabled;

  protected OnboardingBinding5(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout root, ImageView icon1, TextView text1,
      ImageView icon2, ImageView icon3, TextView text2, View divider, TextView text3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.icon1 = icon1;
    this.text1 = text1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.text2 = text2;
    this.divider = divider;
    this.text3 = text3;
  }
}
