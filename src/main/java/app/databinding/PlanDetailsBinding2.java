/*
 * Holds the views of a plan details layout in public final fields. These include three nested
 * child bindings for included sections: PlanDetailsBinding4, PagerBinding and
 * LinearContentBindingBase. The class declares three PlanDetailsModel variables with abstract
 * setters. A subclass passes every view and child binding through the constructor and implements
 * the setters; this class itself only stores what it is given.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.PlanDetailsModel;

import com.airbnb.lottie.LottieAnimationView;

public abstract class PlanDetailsBinding2 extends ViewDataBinding {
  public final LottieAnimationView loaderAnimation;

  public final ImageView planIcon;

  public final ImageView badgeIcon;

  public final TextView titleText;

  public final CardView planCard;

  public final TextView priceText;

  public final TextView periodText;

  public final TextView discountText;

  /**
   * A child binding rather than a view, like footerSection and priceSection; its root view is
   * reached through getRoot().
   */
  public final PlanDetailsBinding4 headerSection;

  public final PagerBinding footerSection;

  public final FrameLayout priceContainer;

  public final LinearContentBindingBase priceSection;

  public final CardView monthlyCard;

  public final FrameLayout yearlyContainer;

  public final TextView footnoteText;

  public final CardView yearlyCard;

  /**
   * The three plan fields are separate slots for independent models; each is protected so a
   * subclass setter can store it and its binding pass can read it.
   */
  protected PlanDetailsModel primaryPlan;

  protected PlanDetailsModel secondaryPlan;

  protected PlanDetailsModel tertiaryPlan;

  /**
   * Arguments map to fields in parameter order. With five TextViews, three CardViews and two
   * FrameLayouts, the types alone do not catch a swapped argument.
   */
  protected PlanDetailsBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView loaderAnimation, ImageView planIcon, ImageView badgeIcon,
      TextView titleText, CardView planCard, TextView priceText, TextView periodText,
      TextView discountText, PlanDetailsBinding4 headerSection, PagerBinding footerSection,
      FrameLayout priceContainer, LinearContentBindingBase priceSection, CardView monthlyCard,
      FrameLayout yearlyContainer, TextView footnoteText, CardView yearlyCard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loaderAnimation = loaderAnimation;
    this.planIcon = planIcon;
    this.badgeIcon = badgeIcon;
    this.titleText = titleText;
    this.planCard = planCard;
    this.priceText = priceText;
    this.periodText = periodText;
    this.discountText = discountText;
    this.headerSection = headerSection;
    this.footerSection = footerSection;
    this.priceContainer = priceContainer;
    this.priceSection = priceSection;
    this.monthlyCard = monthlyCard;
    this.yearlyContainer = yearlyContainer;
    this.footnoteText = footnoteText;
    this.yearlyCard = yearlyCard;
  }

  /**
   * Each of the three setters is abstract and left to the subclass.
   */
  public abstract void setPrimaryPlan(PlanDetailsModel primaryPlan);

  public abstract void setSecondaryPlan(PlanDetailsModel secondaryPlan);

  public abstract void setTertiaryPlan(PlanDetailsModel tertiaryPlan);
}
