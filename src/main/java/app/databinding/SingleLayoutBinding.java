/*
 * Binds a layout made of a single LinearLayout with no variables and no other mapped views. After
 * mapping it clears the view's tag, registers itself on the root and invalidates once; every later
 * pass only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

@SuppressWarnings("unchecked")
public class SingleLayoutBinding extends LinearLayoutBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * A null map means no view is looked up by id; the one view is found through its tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // Invalidate flag
    private long mDirtyFlags = -1L;
    public SingleLayoutBinding(@NonNull DataBindingComponent bindingComponent,@NonNull View root) {
        // One slot, index 0, which holds the LinearLayout handed to LinearLayoutBinding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    @SuppressWarnings("unchecked")
    private SingleLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
        );
        // Clears the lookup tag, then stores the binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the single flag; the first pass clears it and nothing else happens.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables, so every id is accepted and true is returned.
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock; there are no views to write.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
