/*
 * Holds final references to sixteen views of a coach sheet layout, among them a scroll container,
 * an editable text field of the app's own type and a Lottie animation view. It declares no bound
 * variables; a subclass looks the views up and passes them in.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.utils.layoututils.CustomEditTextView;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Abstract, so executeBindings and the other ViewDataBinding hooks come from a subclass such as
 * CoachSheetContentBinding.
 */
public abstract class CoachSheetBinding extends ViewDataBinding {
  public final ScrollView scrollContainer;

  public final TextView primaryText;

  public final CustomEditTextView inputText;

  public final LottieAnimationView loadingAnimation;

  public final TextView secondaryText;

  public final TextView tertiaryText;

  public final TextView captionText;

  public final TextView hintText;

  public final TextView footerText;

  public final LinearLayout contentLayout;

  public final ImageView iconView;

  public final TextView titleText;

  public final LinearLayout buttonRowStart;

  public final LinearLayout buttonRowEnd;

  public final TextView labelText;

  public final LinearLayout bottomRow;

  /**
   * Stores each argument exactly as given with no lookup or null check, so whatever the subclass
   * passes, null included, is what callers see in the public fields.
   */
  protected CoachSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ScrollView scrollContainer, TextView primaryText, CustomEditTextView inputText,
      LottieAnimationView loadingAnimation, TextView secondaryText, TextView tertiaryText,
      TextView captionText, TextView hintText, TextView footerText, LinearLayout contentLayout,
      ImageView iconView, TextView titleText, LinearLayout buttonRowStart,
      LinearLayout buttonRowEnd, TextView labelText, LinearLayout bottomRow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollContainer = scrollContainer;
    this.primaryText = primaryText;
    this.inputText = inputText;
    this.loadingAnimation = loadingAnimation;
    this.secondaryText = secondaryText;
    this.tertiaryText = tertiaryText;
    this.captionText = captionText;
    this.hintText = hintText;
    this.footerText = footerText;
    this.contentLayout = contentLayout;
    this.iconView = iconView;
    this.titleText = titleText;
    this.buttonRowStart = buttonRowStart;
    this.buttonRowEnd = buttonRowEnd;
    this.labelText = labelText;
    this.bottomRow = bottomRow;
  }
}
