/*
 * Wraps an inflated audio-screen layout. The public constructor has mapBindings walk the view tree
 * into a 16-slot array using the static id-to-slot table. The private constructor then hands each
 * slot to the superclass in its fixed order. With no variables, binding reduces to one dirty bit:
 * invalidateAll sets it and executeBindings clears it, so hasPendingBindings is true only between
 * those two calls.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The audio screen's binding for layout-v21/activity_tab_media (the variant the screen shows from
 * API 21): the views of the plain variant plus its progress bar and animation. No variables.
 */
public class ActivityTabMediaBindingV21Impl extends ProgressLayoutBinding {
  /**
   * With no included layouts, mapBindings has nothing to inflate or bind separately.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps each view id to its slot in the bindings array; slot 0 is the root, which is not in this
   * table, hence 16 slots for 15 entries.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131362603, 1);
    sViewsWithIds.put(2131362201, 2);
    sViewsWithIds.put(2131362967, 3);
    sViewsWithIds.put(2131362876, 4);
    sViewsWithIds.put(2131362455, 5);
    sViewsWithIds.put(2131362076, 6);
    sViewsWithIds.put(2131363090, 7);
    sViewsWithIds.put(2131363304, 8);
    sViewsWithIds.put(2131363072, 9);
    sViewsWithIds.put(2131363071, 10);
    sViewsWithIds.put(2131362255, 11);
    sViewsWithIds.put(2131362162, 12);
    sViewsWithIds.put(2131363368, 13);
    sViewsWithIds.put(bot.touchkin.R.id.progress_bar, 14);
    sViewsWithIds.put(bot.touchkin.R.id.animation_view, 15);
  }
  /**
   * Starts with every bit set so the binding counts as pending even before the constructor's
   * invalidateAll narrows it to one bit.
   */
  private long mDirtyFlags = -1L;

  public ActivityTabMediaBindingV21Impl(DataBindingComponent bindingComponent, View root) {
    // 16 is the slot count: the root in slot 0 plus the 15 ids mapped above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }
  private ActivityTabMediaBindingV21Impl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The slot indexes here must match the superclass constructor's parameter order; a wrong index
    // casts the wrong view and fails with a ClassCastException at inflation.
    super(bindingComponent, root, 0
      , (ImageView) bindings[6]
      , (TextView) bindings[12]
      , (TextView) bindings[2]
      , (LinearLayout) bindings[11]
      , (Guideline) bindings[5]
      , (LinearLayout) bindings[1]
      , (ProgressBar) bindings[14]
      , (LottieAnimationView) bindings[15]
      , (ConstraintLayout) bindings[0]
      , (ImageView) bindings[4]
      , (RelativeLayout) bindings[3]
      , (AppCompatSeekBar) bindings[10]
      , (LinearLayout) bindings[9]
      , (ImageView) bindings[7]
      , (TextView) bindings[8]
      , (TextView) bindings[13]
      );
    // Only the root container's tag is cleared; the other views are resolved by id.
    this.container.setTag(null);
    // Links the root view back to this binding so the binding can later be looked up from the
    // view.
    setRootTag(root);
    // Marks the binding dirty and requests the first rebind.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    // Clearing the flag under the lock is the whole binding pass, since there are no expressions
    // to evaluate.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    // Reads the flag under the same lock that invalidateAll and executeBindings take.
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
        // One bit is enough because nothing is bound individually.
        mDirtyFlags = 0x1L;
    }
    // requestRebind schedules executeBindings for a later pass rather than running it here.
    requestRebind();
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so no field change ever
        // triggers a rebind.
        return false;
    }

}
