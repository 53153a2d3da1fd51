/*
 * Abstract holder of the views in an in-app dialog layout, plus three bindable values: model,
 * position and visible. The constructor passes the binding component, root and local field count
 * to ViewDataBinding, then stores each view in a public final field. setModel and setPosition are
 * abstract, so the concrete binding decides how those values reach the views; visible has no
 * setter in this class.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.wang.avi.AVLoadingIndicatorView;

import inapp.wysa.InAppModel;

public abstract class InAppDialogBinding extends ViewDataBinding {
  protected InAppModel model;
  protected Integer position;
  public final LottieAnimationView animationView;
  public final CardView cardView;
  public final View topSpacer;
  public final View bottomSpacer;
  public final ImageView iconImage;
  public final TextView titleText;
  public final AVLoadingIndicatorView loadingIndicator;
  public final ImageView closeButton;
  public final RelativeLayout contentLayout;
  public final RadioGroup optionGroup;
  public final FrameLayout leftContainer;
  public final FrameLayout rightContainer;
  /**
   * Binding of an included row layout, so its views are reached through this object and not
   * directly.
   */
  public final IconRowBinding innerBinding;
  /**
   * Unlike the other view fields, this one is not final and is not set by the constructor, so it
   * stays null until something assigns it.
   */
  public ImageView headerImage;
  public final TextView labelOne;
  public final TextView labelTwo;
  public final TextView labelThree;
  public final TextView labelFour;
  public final TextView labelFive;
  /**
   * Declared here with no setter and no use in this class.
   */
  protected Boolean visible;
  /**
   * Views come in a fixed parameter order that subclasses must match; many share a type, so
   * swapping two TextView or FrameLayout arguments still compiles but binds the wrong view.
   */
  protected InAppDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               LottieAnimationView animationView, CardView cardView, View topSpacer, View bottomSpacer,
                               ImageView iconImage, TextView titleText, AVLoadingIndicatorView loadingIndicator,
                               ImageView closeButton, RelativeLayout contentLayout, RadioGroup optionGroup,
                               FrameLayout leftContainer, FrameLayout rightContainer, IconRowBinding innerBinding,
                               TextView labelOne, TextView labelTwo, TextView labelThree, TextView labelFour,
                               TextView labelFive) {
    // _localFieldCount tells ViewDataBinding how many observable fields subclasses may register.
    super(_bindingComponent, _root, _localFieldCount);
    this.animationView = animationView;
    this.cardView = cardView;
    this.topSpacer = topSpacer;
    this.bottomSpacer = bottomSpacer;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.loadingIndicator = loadingIndicator;
    this.closeButton = closeButton;
    this.contentLayout = contentLayout;
    this.optionGroup = optionGroup;
    this.leftContainer = leftContainer;
    this.rightContainer = rightContainer;
    this.innerBinding = innerBinding;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
  }

  public abstract void setModel(InAppModel model);

  public abstract void setPosition(Integer position);
}
