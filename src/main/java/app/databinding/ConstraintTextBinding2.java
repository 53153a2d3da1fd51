/*
 * Binds a layout of a ConstraintLayout holding one text view, passing that text view to
 * SingleTextBinding and keeping the ConstraintLayout privately. No variables are bound, so the
 * dirty word only records that a pass is pending and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ConstraintTextBinding2 extends SingleTextBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // One key fills slot 1, the text view; slot 0 is the ConstraintLayout kept in rootLayout.
    sViewsWithIds.put(2131362026, 1);
  }

  private final ConstraintLayout rootLayout;

  private long dirtyFlags = -1;

  public ConstraintTextBinding2(DataBindingComponent bindingComponent, View _root) {
    // Two slots are requested, indices 0 and 1.
    this(bindingComponent, _root, mapBindings(bindingComponent, _root, 2, sIncludes, sViewsWithIds));
  }

  private ConstraintTextBinding2(DataBindingComponent bindingComponent, View _root, Object[] _bindings) {
    super(bindingComponent, _root, 0
        , (TextView) _bindings[1]
        );
    this.rootLayout = (ConstraintLayout) _bindings[0];
    this.rootLayout.setTag(null);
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
      // Sets the single bit and schedules a rebind; the pass that follows only resets it.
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
    // Returns true for every id and ignores the value.
    boolean variableSet = true;
      return variableSet;
  }
}
