/*
 * Abstract base that holds the views of a loading screen: a Lottie animation, a progress
 * indicator, text views and layouts. A subclass resolves the views and passes them in parameter
 * order, which differs from the field declaration order, and each view is stored in a public final
 * field. No setter for mViewModel exists here.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.viewmodel.LoadingViewModel;

public abstract class LoadingBinding extends ViewDataBinding {
  public final com.airbnb.lottie.LottieAnimationView animationView;
  public final android.widget.TextView captionText;
  public final android.widget.LinearLayout contentLayout;
  public final android.widget.ImageView iconView;
  public final com.wang.avi.AVLoadingIndicatorView loadingIndicator;
  public final android.widget.TextView messageText;
  public final android.widget.ScrollView scrollView;
  public final android.widget.LinearLayout rootLayout;
  /**
   * Stays null until a subclass assigns it.
   */
  protected LoadingViewModel mViewModel;

  protected LoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout rootLayout,
      android.widget.TextView messageText,
      android.widget.ImageView iconView,
      android.widget.TextView captionText,
      com.wang.avi.AVLoadingIndicatorView loadingIndicator,
      com.airbnb.lottie.LottieAnimationView animationView,
      android.widget.LinearLayout contentLayout,
      android.widget.ScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.messageText = messageText;
    this.iconView = iconView;
    this.captionText = captionText;
    this.loadingIndicator = loadingIndicator;
    this.animationView = animationView;
    this.contentLayout = contentLayout;
    this.scrollView = scrollView;
  }
}
