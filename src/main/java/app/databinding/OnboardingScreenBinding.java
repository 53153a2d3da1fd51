/*
 * Declares the typed view references of an onboarding screen layout, all fixed at construction:
 * two guidelines, a title layout and a body layout, an auto-resizing description, a footer text
 * and an image. It also holds the onboarding screen model, which a subclass binds through
 * setOnboardingScreen.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.UserModel;
import bot.touchkin.utils.AutoResizeTextView;

public abstract class OnboardingScreenBinding extends ViewDataBinding {

  public final Guideline topGuideline;

  public final Guideline bottomGuideline;

  public final LinearLayout titleLayout;

  public final LinearLayout bodyLayout;

  public final AutoResizeTextView descriptionView;

  public final TextView footerView;

  public final ImageView imageView;

  /**
   * The latest model passed to setOnboardingScreen; it is protected so the implementing subclass
   * can read it when binding.
   */
  protected UserModel.OnboardingScreen mOnboardingScreen;

  protected OnboardingScreenBinding(Object bindingComponent, View root, int localFieldCount,
      Guideline topGuideline, Guideline bottomGuideline, LinearLayout titleLayout,
      LinearLayout bodyLayout, AutoResizeTextView descriptionView, TextView footerView,
      ImageView imageView) {
    // localFieldCount tells the binding base how many observable fields the subclass tracks.
    super(bindingComponent, root, localFieldCount);
    this.topGuideline = topGuideline;
    this.bottomGuideline = bottomGuideline;
    this.titleLayout = titleLayout;
    this.bodyLayout = bodyLayout;
    this.descriptionView = descriptionView;
    this.footerView = footerView;
    this.imageView = imageView;
  }

  public abstract void setOnboardingScreen(UserModel.OnboardingScreen onboardingScreen);
}
