/*
 * Binds a scrolling screen with no data variables, filling the ContentBaseBinding fields from
 * views found by id and keeping the ScrollView root itself. A pass writes nothing to the views;
 * the dirty flag only records whether a pass requested by invalidateAll has not run yet.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.R;

public class ScrollContentBinding extends ContentBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    private final ScrollView scrollView;
    private long dirtyFlags = -1;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.header, 1);
        viewsWithIds.put(R.id.rootLayout, 2);
        viewsWithIds.put(R.id.closeHeader, 3);
    }

    public ScrollContentBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    private ScrollContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map by id, not by name: the header view (slot 1) fills rootLayout, the rootLayout
        // view (slot 2) fills recycler, and closeHeader (slot 3) fills header. Each view must be
        // of its cast type, or construction throws ClassCastException.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[3]
                , (ConstraintLayout) bindings[1]
                , (RecyclerView) bindings[2]
        );
        // Slot 0 is the root; its binding tag is cleared once the view has been found.
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);

        setRootTag(root);
        // rebind dirty flag
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return (dirtyFlags != 0);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }
}
