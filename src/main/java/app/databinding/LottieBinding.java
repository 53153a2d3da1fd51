/*
 * Abstract binding base that keeps one reference, animationView, to a Lottie animation view handed
 * in by the subclass constructor; its annotation allows it to be null.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class LottieBinding extends ViewDataBinding {

  // views with ids
  @Nullable
  public final LottieAnimationView animationView;

  protected LottieBinding(Object bindingComponent, View root, int localFieldCount,
      com.airbnb.lottie.LottieAnimationView animationView) {
    super(bindingComponent, root, localFieldCount);
    this.animationView = animationView;
  }
}
