/*
 * Binds a chip-cloud layout with no data variables, on top of ChipCloudBinding. The constructor
 * has mapBindings fill three slots, passes the ChipCloud in slot 2 and the TextView in slot 1 to
 * the superclass, and keeps the LinearLayout root from slot 0. invalidateAll sets the dirty bit
 * and schedules a rebind, and hasPendingBindings stays true until executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.utils.chips.ChipCloud;

public class ChipCloudBinding2 extends ChipCloudBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final LinearLayout rootLayout;

    /**
     * Every bit is set until the constructor's invalidateAll narrows it to 1, so a fresh binding
     * reports pending work until its first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ChipCloudBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root,
                        3, sIncludes, sViewsWithIds));
    }

    private ChipCloudBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ChipCloud) bindings[2]
                , (TextView) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;

        return variableSet;
    }
    static {
        // Slots 1 and 2 are found by view id; slot 0, the root, comes from its tag.
        sViewsWithIds.put(2131362465, 1);
        sViewsWithIds.put(2131362057, 2);
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
