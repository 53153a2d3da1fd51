/*
 * Concrete binding for a linear layout holding one text view, with nothing bound into it. The
 * public constructor finds views through mapBindings, and the private one hands slot 0 as a
 * LinearLayout and slot 1 as a TextView to ContainerLabelBinding. invalidateAll sets a single
 * dirty bit that executeBindings merely clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;

public class LinearTextBindingImpl extends ContainerLabelBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // age_text is the only mapped id and goes to slot 1; the root fills slot 0, hence the
        // array size of 2 below.
        sViewsWithIds.put(R.id.age_text, 1);
    }

    private long mDirtyFlags = -1L;
    public LinearTextBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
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

    private LinearTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        // container is the root LinearLayout from slot 0. Its tag is cleared before setRootTag
        // attaches this binding to the root.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
