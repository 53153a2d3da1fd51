/*
 * Abstract binding base with three text views (title, subtitle, action) and three protected
 * variables, a header title, a root view and a SosResourceAdapter, for a subclass to hold; no
 * setters for them are declared here.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.adapters.SosResourceAdapter;

import bot.touchkin.model.SosModel;

public abstract class SosHeaderBinding2 extends ViewDataBinding {

  protected SosModel.HeaderTitle headerTitle;
  protected View rootView;
  protected SosResourceAdapter viewModel;

  // views with ids
  @NonNull
  public final TextView titleView;
  @NonNull
  public final TextView subtitleView;
  @NonNull
  public final TextView actionView;

  protected SosHeaderBinding2(Object bindingComponent, View root, int localFieldCount,
      TextView titleView, TextView subtitleView, TextView actionView) {
    super(bindingComponent, root, localFieldCount);
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.actionView = actionView;
  }
}
