/*
 * Binds a primary and a secondary string to the two text views of a ConstraintLayout label.
 * setVariable maps ids 16 and 18 to the setters. Each setter stores its string, sets its bit and
 * requests a rebind. executeBindings then rewrites only the text views whose bit, or the
 * invalidateAll bit 0x4, is set; the icon and container are mapped but never bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class TextLabelBindingImpl extends ImageTextBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 3 and 4, the container and the icon, are found by key. Slots 0 to 2 have no entry,
        // and their tags are reset in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362607, 3);
        sViewsWithIds.put(2131362353, 4);
    }
    // views
    private final ConstraintLayout mboundView0;

    public TextLabelBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private TextLabelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are passed in the parent's order: primary text from slot 1, icon from 4,
        // container from 3 and secondary text from 2.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[3]
            , (TextView) bindings[2]
            );
        this.primaryTextView.setTag(null);
        this.secondaryTextView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id other than 16 or 18 returns false with no change. A value that is not a String
        // throws ClassCastException at the cast.
        if (16 == variableId) {
            setPrimaryText((String) variable);
        } else {
            if (18 != variableId) {
                return false;
            }
            setSecondaryText((String) variable);
        }
        return true;
    }

    @Override
    public void setPrimaryText(String primaryText) {
        // The string is stored before its bit is set, so the rebind that follows reads the new
        // value.
        this.mPrimaryText = primaryText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setSecondaryText(String secondaryText) {
        this.mSecondaryText = secondaryText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so changes made during the pass trigger
        // another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String primaryText = mPrimaryText;
        String secondaryText = mSecondaryText;

        // The 0x5 mask means primary changed or full refresh. Example: setSecondaryText alone
        // leaves the flags at 0x2, so only the secondary view is rewritten; after invalidateAll
        // sets 0x4, both tests pass.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.primaryTextView, primaryText);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.secondaryTextView, secondaryText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces any pending bits with 0x4 so that both text views are rewritten on the next
            // pass.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): primaryText
        flag 1 (0x2L): secondaryText
        flag 2 (0x4L): null
    flag mapping end*/
}
