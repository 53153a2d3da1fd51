/*
 * Holds final references to an icon, a recycler list, a row layout and a label; it binds no
 * variables and leaves all binding logic to subclasses such as ScrollListBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerListBinding2 extends ViewDataBinding {
  public final ImageView iconView;

  public final RecyclerView itemList;

  public final LinearLayout contentRow;

  public final TextView labelText;

  /**
   * Stores the four views as passed without checks.
   */
  protected RecyclerListBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconView, RecyclerView itemList, LinearLayout contentRow, TextView labelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.itemList = itemList;
    this.contentRow = contentRow;
    this.labelText = labelText;
  }
}
