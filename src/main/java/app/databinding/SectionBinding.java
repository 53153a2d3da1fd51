/*
 * Holds final references to a section's title TextView, RecyclerView list and divider View, which
 * the constructor stores after forwarding the binding component, root and local field count to
 * ViewDataBinding; there are no data variables.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SectionBinding extends ViewDataBinding {
  public final View divider;

  public final RecyclerView itemList;

  public final TextView titleText;

  protected SectionBinding(Object _bindingComponent, final View _root, final int _localFieldCount,
      final TextView titleText, final RecyclerView itemList, final View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.itemList = itemList;
    this.divider = divider;
  }
}
