/*
 * Binds a list screen with no data variables: it finds five slots, passes four views to
 * RecyclerListBinding and keeps the LinearLayout root. A pass writes nothing; the dirty flag only
 * tells whether a pass requested by invalidateAll is still pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.R;

public class TipListBinding extends RecyclerListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.back, 1);
        viewsWithIds.put(R.id.tvSearch, 2);
        viewsWithIds.put(R.id.recycler, 3);
        // Slot 4 is found through a bare resource number rather than an R.id constant; that view
        // and back (slot 1) are passed only as plain View, so any view type fits them.
        viewsWithIds.put(2131363347, 4);
    }

    public TipListBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private TipListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots reach the superclass in the order 2, 3, 4, 1; tvSearch must be a TextView and
        // recycler a RecyclerView, or the casts throw.
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (RecyclerView) bindings[3]
                , (View) bindings[4]
                , (View) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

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
            // A value of 1 marks the binding pending; executeBindings resets it to 0, and only
            // another invalidateAll sets it again.
            dirtyFlags = 1;
        }
        requestRebind();
    }
}
