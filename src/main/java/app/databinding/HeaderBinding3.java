/*
 * Binds a toolbar header layout that has no data variables. It locates eight views, passes them to
 * ToolbarBinding, clears the lookup tag of actionsLayout and invalidates once. Binding passes only
 * clear mDirtyFlags, so no view is ever written from here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

@SuppressWarnings("unchecked")
public class HeaderBinding3 extends ToolbarBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Seven views are found by id into slots 1 to 7; slot 0 is found through its layout tag.
        sViewsWithIds.put(2131363362, 1);
        sViewsWithIds.put(2131362076, 2);
        sViewsWithIds.put(2131363516, 3);
        sViewsWithIds.put(2131362107, 4);
        sViewsWithIds.put(2131363143, 5);
        sViewsWithIds.put(2131362710, 6);
        sViewsWithIds.put(2131362124, 7);
    }

    // Invalidate flag
    private long mDirtyFlags = -1L;
    public HeaderBinding3(@NonNull DataBindingComponent bindingComponent,@NonNull View root) {
        // Eight slots; the casts in the private constructor depend on this order, for example slot
        // 1 must be the Toolbar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    @SuppressWarnings("unchecked")
    private HeaderBinding3(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (TextView) bindings[4]
            , (FrameLayout) bindings[7]
            , (ImageView) bindings[6]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[5]
            , (Toolbar) bindings[1]
            , (ImageView) bindings[3]
        );
        this.actionsLayout.setTag(null);
        // Registers the binding on the root view before the initial invalidate.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the single flag this layout has.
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
        // There are no variables, so every id is accepted and the value is ignored.
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to bind; the pass only resets the flags under the lock.
        long dirtyFlags = 0;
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
