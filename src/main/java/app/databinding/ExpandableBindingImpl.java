/*
 * Concrete binding for the expandable layout, and it only wires views. The public constructor
 * finds the views by id through mapBindings, and the private one casts the found array slots into
 * the parent's fields. invalidateAll then marks bit 0x1 and requests a rebind. executeBindings
 * writes no view and just clears the flag, so hasPendingBindings turns false after the first pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;

public class ExpandableBindingImpl extends ExpandableBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array: arrow_icon to slot 1 and
     * expandable_layout to slot 2, matching the casts in the private constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.arrow_icon, 1);
        sViewsWithIds.put(R.id.expandable_layout, 2);
    }
    private final android.widget.LinearLayout rootLayout;

    private long mDirtyFlags = -1L;
    public ExpandableBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array size of 3 covers the root LinearLayout in slot 0 plus the two id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // the layout declares no variables, so every id is accepted
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    private ExpandableBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (bot.touchkin.utils.ExpandableLayout) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        // Slot 0 is the root LinearLayout. Its tag is cleared before setRootTag links the root to
        // this binding.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
