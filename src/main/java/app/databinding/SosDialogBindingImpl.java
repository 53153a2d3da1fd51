/*
 * Binds an SosAdapter to the dialog's RecyclerView, and binds a click listener that calls the
 * SosDialog's onCloseClicked to the close button. setAdapter and setDialog store their variable,
 * set a bit in mDirtyFlags and request a rebind. executeBindings clears the bits under the lock
 * and reapplies only what changed. One DialogClickListener is created when first needed and
 * reused, with its target replaced on each pass that sees a dialog.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.SosAdapter;
import bot.touchkin.ui.onboarding.SosDialog;

public class SosDialogBindingImpl extends SosDialogBinding{

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids of the two views found by id, in slots 3 and 4. Slot 0 is the root layout, slot 1
        // the close button and slot 2 the RecyclerView.
        sViewsWithIds.put(2131363362, 3);
        sViewsWithIds.put(2131363145, 4);
    }
    // views
    private final LinearLayout mboundView0;
    private final RecyclerView mboundView2;
    /**
     * Created lazily in executeBindings and kept for the life of this binding.
     */
    private DialogClickListener mDialogDialogCloseAndroidViewViewOnClickListener;

    public SosDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SosDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (ProgressBar) bindings[4]
            , (LinearLayout) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (RecyclerView) bindings[2];
        this.mboundView2.setTag(null);
        this.closeButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces whatever bits are set, including the all-ones start value, with the
                // full-refresh bit.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any id other than these two returns false and changes nothing.
        if (69 == variableId) {
            setAdapter((app.adapters.SosAdapter) variable);
        }
        else if (20 == variableId) {
            setDialog((bot.touchkin.ui.onboarding.SosDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdapter(app.adapters.SosAdapter Adapter) {
        this.adapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }
    @Override
    public void setDialog(bot.touchkin.ui.onboarding.SosDialog Dialog) {
        this.dialog = Dialog;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        app.adapters.SosAdapter Adapter = adapter;
        bot.touchkin.ui.onboarding.SosDialog Dialog = dialog;
        android.view.View.OnClickListener listenerDialogCloseAndroidViewViewOnClickListener = null;
        // Mask 0x6 means dialog or full refresh. With a null dialog the listener stays null, so
        // the close button ends up with no click listener.
        if ((dirtyFlags & 0x6L) != 0 && Dialog != null) {
            if (mDialogDialogCloseAndroidViewViewOnClickListener == null) {
                mDialogDialogCloseAndroidViewViewOnClickListener = new DialogClickListener();
            }
            listenerDialogCloseAndroidViewViewOnClickListener = mDialogDialogCloseAndroidViewViewOnClickListener.setValue(Dialog);
        }
        // Mask 0x5 means adapter or full refresh. For example, after only setDialog the flags are
        // 2, so the RecyclerView keeps its current adapter.
        if ((dirtyFlags & 0x5L) != 0) {
            this.mboundView2.setAdapter(Adapter);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.closeButton.setOnClickListener(listenerDialogCloseAndroidViewViewOnClickListener);
        }
    }
    // Forwards clicks on the close button to the dialog
    public static class DialogClickListener implements android.view.View.OnClickListener{
        private SosDialog value;
        /**
         * Returns this for a non-null dialog and null otherwise, so clearing the dialog also
         * clears the button's listener.
         */
        public DialogClickListener setValue(SosDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Relies on value being non-null, since the binding only installs this listener after
            // setValue returned it.
            value.onCloseClicked(arg0);
        }
    }
    // dirty flags: 0x1 adapter, 0x2 dialog, 0x4 rebind all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
