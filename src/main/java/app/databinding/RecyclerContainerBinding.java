/*
 * Binds a layout made of a ConstraintLayout root holding a RecyclerView. It has no variables or
 * expressions, so the dirty flag only records that a pass is pending, and each pass just clears
 * it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.R;

public class RecyclerContainerBinding extends RecyclerBinding3 {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final ConstraintLayout container;
    private long mDirtyFlags;

    static {
        // The recycler view, found by id, goes to slot 1; the root occupies slot 0.
        sViewsWithIds.put(R.id.recyclerView, 1);
    }

    public RecyclerContainerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    @Override
	protected boolean onFieldChange(final int n, @Nullable final Object o, final int n2) {
        return false;
    }

    @Override
    public boolean setVariable(final int n, @Nullable final Object o) {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0x0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value marks a pass as pending.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    private RecyclerContainerBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] array) {
        // The recycler view goes to the parent, while the root container is kept here.
        super(bindingComponent, root, 0, (RecyclerView)array[1]);
        this.mDirtyFlags = -1L;
        this.container = (ConstraintLayout)array[0];
        this.container.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
