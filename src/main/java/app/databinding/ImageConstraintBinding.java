/*
 * Binds an image list row laid out in a ConstraintLayout, with no data variables. mapBindings
 * fills four slots: the ConstraintLayout root in slot 0 and two ImageViews and a TextView in slots
 * 1 to 3, matched by id; the constructor hands them, reordered, to ImageListBinding's fields. The
 * dirty bit only records that a rebind is due, and executeBindings clears it without touching any
 * view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ImageConstraintBinding extends ImageListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * All bits set until invalidateAll narrows it to 1; hasPendingBindings reports true until the
     * first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ImageConstraintBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root,
                        4, sIncludes, sViewsWithIds));
    }

    private ImageConstraintBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[3]
                , (ImageView) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[2]
        );
        // The root was found by its binding tag, cleared here; the id table in the static block
        // covers the other three slots.
        this.constraintLayout.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;

        return variableSet;
    }
    static {
        sViewsWithIds.put(2131362555, 1);
        sViewsWithIds.put(2131363414, 2);
        sViewsWithIds.put(2131362549, 3);
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
