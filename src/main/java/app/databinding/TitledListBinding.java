/*
 * Holds the typed view references of a titled list layout, all fixed when the binding is
 * constructed: title and subtitle texts, a RecyclerView for the items and a divider view.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class TitledListBinding extends ViewDataBinding {
  public final TextView titleView;

  public final TextView subtitleView;

  public final RecyclerView itemList;

  public final View divider;

  protected TitledListBinding(Object bindingComponent, View root, int localFieldCount,
      TextView titleView, TextView subtitleView, RecyclerView itemList, View divider) {
    super(bindingComponent, root, localFieldCount);
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.itemList = itemList;
    this.divider = divider;
  }
}
