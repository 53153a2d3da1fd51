/*
 * Holds the views of a card layout as public final references, together with three bindable inputs
 * (a show-crown flag, a HomeViewModel and a position) that subclasses read when they bind. A
 * concrete subclass finds the views under its root and passes them in through the protected
 * constructor. That constructor first hands the binding component, root and observed-field count
 * to ViewDataBinding, then stores each view.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.ui.onboarding.HomeViewModel;

public abstract class AbstractCardBinding extends ViewDataBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout cardLayout;
    public final android.widget.ImageView crownImage;
    public final android.widget.TextView ctaText;
    public final android.widget.ImageView shareIcon;
    public final android.widget.ImageView badgeImage;
    public final android.widget.ImageView avatarImage;
    public final com.airbnb.lottie.LottieAnimationView animationView;
    public final android.widget.TextView ratingText;
    public final android.widget.TextView titleText;
    public final android.view.View dividerView;
    public final android.widget.TextView categoryText;
  /**
   * These inputs start as null. Subclass setters assign them, and a subclass such as
   * CardItemBinding7 unboxes them with safeUnbox, so a null flag reads as false and a null
   * position reads as 0.
   */
  protected Boolean mShowCrown;
  protected HomeViewModel mHandler;
  protected Integer mPosition;

  protected AbstractCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
        androidx.constraintlayout.widget.ConstraintLayout cardLayout,
        android.widget.ImageView crownImage,
        android.widget.TextView ctaText,
        android.widget.ImageView shareIcon,
        android.widget.ImageView badgeImage,
        android.widget.ImageView avatarImage,
        com.airbnb.lottie.LottieAnimationView animationView,
        android.widget.TextView ratingText,
        android.widget.TextView titleText,
        android.view.View dividerView,
        android.widget.TextView categoryText
    ) {
        // The ViewDataBinding constructor must run first. It records _localFieldCount, the number
        // of observable fields that the subclass watches through onFieldChange.
        super(_bindingComponent, _root, _localFieldCount);
        this.cardLayout = cardLayout;
        this.crownImage = crownImage;
        this.ctaText = ctaText;
        this.shareIcon = shareIcon;
        this.badgeImage = badgeImage;
        this.avatarImage = avatarImage;
        this.animationView = animationView;
        this.ratingText = ratingText;
        this.titleText = titleText;
        this.dividerView = dividerView;
        this.categoryText = categoryText;
    }
}
