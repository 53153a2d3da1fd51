/*
 * Binds three variables, a message item, a starred flag and the dialog, into six mapped views.
 * Each setter stores its value, sets one dirty bit (0x1 item, 0x2 starred, 0x4 dialog), notifies
 * listeners and schedules a rebind, while invalidateAll sets 0x8. executeBindings snapshots and
 * clears the flags. It then puts the item on four of the views as their tag and points those same
 * four at the dialog's onMessageAction, so a tap hands the handler a view whose tag holds the
 * current item.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import bot.touchkin.R;
import bot.touchkin.model.DataItem;
import bot.touchkin.ui.coach.StarredMessageDialog;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Puts the message on the dialog's actions (each view's tag) and sends their taps to the dialog.
 */
public class StarredMessageDialogBindingImpl extends StarredMessageDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 6 follow the order the private constructor casts them; slot 0 is the root
        // LinearLayout.
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.loader, 3);
        sViewsWithIds.put(R.id.frame, 4);
        sViewsWithIds.put(R.id.star, 5);
        sViewsWithIds.put(R.id.time, 6);
    }

    @NonNull
    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1L;

    public StarredMessageDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root plus six views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private StarredMessageDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppCompatImageView) bindings[1]
                , (TextView) bindings[2]
                , (AVLoadingIndicatorView) bindings[3]
                , (FrameLayout) bindings[4]
                , (AppCompatImageView) bindings[5]
                , (TextView) bindings[6]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Full-rebind bit; both masks in executeBindings include it, so tags and listeners
                // are set on the first pass.
                mDirtyFlags = 0x8L;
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
        // These ids match the ones each setter passes to notifyPropertyChanged; any other id
        // returns false.
        if (37 == variableId) {
            setItem((DataItem) variable);
        } else if (36 == variableId) {
            // The value must be a non-null Boolean, because it is unboxed for setStarred's boolean
            // parameter.
            setStarred((Boolean) variable);
        } else if (20 == variableId) {
            setDialog((StarredMessageDialog) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable DataItem item) {
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    public void setStarred(@Nullable boolean starred) {
        this.starred = starred;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public void setDialog(@Nullable StarredMessageDialog dialog) {
        this.dialog = dialog;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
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
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DataItem item = this.item;
        StarredMessageDialog dialog = this.dialog;
        View.OnClickListener actionListener = null;
        // Mask 0x9 means the item or a full rebind. Every tagged view gets the same item, so the
        // handler finds it whichever view was tapped; a null item clears all four tags.
        if ((dirtyFlags & 0x9L) != 0) {
            this.icon.setTag(item);
            this.title.setTag(item);
            this.star.setTag(item);
            this.time.setTag(item);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            if (dialog != null) {
                // A new listener is made each time the dialog or full-rebind bit is set. With no
                // dialog the listener stays null, which removes any earlier click callback from
                // all four views.
                actionListener = dialog::onMessageAction;
            }
            this.icon.setOnClickListener(actionListener);
            this.title.setOnClickListener(actionListener);
            this.star.setOnClickListener(actionListener);
            this.time.setOnClickListener(actionListener);
        }
    }
}
