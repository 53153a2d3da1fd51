/*
 * Maps the referral layout's eight views that have ids into an array and hands them, cast to their
 * types, to the base binding, keeping the root LinearLayout itself. It binds no variables, so a
 * rebind only resets the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import bot.touchkin.R;

/**
 * Layout with no bound variables; its views are found by id.
 */
public class ActivityReferralQrBindingImpl extends ActivityReferralQrBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Each id gets the array index its view is cast from in the constructor. Index 0 is the
        // root, so mapBindings is asked for 9 slots.
        sViewsWithIds.put(R.id.title_text, 1);
        sViewsWithIds.put(R.id.qr_image, 2);
        sViewsWithIds.put(R.id.referral_code_input, 3);
        sViewsWithIds.put(R.id.submit_button, 4);
        sViewsWithIds.put(R.id.error_text, 5);
        sViewsWithIds.put(R.id.cta_button, 6);
        sViewsWithIds.put(R.id.progressBar, 7);
        sViewsWithIds.put(R.id.cards_container, 8);
    }

    @NonNull
    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1L;

    public ActivityReferralQrBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are no included layouts, so sIncludes stays null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ActivityReferralQrBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (ImageView) bindings[2]
                , (EditText) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
                , (ProgressBar) bindings[7]
                , (LinearLayout) bindings[8]
        );
        // The root is cleared of its own tag and then tagged with this binding through setRootTag.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Forces one pending bit, replacing the initial -1, so the first executeBindings
                // runs and clears it.
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Always false, because no variable is declared for this layout.
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Read and reset under the lock; nothing is bound from them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
