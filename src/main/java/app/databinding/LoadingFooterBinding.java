/*
 * Abstract holder for the views of a layout with a logo, a title, a loading indicator, a button
 * row and footer text. Its constructor passes the binding component, root and local field count to
 * ViewDataBinding and stores each view in a public final field. It declares no variables and no
 * bind logic, so every update goes through these view fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.wang.avi.AVLoadingIndicatorView;

public abstract class LoadingFooterBinding extends ViewDataBinding {
  public final ImageView logoImage;
  public final LinearLayout buttonLayout;
  public final Guideline guideline;
  public final TextView titleText;
  public final AVLoadingIndicatorView loadingIndicator;
  public final LinearLayout footerLayout;
  public final TextView footerText;
  public final ConstraintLayout rootConstraint;
  public final TextView actionText;
  public final TextView hintText;
  /**
   * The views come in a fixed order that subclasses must match; four of them are TextViews, so
   * swapping two of those arguments compiles but binds the wrong view.
   */
  protected LoadingFooterBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 ImageView logoImage, LinearLayout buttonLayout, Guideline guideline,
                                 TextView titleText, AVLoadingIndicatorView loadingIndicator,
                                 LinearLayout footerLayout, TextView footerText, ConstraintLayout rootConstraint,
                                 TextView actionText, TextView hintText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.logoImage = logoImage;
    this.buttonLayout = buttonLayout;
    this.guideline = guideline;
    this.titleText = titleText;
    this.loadingIndicator = loadingIndicator;
    this.footerLayout = footerLayout;
    this.footerText = footerText;
    this.rootConstraint = rootConstraint;
    this.actionText = actionText;
    this.hintText = hintText;
  }
}
