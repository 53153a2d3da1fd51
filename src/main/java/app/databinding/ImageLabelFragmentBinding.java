/*
 * Maps a layout with a container, an icon and a label that has no bound variables. The views are
 * found through the id table and exposed through ImageLabelBinding, and executeBindings only
 * clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ImageLabelFragmentBinding extends ImageLabelBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 1 (the label) and slot 2 (the icon) are found by id, and the private constructor casts
     * them to those types.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(2131362587, 1);
        sViewsWithIds.put(2131362586, 2);
    }

    private long mDirtyFlags = -1L;

    public ImageLabelFragmentBinding(DataBindingComponent bindingComponent, View decorView) {
        this(bindingComponent, decorView,
                ViewDataBinding.mapBindings(bindingComponent, decorView, 3, sIncludes, sViewsWithIds));
    }

    private ImageLabelFragmentBinding(DataBindingComponent bindingComponent,
            View decorView,
            Object[] bindings) {
        super(bindingComponent, decorView, 0, (LinearLayout) bindings[0], (ImageView) bindings[2],
                (TextView) bindings[1]);

        // Only the tag on the root container is cleared, since the icon and the label come from
        // the id table.
        this.container.setTag(null);
        setRootTag(decorView);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // this layout has no variables, so every variable is accepted
    @Override
    public boolean setVariable(int variableId, Object object) {
        return true;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to write to the views, so a pass only resets the flags, and
        // hasPendingBindings stays false until invalidateAll runs again.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (0 != mDirtyFlags) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

}
