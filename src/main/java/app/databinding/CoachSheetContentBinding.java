/*
 * Binds the coach sheet layout without any data: it maps the layout's views into the fields of
 * CoachSheetBinding and keeps only the dirty-flag bookkeeping ViewDataBinding requires.
 * invalidateAll, hasPendingBindings and executeBindings share one dirty word, and executeBindings
 * only clears it, so a rebind changes no view.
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

import bot.touchkin.utils.layoututils.CustomEditTextView;

import com.airbnb.lottie.LottieAnimationView;

public class CoachSheetContentBinding extends CoachSheetBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Fifteen keys fill bindings slots 1 to 15; slot 0, the scroll container, has no entry.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131362380, 1);
    sViewsWithIds.put(2131361885, 2);
    sViewsWithIds.put(2131361884, 3);
    sViewsWithIds.put(2131361881, 4);
    sViewsWithIds.put(2131361883, 5);
    sViewsWithIds.put(2131363067, 6);
    sViewsWithIds.put(2131361882, 7);
    sViewsWithIds.put(2131362396, 8);
    sViewsWithIds.put(2131363289, 9);
    sViewsWithIds.put(2131362282, 10);
    sViewsWithIds.put(2131363252, 11);
    sViewsWithIds.put(2131363254, 12);
    sViewsWithIds.put(2131361888, 13);
    sViewsWithIds.put(2131362900, 14);
    sViewsWithIds.put(2131362295, 15);
  }

  /**
   * Starts at -1 so hasPendingBindings reports true until the first pass clears it.
   */
  private long dirtyFlags = -1;

  public CoachSheetContentBinding(DataBindingComponent bindingComponent, View _root) {
    // Requests 16 slots, one more than the highest index 15 used below.
    this(bindingComponent, _root, mapBindings(bindingComponent, _root, 16, sIncludes, sViewsWithIds));
  }

  private CoachSheetContentBinding(DataBindingComponent bindingComponent, View _root, Object[] _bindings) {
    // Every slot from 0 to 15 goes to the base constructor; this class keeps no views of its own.
    super(bindingComponent, _root, 0
        , (ScrollView) _bindings[0]
        , (TextView) _bindings[4]
        , (CustomEditTextView) _bindings[7]
        , (LottieAnimationView) _bindings[5]
        , (TextView) _bindings[3]
        , (TextView) _bindings[2]
        , (TextView) _bindings[13]
        , (TextView) _bindings[10]
        , (TextView) _bindings[15]
        , (LinearLayout) _bindings[1]
        , (ImageView) _bindings[8]
        , (TextView) _bindings[14]
        , (LinearLayout) _bindings[6]
        , (LinearLayout) _bindings[11]
        , (TextView) _bindings[12]
        , (LinearLayout) _bindings[9]
        );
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
      // One bit suffices because there are no variables to track separately.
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
    // Clearing the word under the lock is the whole pass; nothing is written to the views.
    synchronized(this) {
      dirtyFlags = 0;
    }
  }
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns true for any id and does not store the value.
    boolean variableSet = true;
      return variableSet;
  }
}
