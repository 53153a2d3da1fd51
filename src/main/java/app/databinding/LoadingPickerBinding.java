/*
 * Maps a picker layout's views into the base binding's fields by id: two guidelines, cancel and
 * done texts, a number wheel, a message text and a loading indicator. The layout has no variables
 * or bound expressions. executeBindings only clears the flags, so after the first pass
 * hasPendingBindings reports false until invalidateAll sets 0x1 again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;

import com.wang.avi.AVLoadingIndicatorView;

public class LoadingPickerBinding extends PickerBinding {
  private static final IncludedLayouts includes = null;

  private static final SparseIntArray viewIds = new SparseIntArray();

  static {
    // All seven views are found by id rather than by binding tag, in slots 1 to 7.
    viewIds.put(R.id.end_guideline, 1);
    viewIds.put(R.id.start_guideline, 2);
    viewIds.put(R.id.tvCancel, 3);
    viewIds.put(R.id.tvDone, 4);
    viewIds.put(R.id.wheel, 5);
    viewIds.put(R.id.tvMessage, 6);
    viewIds.put(R.id.loadingView, 7);
  }

  private final ConstraintLayout root;

  private long dirtyFlags = -1;

  public LoadingPickerBinding(DataBindingComponent bindingComponent, View root) {
    // Eight slots: the root at 0 plus the seven views mapped by id.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewIds));
  }

  private LoadingPickerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each slot is cast to the type the base constructor expects; if a layout id ends up on a
    // different view type, the cast throws ClassCastException here.
    super(bindingComponent, root, 0, (Guideline) bindings[2], (Guideline) bindings[1], (TextView) bindings[6], (NumberPicker) bindings[5], (TextView) bindings[4], (TextView) bindings[3], (AVLoadingIndicatorView) bindings[7]);
    this.root = (ConstraintLayout) bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
      return true;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the flags is the whole pass, because there are no expressions to evaluate.
      dirtyFlags = 0;
    }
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
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }
}
