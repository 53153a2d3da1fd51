/*
 * Binds a card layout that declares no data variables. The constructor lets the library's
 * mapBindings gather three views, passes the two TextViews to TitleDescriptionBinding and keeps
 * the CardView root. A single dirty bit runs the rebind cycle: invalidateAll sets it and schedules
 * a rebind, hasPendingBindings reports it, and executeBindings just clears it, having no
 * expressions to evaluate.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class CardBinding extends TitleDescriptionBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot in the bindings array and is filled by the static block; the root
     * is not listed and lands in slot 0 through its own tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final CardView cardView;

    private long mDirtyFlags = -1L;

    public CardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root,
                        3, sIncludes, sViewsWithIds));
    }

    private CardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (TextView) bindings[1]
        );
        this.cardView = (CardView) bindings[0];
        // Clears the tag mapBindings used to locate the root.
        this.cardView.setTag(null);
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
        sViewsWithIds.put(2131363257, 1);
        sViewsWithIds.put(2131361989, 2);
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
