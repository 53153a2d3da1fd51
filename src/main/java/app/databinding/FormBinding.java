/*
 * Wraps an inflated form layout and hands its seventeen id-mapped views to the parent binding,
 * keeping only the root ScrollView here. It binds no data: setVariable stores nothing and
 * executeBindings just clears dirtyFlags, so the pending flag is the only state. The constructor
 * resolves the views into an eighteen-slot array with mapBindings, then calls invalidateAll so
 * that one empty pass is queued.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FormBinding extends LoadingFormBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // view ids mapped to their binding indexes
    static {
        // Slots 1 to 17 each come from one id here, and slot 0, the root, has no id entry; each
        // slot number must match the index cast in the private constructor.
        sViewsWithIds.put(2131362841, 1);
        sViewsWithIds.put(2131362620, 2);
        sViewsWithIds.put(2131362457, 3);
        sViewsWithIds.put(2131361920, 4);
        sViewsWithIds.put(2131363304, 5);
        sViewsWithIds.put(2131363210, 6);
        sViewsWithIds.put(2131362804, 7);
        sViewsWithIds.put(2131362149, 8);
        sViewsWithIds.put(2131363347, 9);
        sViewsWithIds.put(2131362397, 10);
        sViewsWithIds.put(2131362268, 11);
        sViewsWithIds.put(2131362226, 12);
        sViewsWithIds.put(2131363310, 13);
        sViewsWithIds.put(2131362176, 14);
        sViewsWithIds.put(2131363407, 15);
        sViewsWithIds.put(2131362159, 16);
        sViewsWithIds.put(2131362543, 17);
    }

    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first
     * executeBindings clears it.
     */
    private long dirtyFlags = -1L;
    private final android.widget.ScrollView scrollView;

    public FormBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private FormBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent constructor's parameter order, not slot order, and pairing a
        // slot with the wrong type throws ClassCastException when the binding is built.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[4]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.LinearLayout) bindings[16]
                , (android.widget.LinearLayout) bindings[14]
                , (android.widget.LinearLayout) bindings[12]
                , (com.google.android.material.textfield.TextInputEditText) bindings[11]
                , (com.google.android.material.textfield.TextInputLayout) bindings[10]
                , (androidx.constraintlayout.widget.Guideline) bindings[3]
                , (android.widget.TextView) bindings[17]
                , (com.wang.avi.AVLoadingIndicatorView) bindings[2]
                , (android.widget.LinearLayout) bindings[7]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[13]
                , (android.view.View) bindings[9]
                , (android.widget.TextView) bindings[15]
        );
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll(); // initiate a first data update pending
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
            // Bit 0x1 is the only flag this binding uses, and it just marks a pending pass.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With nothing to write to the views, the pass only clears the flag under the lock, which
        // makes hasPendingBindings false.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
