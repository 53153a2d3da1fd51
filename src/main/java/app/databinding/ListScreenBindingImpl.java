/*
 * Holds the views of a list screen without binding any variables: a root ConstraintLayout, two
 * text views and a RecyclerView, all exposed by the superclass. Its dirty flag only makes the
 * first rebind after construction run, and executeBindings does nothing but clear it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class ListScreenBindingImpl extends ListScreenBinding {

  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewsWithIds;

  private long dirtyFlags;

  static {
    viewsWithIds = new SparseIntArray();
    // These resource ids fill slots 1 to 3, and slot 0 is the root. The constructor passes slot 3
    // as the RecyclerView and slots 2 and 1 as the two text views.
    viewsWithIds.put(2131363414, 1);
    viewsWithIds.put(2131363412, 2);
    viewsWithIds.put(2131363008, 3);
  }

  public ListScreenBindingImpl(DataBindingComponent dataBindingComponent, View bindingRoot) {
    this(dataBindingComponent, bindingRoot, ViewDataBinding.mapBindings(dataBindingComponent, bindingRoot, 4, includes, viewsWithIds));
  }

  private ListScreenBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] object) {
    super(dataBindingComponent, view, 0, (ConstraintLayout) object[0], (RecyclerView) object[3], (TextView) object[2], (TextView) object[1]);
    this.dirtyFlags = -1L;
    this.rootLayout.setTag(null);
    setRootTag(view);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object object) {
    // Reports true for every id and stores nothing, because this binding has no variable fields.
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      this.dirtyFlags = 0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.dirtyFlags != 0L) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.dirtyFlags = 1L;
    }
    requestRebind();
  }
}
