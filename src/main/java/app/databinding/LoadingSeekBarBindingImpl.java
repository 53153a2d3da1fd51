/*
 * Wires a five-slot layout into the four views of LoadingSeekBarBinding and keeps the FrameLayout
 * root. It binds no data: setVariable stores nothing, onFieldChange ignores all changes, and
 * executeBindings only clears the flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.wang.avi.AVLoadingIndicatorView;

public class LoadingSeekBarBindingImpl extends LoadingSeekBarBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The keys map to slots 1 to 4. The private constructor reads slot 1 as the container, 2
        // as the seek bar, 3 as the RecyclerView and 4 as the loading indicator, so the slot
        // numbers here and those casts must change together.
        sViewsWithIds.put(2131363119, 1);
        sViewsWithIds.put(2131363071, 2);
        sViewsWithIds.put(2131363118, 3);
        sViewsWithIds.put(2131362620, 4);
    }
    // views
    private final FrameLayout frameLayout;

    public LoadingSeekBarBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root in slot 0 plus the four mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LoadingSeekBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AVLoadingIndicatorView) bindings[4]
            , (AppCompatSeekBar) bindings[2]
            , (RecyclerView) bindings[3]
            , (LinearLayout) bindings[1]
            );
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    private long mDirtyFlags = 0xffffffffffffffffL;
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // There is only one flag, meaning full invalidation. The all-ones initial value is
            // overwritten here when the constructor calls invalidateAll.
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
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole rebind. Afterwards hasPendingBindings returns false
        // until invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
