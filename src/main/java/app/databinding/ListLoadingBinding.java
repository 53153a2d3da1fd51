/*
 * Abstract base for a binding over a list layout: the constructor takes the resolved views from a
 * subclass and stores each in a public final field, so callers reach them directly. Nothing here
 * binds views to data.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.adapters.ToolPackAdapter;

/**
 * Holds final list and loading views plus a ToolPackAdapter variable, listViewModel, which
 * nothing in this class assigns.
 */
public abstract class ListLoadingBinding extends ViewDataBinding {
  public final android.widget.ImageView iconView;
  public final com.wang.avi.AVLoadingIndicatorView loadingIndicator;
  public final android.widget.FrameLayout container;
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public final android.widget.TextView emptyText;
  protected ToolPackAdapter listViewModel;

  protected ListLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView iconView,
      com.wang.avi.AVLoadingIndicatorView loadingIndicator,
      android.widget.FrameLayout container,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      android.widget.TextView emptyText) {
    // _localFieldCount goes to ViewDataBinding, which sizes its tracking of observable fields from
    // it.
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.loadingIndicator = loadingIndicator;
    this.container = container;
    this.recyclerView = recyclerView;
    this.emptyText = emptyText;
  }
}
