/*
 * Wraps a tab layout with a page strip, irregular shape, two Lottie animations, images and labels,
 * and it binds no variables. All views except the root are located by id through sViewsWithIds and
 * then handed to TabStripBinding in the order its constructor declares. As in the other
 * variable-free bindings, invalidateAll marks a pass as pending and executeBindings only clears
 * that mark.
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

import bot.touchkin.utils.IrregularShape;
import bot.touchkin.utils.layoututils.tablayout.HorizontalPageStrip;

import com.airbnb.lottie.LottieAnimationView;

public class TabLayoutBinding2 extends TabStripBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Eleven view ids fill slots 1 to 11; slot 0 is left for the root ConstraintLayout.
        sViewsWithIds.put(2131362603, 1);
        sViewsWithIds.put(2131363304, 2);
        sViewsWithIds.put(2131362483, 3);
        sViewsWithIds.put(2131362039, 4);
        sViewsWithIds.put(2131362877, 5);
        sViewsWithIds.put(2131363190, 6);
        sViewsWithIds.put(2131362537, 7);
        sViewsWithIds.put(2131362201, 8);
        sViewsWithIds.put(2131362455, 9);
        sViewsWithIds.put(2131362633, 10);
        sViewsWithIds.put(2131363090, 11);
    }

    private long dirtyFlags = -1L;

    public TabLayoutBinding2(DataBindingComponent bindingComponent, View root) {
        // Collects 12 views under the root, matching slot 0 plus the eleven id-mapped slots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object data) {
        // Reports any id as handled without storing it, since there are no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view is written; clearing the flag is the whole pass.
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    private TabLayoutBinding2(DataBindingComponent bindingComponent,
                              View root, Object[] bindings) {
        // Slot 0, the root, is passed as the base's ConstraintLayout, and the rest are cast to the
        // types the base declares in its parameter order.
        super(bindingComponent, root, 0, (LinearLayout) bindings[4],
                (TextView) bindings[8], (Guideline) bindings[9],
                (HorizontalPageStrip) bindings[3], (IrregularShape) bindings[7], (LinearLayout) bindings[1],
                (LottieAnimationView) bindings[10], (ConstraintLayout) bindings[0], (ImageView) bindings[5],
                (ImageView) bindings[11], (LottieAnimationView) bindings[6], (TextView) bindings[2]);

        // Only the base's container view has its tag cleared here, while the views located by id
        // keep theirs.
        this.container.setTag(null);

        setRootTag(root);
        // Sets the pending flag to 1 so that one empty pass runs and hasPendingBindings becomes
        // false afterwards.
        invalidateAll();
    }
}
