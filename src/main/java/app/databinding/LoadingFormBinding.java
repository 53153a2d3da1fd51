/*
 * Holds final references to seventeen views of a form layout, including a Material text input and
 * its layout, an AVLoadingIndicatorView, four button rows and a guideline. It binds no variables;
 * the constructor only stores each view, and a subclass must find them and supply the binding
 * logic.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Being abstract, it leaves executeBindings, invalidateAll and the other ViewDataBinding hooks to
 * a subclass.
 */
public abstract class LoadingFormBinding extends ViewDataBinding {
  public final LinearLayout buttonRowTwo;

  public final LinearLayout buttonRowThree;

  public final LinearLayout buttonRowFour;

  public final LinearLayout formContainer;

  public final TextView labelThree;

  public final TextView footerText;

  public final TextInputEditText inputField;

  public final LinearLayout buttonRowOne;

  public final ImageView iconView;

  public final TextView labelOne;

  public final View divider;

  public final TextInputLayout inputLayout;

  public final TextView labelTwo;

  public final TextView statusText;

  public final AVLoadingIndicatorView loadingIndicator;

  public final Guideline guideline;

  public final ConstraintLayout rootLayout;

  /**
   * Arguments are stored exactly as given with no null check; parameter order differs from field
   * order, so a subclass must follow the parameter list, where rootLayout is the twelfth view.
   */
  protected LoadingFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconView, LinearLayout buttonRowOne, LinearLayout buttonRowTwo,
      LinearLayout buttonRowThree, LinearLayout buttonRowFour, TextInputEditText inputField,
      TextInputLayout inputLayout, Guideline guideline, TextView statusText,
      AVLoadingIndicatorView loadingIndicator, LinearLayout formContainer,
      ConstraintLayout rootLayout, TextView labelOne, TextView labelTwo, TextView labelThree,
      View divider, TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.buttonRowOne = buttonRowOne;
    this.buttonRowTwo = buttonRowTwo;
    this.buttonRowThree = buttonRowThree;
    this.buttonRowFour = buttonRowFour;
    this.inputField = inputField;
    this.inputLayout = inputLayout;
    this.guideline = guideline;
    this.statusText = statusText;
    this.loadingIndicator = loadingIndicator;
    this.formContainer = formContainer;
    this.rootLayout = rootLayout;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.divider = divider;
    this.footerText = footerText;
  }
}
