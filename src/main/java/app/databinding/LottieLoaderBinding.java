/*
 * Wraps a loader layout of a Lottie animation and a text view that has no bound variables. The two
 * views are located by id and handed to LottieTextBinding, and the root ConstraintLayout is kept
 * here. The binding cycle only tracks whether a pass is pending: invalidateAll sets a flag, and
 * executeBindings clears it without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public class LottieLoaderBinding extends LottieTextBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Both mapped views are located by id, so none of them has a binding tag to clear apart
        // from the root.
        sViewsWithIds.put(2131363414, 1);
        sViewsWithIds.put(2131362632, 2);
    }

    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public LottieLoaderBinding(DataBindingComponent bindingComponent, View root) {
        // Maps 3 slots: 0 is the root, 1 the text view and 2 the animation view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object data) {
        // Reports any id as handled without storing the value, since the layout has no variables
        // to bind.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to write, so a pass only clears the pending flag that
        // hasPendingBindings reports.
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 only marks a pass as pending; after construction hasPendingBindings stays true
            // until executeBindings runs once.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    private LottieLoaderBinding(DataBindingComponent bindingComponent,
                                View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LottieAnimationView) bindings[2],
                (TextView) bindings[1]);

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }
}
