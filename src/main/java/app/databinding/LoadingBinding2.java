/*
 * Holds the views of a loading layout, an outer FrameLayout, a content LinearLayout, an
 * AVLoadingIndicatorView and message and title text, as public final fields. The protected
 * constructor stores them after passing the binding component, root and local field count to
 * ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.wang.avi.AVLoadingIndicatorView;

public abstract class LoadingBinding2 extends ViewDataBinding {
  public final FrameLayout container;

  public final LinearLayout content;

  public final AVLoadingIndicatorView loader;

  public final TextView message;

  public final TextView title;

  protected LoadingBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, LinearLayout content, AVLoadingIndicatorView loader, TextView message,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.content = content;
    this.loader = loader;
    this.message = message;
    this.title = title;
  }
}
