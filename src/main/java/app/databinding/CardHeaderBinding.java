/*
 * Holds final references to six views of a card header so callers can reach them directly; it
 * declares no bound variables and no binding logic of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class CardHeaderBinding extends ViewDataBinding {
  public final ImageView iconView;

  public final AppCompatTextView badgeText;

  public final ConstraintLayout headerLayout;

  public final TextView titleText;

  public final TextView valueText;

  public final TextView subtitleText;

  /**
   * Passes the binding component, root and local field count up to ViewDataBinding and stores each
   * view as given. Parameter order differs from field order, so a subclass must follow the
   * parameter list.
   */
  protected CardHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconView, ConstraintLayout headerLayout, TextView titleText, TextView subtitleText,
      AppCompatTextView badgeText, TextView valueText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.headerLayout = headerLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.badgeText = badgeText;
    this.valueText = valueText;
  }
}
