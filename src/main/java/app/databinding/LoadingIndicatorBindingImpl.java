/*
 * Connects the loading footer layout to its view fields and does nothing more: it has no
 * variables, and a binding pass only clears the dirty flag. The constructor finds all nine id
 * views and the root ConstraintLayout in a single mapBindings walk, tags the root with this
 * binding and requests the first pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;

public class LoadingIndicatorBindingImpl extends LoadingFooterBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 9 are the id views; slot 0 is the root, exposed as rootConstraint.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline_end, 1);
        sViewsWithIds.put(R.id.loading_indicator, 2);
        sViewsWithIds.put(R.id.poweredByIcon, 3);
        sViewsWithIds.put(R.id.poweredByText, 4);
        sViewsWithIds.put(R.id.thinking_text, 5);
        sViewsWithIds.put(R.id.thinking_bubble, 6);
        sViewsWithIds.put(R.id.thinking_bubble_text, 7);
        sViewsWithIds.put(R.id.poweredByLayout, 8);
        sViewsWithIds.put(R.id.histInteractionCTA, 9);
    }

    public LoadingIndicatorBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 10 is one more than the highest slot used, which is 9.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private LoadingIndicatorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (com.wang.avi.AVLoadingIndicatorView) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.rootConstraint.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // During construction, the all-ones initial value is replaced here by the single
                // invalidate-all bit.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // With no variables in the layout, every id is accepted and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so this never requests
        // a rebind.
        return false;
    }

    /**
     * There is nothing to apply; clearing the flag under the lock makes hasPendingBindings report
     * false afterwards.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidate all
    flag mapping end*/
}
