/*
 * Maps the fourteen views of the recycler screen layout into RecyclerScreenBinding's fields and
 * binds no data. Slots 2 to 13 are found through the key table, and slots 0 and 1 without it.
 * rootLayout and textOption come from those two slots and have their tags reset. The dirty flag
 * only tracks a pending pass between invalidateAll, or construction, and executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RecyclerScreenBindingImpl extends RecyclerScreenBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each entry pairs a key with a slot from 2 to 13. The array size of 14 below covers slots
        // 0 to 13, and slots 0 and 1 have no entry.
        sViewsWithIds.put(2131362287, 2);
        sViewsWithIds.put(2131362622, 3);
        sViewsWithIds.put(2131363401, 4);
        sViewsWithIds.put(2131362247, 5);
        sViewsWithIds.put(2131363218, 6);
        sViewsWithIds.put(2131362104, 7);
        sViewsWithIds.put(2131362516, 8);
        sViewsWithIds.put(2131362109, 9);
        sViewsWithIds.put(2131363467, 10);
        sViewsWithIds.put(2131361961, 11);
        sViewsWithIds.put(2131362093, 12);
        sViewsWithIds.put(2131362106, 13);
    }

    public RecyclerScreenBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private RecyclerScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots follow the parent's parameter list, not slot order. For example, bottomBar
        // takes slot 11, itemList slot 7 and swipeRefresh slot 6, so reordering either list means
        // re-checking every cast.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[11]
            , (TextView) bindings[12]
            , (RecyclerView) bindings[7]
            , (TextView) bindings[13]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[5]
            , (View) bindings[2]
            , (RelativeLayout) bindings[0]
            , (ImageView) bindings[8]
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[3]
            , (SwipeRefreshLayout) bindings[6]
            , (TextView) bindings[4]
            , (TextView) bindings[10]
            );
        // Only the two views without a key entry, slots 0 and 1, have their tags reset.
        this.rootLayout.setTag(null);
        this.textOption.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is declared, so every id is reported as handled and nothing is stored.
        return true;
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
            if (mDirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Setting 0x1 makes hasPendingBindings return true until executeBindings resets the
            // flag to 0.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
