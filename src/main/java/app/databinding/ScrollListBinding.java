/*
 * Binds a list layout inside a scroll view without data: it hands four views to
 * RecyclerListBinding2, keeps the scroll container privately, and tracks only whether a pass is
 * pending. executeBindings clears the dirty word and writes nothing, so filling the list or label
 * is left to callers through the public fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollListBinding extends RecyclerListBinding2 {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Four keys fill slots 1 to 4; slot 0 is the scroll container.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131363346, 1);
    sViewsWithIds.put(2131361924, 2);
    sViewsWithIds.put(2131363396, 3);
    sViewsWithIds.put(2131362585, 4);
  }

  private final ScrollView scrollContainer;

  private long dirtyFlags = -1;

  public ScrollListBinding(DataBindingComponent bindingComponent, View _root) {
    // Five slots are requested, indices 0 to 4.
    this(bindingComponent, _root, mapBindings(bindingComponent, _root, 5, sIncludes, sViewsWithIds));
  }

  private ScrollListBinding(DataBindingComponent bindingComponent, View _root, Object[] _bindings) {
    // Slot 2 is the icon, 4 the list, 1 the row and 3 the label.
    super(bindingComponent, _root, 0
        , (ImageView) _bindings[2]
        , (RecyclerView) _bindings[4]
        , (LinearLayout) _bindings[1]
        , (TextView) _bindings[3]
        );
    this.scrollContainer = (ScrollView) _bindings[0];
    this.scrollContainer.setTag(null);
    setRootTag(_root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // One bit covers everything, since no variables exist.
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns true for every id and discards the value.
    boolean variableSet = true;
      return variableSet;
  }
}
