/*
 * Binds a loading layout that has no variables. The constructor maps five views, hands them to
 * LoadingBinding2 and schedules one pass. executeBindings only clears the dirty flag, because
 * there is nothing to write into the views. hasPendingBindings reports that flag, so after the
 * first pass the binding stays idle until invalidateAll sets it again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.wang.avi.AVLoadingIndicatorView;

public class LoadingBinding3 extends LoadingBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 4 are filled from these view ids; slot 0 is not in this table.
     */
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;

    public LoadingBinding3(DataBindingComponent bindingComponent, View root) {
        // 5 is the length of the bindings array, and the private constructor reads its indices 0
        // to 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private LoadingBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (FrameLayout)bindings[0], (LinearLayout)bindings[3], (AVLoadingIndicatorView)bindings[4], (TextView)bindings[2], (TextView)bindings[1]);
        // -1 marks every bit dirty until invalidateAll narrows the flags to 1.
        this.mDirtyFlags = -1L;
        this.container.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so clearing the flag is all this pass does,
            // and it makes hasPendingBindings return false afterwards.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any non-zero value is enough for hasPendingBindings to report pending work.
            this.mDirtyFlags = 1L;
        }

        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131363304, 1);
        sViewsWithIds.put(2131363210, 2);
        sViewsWithIds.put(2131362602, 3);
        sViewsWithIds.put(2131362620, 4);
    }
}
