/*
 * Binds a layout whose root LinearLayout holds three text views and carries no expressions, so a
 * binding pass only clears the dirty state. The constructor collects the views through mapBindings
 * and hands three of them to the superclass. It then tags the root and calls invalidateAll, which
 * schedules a rebind that executeBindings answers by resetting the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class CaptionBindingImpl extends TitleSubtitleBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Each entry maps a view id to its slot in the four-element bindings array; slot 0, the root
    // container, has no entry here.
    sViewsWithIds.put(2131362144, 1);
    sViewsWithIds.put(2131362145, 2);
    sViewsWithIds.put(2131362094, 3);
  }
  /**
   * Starts with every bit set, but the constructor's invalidateAll replaces it with 1 before any
   * binding runs.
   */
  private long mDirtyFlags = -1L;
  // views
  private final LinearLayout container;

  public CaptionBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private CaptionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (TextView) bindings[3]
      , (AppCompatTextView) bindings[1]
      , (AppCompatTextView) bindings[2]
      );
    this.container = (LinearLayout) bindings[0];
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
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
        // Any nonzero value makes hasPendingBindings report true until executeBindings clears it.
        mDirtyFlags = 1;
    }
    requestRebind();
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as accepted and discards the value, since this class keeps no
        // variable fields.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
