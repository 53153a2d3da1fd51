/*
 * Wires the two buttons of a notification permission dialog to a NotificationEnableCheckDialog.
 * setDialog stores the dialog and marks bit 0x1. executeBindings then wraps the dialog in two
 * small listener objects, one per button. Clicks on positiveButton call the dialog's
 * onEnableClick, and clicks on negativeButton call its onLaterClick. The listener objects are
 * created on first use and reused on later passes, with only their target replaced.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;
import bot.touchkin.ui.notification_pack.NotificationEnableCheckDialog;

public class NotificationEnableCheckDialogBinding extends NotificationCheckDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // animLayout and btnDontAllow are located by id into slots 3 and 4; slots 1 and 2 are the
        // two buttons bound to click handlers.
        sViewsWithIds.put(R.id.animLayout, 3);
        sViewsWithIds.put(R.id.btnDontAllow, 4);
    }
    // views
    @NonNull
    private final RelativeLayout mRoot;
    // listeners
    @Nullable
    private CancelClickListener mCancelListener;
    @Nullable
    private ConfirmClickListener mConfirmListener;

    public NotificationEnableCheckDialogBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private NotificationEnableCheckDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[2]
            , (Button) bindings[1]
            , (AppCompatCheckBox) bindings[4]
            , (TextView) bindings[3]
            );
        this.positiveButton.setTag(null);
        this.negativeButton.setTag(null);
        this.mRoot = (RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        // invalidateAll runs after the tags are cleared, so the first pass installs the click
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is inside mask 0x3, so a full invalidation re-applies the listeners just
                // as a new dialog would.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (49 == variableId) {
            setDialog((NotificationEnableCheckDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDialog(@Nullable NotificationEnableCheckDialog Dialog) {
        this.mDialog = Dialog;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are copied and cleared under the lock, so setDialog during a pass schedules another
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NotificationEnableCheckDialog Dialog = mDialog;
        CancelClickListener dialogOnLaterClickAndroidViewViewOnClickListener = null;
        ConfirmClickListener dialogOnEnableClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null dialog both listener locals stay null, and the buttons are left with
                // no click listener.
                if (Dialog != null) {
                    // read Dialog::onLaterClick(View)
                    dialogOnLaterClickAndroidViewViewOnClickListener = (((mCancelListener == null) ? (mCancelListener = new CancelClickListener()) : mCancelListener).setValue(Dialog));
                    // read Dialog::onEnableClick(View)
                    dialogOnEnableClickAndroidViewViewOnClickListener = (((mConfirmListener == null) ? (mConfirmListener = new ConfirmClickListener()) : mConfirmListener).setValue(Dialog));
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {

            // Passing null here removes any listener installed by an earlier pass.
            this.positiveButton.setOnClickListener(dialogOnEnableClickAndroidViewViewOnClickListener);
            this.negativeButton.setOnClickListener(dialogOnLaterClickAndroidViewViewOnClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dialog
        flag 1 (0x2L): null
    flag mapping end*/


    public static class ConfirmClickListener implements android.view.View.OnClickListener{
        private NotificationEnableCheckDialog value;

        /**
         * Returning null for a null target makes the caller install no listener at all, rather
         * than one with nothing to call.
         */
        public ConfirmClickListener setValue(NotificationEnableCheckDialog value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onEnableClick(view);
        }
    }

    public static class CancelClickListener implements android.view.View.OnClickListener{
        private NotificationEnableCheckDialog value;

        public CancelClickListener setValue(NotificationEnableCheckDialog value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onLaterClick(view);
        }
    }

}
