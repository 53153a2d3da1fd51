/*
 * Binds a starred-message row. The star's background drawable follows the starred flag, and the
 * DataItem is stored as the tag of the icon, title, star and time views. Those four views share
 * one click listener that forwards the clicked view to the StarredMessageDialog. Setters set bits
 * in mDirtyFlags and request a rebind. executeBindings clears the bits under the lock and applies
 * each part only when its bit or the full-refresh bit 0x8 is set.
 */
package app.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.ViewBindingAdapter;

import bot.touchkin.model.DataItem;
import bot.touchkin.ui.coach.StarredMessageDialog;

import androidx.appcompat.content.res.AppCompatResources;

public class StarredMessageItemBindingImpl extends StarredMessageItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The one view reached only by id, a loading indicator in slot 5, is handed to the
        // superclass without bindings.
        sViewsWithIds.put(2131362620, 5);
    }

    /**
     * The bits are 0x1 for starred, 0x2 for dialog, 0x4 for item and 0x8 for a full refresh.
     * invalidateAll in the constructor replaces the initial all-ones value.
     */
    private long mDirtyFlags = -1L;
    /**
     * Created on first need and reused across passes, so the views keep the same listener object
     * with the current dialog swapped in.
     */
    private StarredMessageClickListener clickListener;
    public StarredMessageItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private StarredMessageItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] os) {
        super(bindingComponent, root, 0
                , (AppCompatImageView) os[1]
                , (TextView) os[2]
                , (com.wang.avi.AVLoadingIndicatorView) os[5]
                , (FrameLayout) os[0]
                , (AppCompatImageView) os[3]
                , (TextView) os[4]
        );
        this.icon.setTag(null);
        this.title.setTag(null);
        this.frame.setTag(null);
        this.star.setTag(null);
        this.time.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Unknown ids return false and change nothing.
        if (15 == variableId) {
            setItem((DataItem) variable);
            return true;
        }
        else if (20 == variableId) {
            setDialog((StarredMessageDialog) variable);
            return true;
        }
        else if (36 == variableId) {
            setStarred((Boolean) variable);
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public void setItem(DataItem item) {
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setDialog(StarredMessageDialog dialog) {
        this.myAccountDialog = dialog;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setStarred(boolean Starred) {
        this.starred = Starred;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swapping and clearing under the setters' lock keeps a concurrent setter's bit for the
        // next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean starred = this.starred;
        StarredMessageDialog myAccountDialog = this.myAccountDialog;
        DataItem item = this.item;

        Drawable starredStarred = null;
        StarredMessageClickListener dialogOnClickAndroidViewViewOnClickListener = null;


        // 0x9 means starred or full refresh. The star drawable is chosen from two resources by the
        // flag and loaded with the star view's context.
        if ((dirtyFlags & 0x0009L) != 0L) {

            if ((dirtyFlags & 0x0009L) != 0L) {
                if (starred) {
                    dirtyFlags |= 0x0020L;
                }else{
                    dirtyFlags |= 0x0010L;
                }
            }

            Context context;
            int drawableId;
            if (starred) {
                context = this.star.getContext();
                drawableId = 2131231453;
            } else {
                context = this.star.getContext();
                drawableId = 2131231451;
            }
            starredStarred = AppCompatResources.getDrawable(context, drawableId);
        }
        long dialogDirty = dirtyFlags & 0x000aL;
        // 0xa means dialog or full refresh. A null dialog leaves the listener variable null, so
        // the four views have their click listeners removed.
        if (dialogDirty != 0L && myAccountDialog != null) {
            if (clickListener == null) {
                clickListener = new StarredMessageClickListener();
            }
            dialogOnClickAndroidViewViewOnClickListener = clickListener.setValue(myAccountDialog);
        }
        long itemDirty = dirtyFlags & 0x000cL;
        if (dialogDirty != 0L) {

            this.icon.setOnClickListener(dialogOnClickAndroidViewViewOnClickListener);
            this.title.setOnClickListener(dialogOnClickAndroidViewViewOnClickListener);
            this.star.setOnClickListener(dialogOnClickAndroidViewViewOnClickListener);
            this.time.setOnClickListener(dialogOnClickAndroidViewViewOnClickListener);
        }
        // 0xc means item or full refresh. Each clickable view carries the row's item as its tag,
        // so the view passed to onMessageAction carries that item.
        if (itemDirty != 0L) {

            this.icon.setTag(item);
            this.title.setTag(item);
            this.star.setTag(item);
            this.time.setTag(item);
        }
        if ((dirtyFlags & 0x0009L) != 0) {
            ViewBindingAdapter.setBackground(this.star, starredStarred);
        }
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
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 lies in all three masks, so one pass refreshes the drawable, the listeners and
            // the tags.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Adapts View.OnClickListener to the dialog. setValue returns null for a null dialog and this
     * instance otherwise, so the caller can pass the result straight to setOnClickListener.
     */
    public static class StarredMessageClickListener implements android.view.View.OnClickListener{
        private StarredMessageDialog chatDialog;
        public StarredMessageClickListener setValue(StarredMessageDialog value) {
            this.chatDialog = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // chatDialog is non-null here, because the binding attaches this listener only after
            // calling setValue with a non-null dialog.
            chatDialog.onMessageAction(arg0);
        }
    }
}
