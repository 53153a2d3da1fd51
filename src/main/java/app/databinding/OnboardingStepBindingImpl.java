/*
 * Holds the views of an onboarding step screen for its superclass ActivityThoughtBoxBinding
 * without binding any variables. Seven views found by resource id fill slots 1 to 7, and the root
 * LinearLayout in slot 0 is kept privately. The dirty flag only forces one empty binding pass
 * after construction.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class OnboardingStepBindingImpl extends ActivityThoughtBoxBinding {

  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewsWithIds;

  private long dirtyFlags;

  private final LinearLayout rootLayout;

  static {
    viewsWithIds = new SparseIntArray();
    // Each id maps to a slot. The constructor hands the slots to the superclass in the order 1, 5,
    // 3, 4, 7, 2, 6, so slot numbers do not follow parameter order.
    viewsWithIds.put(2131362076, 1);
    viewsWithIds.put(2131363304, 2);
    viewsWithIds.put(2131363090, 3);
    viewsWithIds.put(2131363210, 4);
    viewsWithIds.put(2131362816, 5);
    viewsWithIds.put(2131363438, 6);
    viewsWithIds.put(2131363291, 7);
  }

  public OnboardingStepBindingImpl(DataBindingComponent dataBindingComponent, View bindingRoot) {
    this(dataBindingComponent, bindingRoot, ViewDataBinding.mapBindings(dataBindingComponent, bindingRoot, 8, includes, viewsWithIds));
  }

  private OnboardingStepBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] object) {
    super(dataBindingComponent, view, 0, (ImageView) object[1], (AppCompatTextView) object[5], (ImageView) object[3], (AppCompatTextView) object[4], (AppCompatTextView) object[7], (AppCompatTextView) object[2], (AppCompatTextView) object[6]);
    this.dirtyFlags = -1L;
    this.rootLayout = (LinearLayout) object[0];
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
    // Returns true for every id and stores nothing, since no variable field exists here.
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Only clears the flag, so hasPendingBindings reports false afterwards.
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
