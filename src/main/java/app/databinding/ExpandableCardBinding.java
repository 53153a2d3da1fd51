/*
 * Binds an expandable card layout with no data variables. mapBindings fills two slots, the
 * CardView root in slot 0 and the ExpandableLayout matched by id in slot 1, and both go to
 * ExpandableBaseBinding. invalidateAll sets the dirty bit and schedules a rebind, and
 * executeBindings only clears it since there is nothing to bind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.utils.ExpandableLayout;

public class ExpandableCardBinding extends ExpandableBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * All bits set at construction, then narrowed to 1 by invalidateAll; hasPendingBindings is
     * true until executeBindings zeroes it.
     */
    private long mDirtyFlags = -1L;

    public ExpandableCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root,
                        2, sIncludes, sViewsWithIds));
    }

    private ExpandableCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ExpandableLayout) bindings[1]
                , (CardView) bindings[0]
        );
        // The root card was located through its binding tag, which is cleared here once the views
        // are mapped.
        this.cardView.setTag(null);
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
        sViewsWithIds.put(2131362356, 1);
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
