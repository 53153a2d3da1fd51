/*
 * Holds the views of an onboarding card (icon, title, subtitle, call-to-action, validity, footer,
 * divider and label text, plus an action row) and six bindable inputs. Five inputs get abstract
 * setters that each subclass implements. How a value is stored, and when the views are refreshed,
 * is decided by that subclass. The protected constructor initialises ViewDataBinding before it
 * stores the found views.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.ui.onboarding.HomeViewModel;

public abstract class AbstractOnboardingBinding extends ViewDataBinding {
    public final android.widget.ImageView iconImage;
    public final android.widget.TextView titleText;
    public final android.widget.TextView subtitleText;
    public final android.widget.TextView ctaText;
    public final androidx.constraintlayout.widget.Guideline guideline;
    public final android.widget.TextView validityText;
    public final android.widget.LinearLayout actionLayout;
    public final android.widget.TextView footerText;
    public final android.view.View dividerView;
    public final androidx.appcompat.widget.AppCompatTextView labelText;
  /**
   * The inputs are boxed types, so null (never set) can be told apart from false or 0. A subclass
   * that unboxes them has to deal with that null.
   */
  protected Boolean mEnabled;
  protected Boolean mVisible;
  protected Integer mProgress;
  protected Boolean mSelected;
  protected HomeViewModel mHandler;
  protected Integer mPosition;

  protected AbstractOnboardingBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.ImageView iconImage,
        android.widget.TextView titleText,
        android.widget.TextView subtitleText,
        android.widget.TextView ctaText,
        androidx.constraintlayout.widget.Guideline guideline,
        android.widget.TextView validityText,
        android.widget.LinearLayout actionLayout,
        android.widget.TextView footerText,
        android.view.View dividerView,
        androidx.appcompat.widget.AppCompatTextView labelText
    ) {
        // The binding component, root and observed-field count go to ViewDataBinding before any
        // view is stored. The view arguments must follow the parameter order exactly, because a
        // subclass's index mapping depends on it.
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.ctaText = ctaText;
        this.guideline = guideline;
        this.validityText = validityText;
        this.actionLayout = actionLayout;
        this.footerText = footerText;
        this.dividerView = dividerView;
        this.labelText = labelText;
    }

  /**
   * Each abstract setter receives a boxed value that may be null. setFeedSource takes the same
   * HomeViewModel type that the mHandler field holds.
   */
  public abstract void setEnabled(Boolean Enabled);

  public abstract void setVisible(Boolean Visible);

  public abstract void setProgress(Integer Progress);

  public abstract void setFeedSource(HomeViewModel FeedSource);

  public abstract void setPosition(Integer Position);
}
