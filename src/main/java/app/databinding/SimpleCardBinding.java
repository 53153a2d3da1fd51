/*
 * Holds an icon image, a ConstraintLayout and three text views of a card layout in public final
 * fields, each set once by a subclass constructor. No model variable is declared, so callers fill
 * the views directly.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class SimpleCardBinding extends ViewDataBinding {
  public final ImageView iconImage;

  public final ConstraintLayout contentLayout;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView footerText;

  /**
   * The three TextView arguments share a type, so their order must match the subclass call.
   */
  protected SimpleCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconImage, ConstraintLayout contentLayout, TextView titleText,
      TextView subtitleText, TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
  }
}
