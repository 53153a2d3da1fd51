/*
 * Builds a SearchScreenBinding from an inflated root. The id table fills slots 1 to 6 of a
 * seven-slot array, and the private constructor casts them, along with slot 0, into image views, a
 * CardView, a ConstraintLayout, a LinearLayout, a RecyclerView and a SearchView. No variables or
 * observed fields exist, so the dirty flag only records whether a binding pass is still due.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SearchListBindingImpl extends SearchScreenBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    private long dirtyFlags = -1L;

    static {
        // Slot 0 is absent here; slots 1 to 6 follow this table.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131362124, 1);
        sViewsWithIds.put(2131361920, 2);
        sViewsWithIds.put(2131363038, 3);
        sViewsWithIds.put(2131363075, 4);
        sViewsWithIds.put(2131362954, 5);
        sViewsWithIds.put(2131362790, 6);
    }

    public SearchListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: with a local field count of 0, nothing is observed.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any id and returns true without storing a value.
        return true;
    }

    @Override
    protected void executeBindings() {
        // A pass does nothing but clear the flag under the lock, which makes hasPendingBindings
        // return false afterwards.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    private SearchListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the parent constructor, not the slots: slot 2 is the first ImageView, and
        // slot 0 is the ConstraintLayout.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.appcompat.widget.SearchView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            );
        this.resultsLayout.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and requests the first pass.
        invalidateAll();
    }

}
