/*
 * Abstract binding that exposes a WrapViewPager, a CustomDotView, an ImageView and the enclosing
 * LinearLayout; PagerIndicatorBinding supplies all four from its mapped slots.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.utils.layoututils.pager.CustomDotView;
import bot.touchkin.utils.layoututils.pager.WrapViewPager;

public abstract class PagerBinding extends ViewDataBinding {
  @NonNull
  public final CustomDotView dotView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final WrapViewPager pager;

  @NonNull
  public final LinearLayout pagerLayout;

  /**
   * The views are assigned in parameter order, which PagerIndicatorBinding follows with its casts
   * from slots 3, 1, 2 and 0.
   */
  protected PagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomDotView dotView, ImageView imageView, WrapViewPager pager, LinearLayout pagerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dotView = dotView;
    this.imageView = imageView;
    this.pager = pager;
    this.pagerLayout = pagerLayout;
  }
}
