/*
 * Connects a checkable row layout to its four views without any data variables. The constructor
 * looks the views up, clears the container's lookup tag and invalidates once. executeBindings only
 * clears mDirtyFlags, so the sole effect of a binding pass is that hasPendingBindings turns false.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

@SuppressWarnings("unchecked")
public class CheckableItemBinding3 extends CheckableItemBinding2 {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Three views are found by id into slots 1 to 3; slot 0, the LinearLayout container, is
        // not in this map and is found through its layout tag.
        sViewsWithIds.put(2131362050, 1);
        sViewsWithIds.put(2131363266, 2);
        sViewsWithIds.put(2131362190, 3);
    }

    // Invalidate flag
    private long mDirtyFlags = -1L;
    public CheckableItemBinding3(@NonNull DataBindingComponent bindingComponent,@NonNull View root) {
        // Four slots; the casts in the private constructor assume index 0 is the LinearLayout and
        // index 1 the CheckBox.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    @SuppressWarnings("unchecked")
    private CheckableItemBinding3(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0
            , (CheckBox) bindings[1]
            , (LinearLayout) bindings[0]
            , (ImageView) bindings[3]
            , (TextView) bindings[2]
        );
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this layout defines; setting it keeps hasPendingBindings
                // true until the next pass.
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
        // Clearing the flags under the lock is the whole binding pass for this layout.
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
