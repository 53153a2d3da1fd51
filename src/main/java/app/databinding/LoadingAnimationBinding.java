/*
 * Abstract data-binding holder that exposes four views of a loading layout as public final fields:
 * a root RelativeLayout, a ProgressBar, a message TextView and a Lottie animation view.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class LoadingAnimationBinding extends ViewDataBinding {

  public final LottieAnimationView animationView;

  public final ProgressBar loadingBar;

  public final TextView messageText;

  public final RelativeLayout rootLayout;

  /**
   * Subclasses pass the already mapped views in this order, and each is stored once.
   */
  protected LoadingAnimationBinding(Object object, View view, int viewId, RelativeLayout rootLayout, ProgressBar loadingBar, TextView messageText, LottieAnimationView animationView) {
    super(object, view, viewId);
    this.rootLayout = rootLayout;
    this.loadingBar = loadingBar;
    this.messageText = messageText;
    this.animationView = animationView;
  }
}
