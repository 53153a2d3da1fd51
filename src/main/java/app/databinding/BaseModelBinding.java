/*
 * Binds a layout made of a root LinearLayout and two inner LinearLayouts to a BaseModel, but
 * writes no model data to any view. The public constructor has mapBindings fill a three-slot
 * array. The private constructor hands slots 2 and 1 to the parent's two layout fields, keeps slot
 * 0 as the root, and then marks the binding dirty through invalidateAll. setVariable routes id 85
 * to setModel, and executeBindings only clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.BaseModel;

public class BaseModelBinding extends LinearPairBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
        null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each entry pairs a key with the slot that mapBindings fills for it; slot 0 is not listed
        // here and holds the root layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362472, 1);
        sViewsWithIds.put(2131362401, 2);
    }

    // views
    private final LinearLayout rootLayout;
    // runtime
    private long mDirtyFlags = -1L;

    public BaseModelBinding(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private BaseModelBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Slot 2 becomes the parent's first layout and slot 1 its second, so the argument order
        // differs from the slot numbers.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 1 (value 2) is the only flag this binding uses; any nonzero value keeps
                // hasPendingBindings true until executeBindings runs.
                mDirtyFlags = 2L;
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
        // Only variable id 85 is handled; any other id returns false so the caller knows it was
        // not applied.
        if (85 == variableId) {
            setModel((BaseModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(final BaseModel Model) {
        // Stores the model in the field declared by LinearPairBinding; no dirty bit is set and no
        // rebind is requested here.
        this.model = Model;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view depends on a variable, so a binding pass amounts to clearing the pending
            // state under the lock.
            mDirtyFlags = 0;
        }
    }
}
