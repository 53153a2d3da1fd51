/*
 * Wires a section list layout that has no data variables. The constructor maps a five-slot array,
 * hands four views to ListSectionBinding, clears the root's tag and calls invalidateAll. The
 * dirty-flag methods only track whether that one pending pass has run, and executeBindings writes
 * nothing to the views; it just clears the flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class SectionListBindingImpl extends ListSectionBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * All four child views, in slots 1 to 4, are found by id; the root in slot 0 is the only tagged
   * view.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(2131363347, 1);
    sViewsWithIds.put(2131362368, 2);
    sViewsWithIds.put(2131363070, 3);
    sViewsWithIds.put(2131363322, 4);
  }

  private final LinearLayout rootLayout;

  private long mDirtyFlags = -1L;

  public SectionListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private SectionListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (RecyclerView) bindings[4]
        , (View) bindings[1]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    // There are no values to bind, so the pass only resets the flags, which makes
    // hasPendingBindings return false afterwards.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0 is the only flag: invalidateAll sets it and executeBindings clears it.
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int localFieldId, Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object,
      int fieldId) {
    return false;
  }

  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
