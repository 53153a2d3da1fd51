/*
 * Abstract binding exposing a FragmentContainerView and an AVLoadingIndicatorView from one layout;
 * a concrete subclass supplies both through the constructor, and callers reach them as public
 * final fields.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.wang.avi.AVLoadingIndicatorView;

public abstract class FragmentLoaderBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final AVLoadingIndicatorView loadingIndicator;

  protected FragmentLoaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentContainerView fragmentContainer, AVLoadingIndicatorView loadingIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainer = fragmentContainer;
    this.loadingIndicator = loadingIndicator;
  }
}
