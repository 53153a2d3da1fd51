/*
 * Binds a dialog layout holding a chip list and a button wired to the dialog. setDialog and
 * setViewModel store a variable, mark its dirty bit, notify observers and request a rebind;
 * setVariable routes the variable ids 20 and 25 to them. executeBindings takes and clears the
 * flags under the lock and updates only views whose inputs changed: the button's click listener
 * from the dialog, the RecyclerView's adapter from the ChipAdapter.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ChipAdapter;
import bot.touchkin.ui.onboarding.ForNowDialog;

public class ForNowDialogBinding extends ForNowBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Reused listener, created on the first bind with a non-null dialog and re-pointed at each new
     * dialog after that.
     */
    private DialogClickListener dialogClickListener;
    private final LinearLayout rootLayout;
    private final Button button;

    /**
     * Bit 0x1 is the dialog, 0x2 the view model and 0x4 a full invalidation; all bits are set
     * until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ForNowDialogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root,
                        4, sIncludes, sViewsWithIds));
    }

    private ForNowDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[3]
                , (RecyclerView) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.button = (Button) bindings[2];
        this.button.setTag(null);
        // The root, button and list are absent from the id table, so mapBindings found them by
        // their binding tags, cleared here; the ImageView in slot 3 is matched by id.
        this.recyclerView.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the full-invalidation bit, which both the 0x5 and 0x6 masks in executeBindings
            // include, so every view is rebound.
            mDirtyFlags = 4L;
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
            if (20 == variableId) {

                setDialog((ForNowDialog) variable);
            }
        else if (25 == variableId) {

            setViewModel((ChipAdapter) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }
    static {
        sViewsWithIds.put(2131361920, 3);
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public void setDialog(ForNowDialog dialog) {
        this.dialog = dialog;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setViewModel(ChipAdapter viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ForNowDialog dialog = this.dialog;
        ChipAdapter viewModel = this.viewModel;
        DialogClickListener dialogOnClickListener = null;

        // 0x5 means the dialog or a full invalidation changed. For example, after only
        // setViewModel the flags are 0x2, so 0x2 & 0x5 is 0 and the button listener is left alone,
        // while 0x2 & 0x6 is nonzero and the adapter is replaced.
        if ((dirtyFlags & 0x5L) != 0) {


            // A null dialog leaves the listener null, which removes the button's click handler.
            if (dialog == null) {
                dialogOnClickListener = null;
            }
            else {
                // the listener instance is created once and reused
                if (this.dialogClickListener == null) {
                    this.dialogClickListener = new DialogClickListener();
                }
                dialogOnClickListener = this.dialogClickListener.setDialog(dialog);
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.button.setOnClickListener(dialogOnClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.recyclerView.setAdapter(viewModel);
        }
    }
    public static class DialogClickListener implements View.OnClickListener{
        private ForNowDialog dialog;
        public DialogClickListener setDialog(ForNowDialog value) {
            this.dialog = value;
            // Returns null for a null value so the result can be passed straight to
            // setOnClickListener.
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.dialog.onOpenChatClicked(arg0); 
        }
    }
}
