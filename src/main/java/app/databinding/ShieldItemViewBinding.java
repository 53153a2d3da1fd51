/*
 * Binding for a row with no variables. The constructor maps only the root, clears its tag,
 * registers the binding on it and schedules one pass, and that pass just clears the dirty flag.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binds the stress-shield row (shield_item_view): no variables; ShieldItemHolder finds its image
 * and title in the root.
 */
public class ShieldItemViewBinding extends ViewDataBinding {

    /**
     * Starts at -1 and is set to 1 by invalidateAll; any non-zero value means a pass is pending.
     */
    private long dirtyFlags = -1;

    public ShieldItemViewBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // One slot, the root; the returned array is not kept, so no views are held as fields.
        mapBindings(bindingComponent, root, 1, null, null);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }
}
