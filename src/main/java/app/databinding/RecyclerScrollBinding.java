/*
 * Abstract base binding that keeps the views of a scrolling list layout in public final fields:
 * title, subtitle and footer text, a RecyclerView, a NestedScrollView and two containers. It binds
 * no data; a subclass resolves the views and passes them in.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class RecyclerScrollBinding extends ViewDataBinding {
  public final androidx.core.widget.NestedScrollView scrollView;
  public final android.widget.TextView footerText;
  public final android.widget.FrameLayout frameContainer;
  public final android.widget.RelativeLayout layout;
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public final android.widget.TextView subtitleText;
  public final android.widget.TextView titleText;

  protected RecyclerScrollBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.FrameLayout frameContainer,
      android.widget.RelativeLayout layout,
      android.widget.TextView titleText,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      android.widget.TextView subtitleText,
      androidx.core.widget.NestedScrollView scrollView,
      android.widget.TextView footerText) {
    // The parameter order differs from the field order, so a subclass must pass the views in this
    // constructor's order; _localFieldCount goes to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.frameContainer = frameContainer;
    this.layout = layout;
    this.titleText = titleText;
    this.recyclerView = recyclerView;
    this.subtitleText = subtitleText;
    this.scrollView = scrollView;
    this.footerText = footerText;
  }
}
