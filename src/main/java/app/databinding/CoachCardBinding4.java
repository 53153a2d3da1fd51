/*
 * Maps an eleven-view coach card layout into the fields of TabLayoutBinding and binds no data to
 * them. The public constructor has mapBindings fill eleven slots, and the private constructor
 * passes every slot exactly once to the parent. It then clears the container's tag, attaches the
 * binding to the root and marks the binding dirty. No variables exist, so setVariable stores
 * nothing and executeBindings only clears the flag that invalidateAll set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.utils.layoututils.tablayout.HorizontalPageStrip;

import com.airbnb.lottie.LottieAnimationView;

public class CoachCardBinding4 extends TabLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
        null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Keys map to slots 1 through 10; slot 0 is absent from the table, which together accounts
        // for the count of 11 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362603, 1);
        sViewsWithIds.put(2131363304, 2);
        sViewsWithIds.put(2131362483, 3);
        sViewsWithIds.put(2131362039, 4);
        sViewsWithIds.put(2131362877, 5);
        sViewsWithIds.put(2131363190, 6);
        sViewsWithIds.put(2131362201, 7);
        sViewsWithIds.put(2131362455, 8);
        sViewsWithIds.put(2131362633, 9);
        sViewsWithIds.put(2131363090, 10);
    }

    // runtime
    private long mDirtyFlags = -1L;

    public CoachCardBinding4(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private CoachCardBinding4(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[4]
            , (TextView) bindings[7]
            , (Guideline) bindings[8]
            , (HorizontalPageStrip) bindings[3]
            , (LinearLayout) bindings[1]
            , (LottieAnimationView) bindings[9]
            , (ConstraintLayout) bindings[0]
            , (ImageView) bindings[5]
            , (ImageView) bindings[10]
            , (LottieAnimationView) bindings[6]
            , (TextView) bindings[2]
        );
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 0 is the only flag here; it keeps hasPendingBindings true until the first
                // binding pass.
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so the pass consists only of clearing the pending flag under the same
        // lock the other methods use.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
