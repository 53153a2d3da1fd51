/*
 * Binding for a layout with a root LinearLayout, a container and a title text; it holds no
 * variables and binds nothing. The constructor maps three slots, hands the container and title to
 * the base class and keeps the root privately. invalidateAll and executeBindings only set and
 * clear dirtyFlags, so hasPendingBindings reports true until the first pass runs and false after
 * it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;

public class SimpleContainerBinding extends BaseHeaderBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.container_layout, 1);
    sViewsWithIds.put(R.id.title_text, 2);
  }
  private final LinearLayout rootLayout;
  private long dirtyFlags = -1L;
  public SimpleContainerBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private SimpleContainerBinding(DataBindingComponent bindingComponent, View root,
                                  Object[] bindings) {
    // Slot 1 is the container and slot 2 is the title text, as registered in sViewsWithIds; slot 0
    // is the root.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[1]
        , (TextView) bindings[2]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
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
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Reports success for every id while storing nothing.
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Clearing the flags is the whole pass: there are no expressions, so it only ends the
        // pending state.
        this.dirtyFlags = 0;
    }
  }
}
