/*
 * Builds a ContentOverviewBinding from an inflated root view. The static table maps view ids to
 * slots of a fifteen-entry array that ViewDataBinding.mapBindings fills, and the private
 * constructor casts each slot into the parent's fields. With no variables and no observed fields,
 * a binding pass only clears the dirty flag, so the pending, invalidate and execute methods just
 * track whether a pass has run.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ContentOverviewBindingImpl extends ContentOverviewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, so the binding reads as pending until the constructor's
     * invalidateAll replaces it with 1.
     */
    private long dirtyFlags = -1L;

    static {
        // Slots 1 through 14 are filled from this table; slot 0 is not listed and is passed to the
        // parent as bannerLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131362540, 1);
        sViewsWithIds.put(2131362906, 2);
        sViewsWithIds.put(2131362689, 3);
        sViewsWithIds.put(2131362687, 4);
        sViewsWithIds.put(2131363022, 5);
        sViewsWithIds.put(2131362688, 6);
        sViewsWithIds.put(2131362597, 7);
        sViewsWithIds.put(2131362521, 8);
        sViewsWithIds.put(2131363399, 9);
        sViewsWithIds.put(2131362218, 10);
        sViewsWithIds.put(2131362518, 11);
        sViewsWithIds.put(2131363393, 12);
        sViewsWithIds.put(2131362372, 13);
        sViewsWithIds.put(2131362519, 14);
    }

    public ContentOverviewBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered (the local field count is 0),
        // so no change can require a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id and returns true without storing anything, since the layout
        // declares no variables.
        return true;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to bind, so a pass only clears the flag under the lock that guards it.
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

    /**
     * The slot indices here must match the values in sViewsWithIds. The parameter order follows
     * the parent constructor, not slot order; for example, slot 10 becomes containerLayout and
     * slot 0 becomes bannerLayout.
     */
    private ContentOverviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[9]
            );
        this.bannerLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests the first pass.
        invalidateAll();
    }

}
