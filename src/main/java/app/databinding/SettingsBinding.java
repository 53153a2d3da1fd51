/*
 * Abstract base binding for a settings screen that keeps twenty-three resolved views in public
 * final fields, among them seven row layouts, two seek bars and several labels. Nothing here binds
 * data or declares a variable. A subclass resolves the views from the inflated layout and passes
 * them to the constructor, which only stores them.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SettingsBinding extends ViewDataBinding {
  public final android.widget.ImageView arrowIcon;
  public final android.widget.ImageView avatarImage;
  public final android.widget.ImageView backIcon;
  public final android.widget.LinearLayout containerOne;
  public final android.widget.TextView footerText;
  public final android.view.View divider;
  public final android.widget.TextView hintText;
  public final android.widget.TextView captionText;
  public final android.widget.TextView labelOne;
  public final android.widget.TextView labelThree;
  public final android.widget.TextView labelTwo;
  public final android.widget.ScrollView scrollView;
  public final androidx.appcompat.widget.AppCompatSeekBar seekBarOne;
  public final androidx.appcompat.widget.AppCompatSeekBar seekBarTwo;
  public final android.widget.LinearLayout rowFive;
  public final android.widget.LinearLayout rowFour;
  public final android.widget.LinearLayout rowOne;
  public final android.widget.LinearLayout rowSeven;
  public final android.widget.LinearLayout rowSix;
  public final android.widget.LinearLayout rowThree;
  public final android.widget.LinearLayout rowTwo;
  public final android.widget.TextView valueText;
  public final android.widget.TextView titleText;

  /**
   * Parameters come in an order that differs from the field declarations. With eight TextViews and
   * eight LinearLayouts among them, a subclass that swaps two arguments of the same type still
   * compiles but stores the wrong views.
   */
  protected SettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView titleText,
      android.widget.ImageView backIcon,
      android.widget.ImageView avatarImage,
      android.widget.LinearLayout rowOne,
      android.widget.ImageView arrowIcon,
      android.widget.LinearLayout containerOne,
      android.widget.LinearLayout rowTwo,
      android.widget.LinearLayout rowThree,
      android.widget.LinearLayout rowFour,
      android.widget.LinearLayout rowFive,
      android.widget.TextView valueText,
      android.widget.LinearLayout rowSix,
      android.widget.LinearLayout rowSeven,
      android.widget.TextView labelOne,
      android.widget.TextView labelTwo,
      android.widget.TextView labelThree,
      android.widget.ScrollView scrollView,
      androidx.appcompat.widget.AppCompatSeekBar seekBarOne,
      androidx.appcompat.widget.AppCompatSeekBar seekBarTwo,
      android.view.View divider,
      android.widget.TextView hintText,
      android.widget.TextView captionText,
      android.widget.TextView footerText) {
    // _localFieldCount goes to ViewDataBinding, which sizes its observable-field tracking from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.backIcon = backIcon;
    this.avatarImage = avatarImage;
    this.rowOne = rowOne;
    this.arrowIcon = arrowIcon;
    this.containerOne = containerOne;
    this.rowTwo = rowTwo;
    this.rowThree = rowThree;
    this.rowFour = rowFour;
    this.rowFive = rowFive;
    this.valueText = valueText;
    this.rowSix = rowSix;
    this.rowSeven = rowSeven;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.scrollView = scrollView;
    this.seekBarOne = seekBarOne;
    this.seekBarTwo = seekBarTwo;
    this.divider = divider;
    this.hintText = hintText;
    this.captionText = captionText;
    this.footerText = footerText;
  }
}
