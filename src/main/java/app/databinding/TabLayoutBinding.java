/*
 * Holds the views of a layout: a HorizontalPageStrip, two Lottie animation views, two images,
 * title and subtitle texts, a guideline and three containers. It declares no variables. A subclass
 * only passes each view once through the constructor, and the references stay fixed after that.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.utils.layoututils.tablayout.HorizontalPageStrip;

import com.airbnb.lottie.LottieAnimationView;

public abstract class TabLayoutBinding extends ViewDataBinding {

  public final LinearLayout container;

  public final TextView titleText;

  public final Guideline guideline;

  public final HorizontalPageStrip pageStrip;

  public final LinearLayout layout;

  public final LottieAnimationView lottieView;

  public final ConstraintLayout rootLayout;

  public final ImageView imageA;

  public final ImageView imageB;

  public final LottieAnimationView lottieView2;

  public final TextView subtitleText;

  /**
   * The parameter order must match the subclass's call exactly. Same-typed pairs, such as the two
   * LottieAnimationViews or the two ImageViews, would swap without any compile error.
   */
  protected TabLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, TextView titleText, Guideline guideline,
      HorizontalPageStrip pageStrip, LinearLayout layout, LottieAnimationView lottieView,
      ConstraintLayout rootLayout, ImageView imageA, ImageView imageB,
      LottieAnimationView lottieView2, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.titleText = titleText;
    this.guideline = guideline;
    this.pageStrip = pageStrip;
    this.layout = layout;
    this.lottieView = lottieView;
    this.rootLayout = rootLayout;
    this.imageA = imageA;
    this.imageB = imageB;
    this.lottieView2 = lottieView2;
    this.subtitleText = subtitleText;
  }
}
