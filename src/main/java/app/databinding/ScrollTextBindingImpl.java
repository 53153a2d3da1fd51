/*
 * Binds two strings into a ScrollView layout that holds two text views and two containers. Each
 * setter stores its string, sets its own bit (0x1 for primary, 0x2 for secondary) and requests a
 * rebind. executeBindings copies and clears the flags, then updates only the views whose bit, or
 * the invalidateAll bit 0x4, is set. An empty or null secondary string also sets a text view's
 * visibility to GONE.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class ScrollTextBindingImpl extends TextPairBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 3 and 4, the two containers, are found by key. Slots 0 to 2, the ScrollView and
        // the two text views, have no entry and get their tags reset in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362654, 3);
        sViewsWithIds.put(2131362124, 4);
    }
    // views
    private final ScrollView mboundView0;

    public ScrollTextBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ScrollTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[3]
            , (TextView) bindings[1]
            );
        this.primaryTextView.setTag(null);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.secondaryTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 75 routes to setPrimaryText and id 72 to setSecondaryText. Other ids return false,
        // and a value that is not a String throws ClassCastException.
        if (75 == variableId) {
            setPrimaryText((String) variable);
        } else {
            if (72 != variableId) {
                return false;
            }
            setSecondaryText((String) variable);
        }
        return true;
    }

    @Override
    public void setSecondaryText(String secondaryText) {
        this.mSecondaryText = secondaryText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    @Override
    public void setPrimaryText(String primaryText) {
        this.mPrimaryText = primaryText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so a setter that runs during binding
        // sets its bit again rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String primaryText = mPrimaryText;
        String secondaryText = mSecondaryText;
        // The value 0 equals View.VISIBLE and is kept when the secondary string has text.
        int secondaryTextVisibility = 0;

        if ((dirtyFlags & 0x6L) != 0) {
            // TextUtils.isEmpty treats null and a zero-length string alike, so both lead to GONE.
            // A string holding only a space has length 1 and stays visible.
            boolean secondaryTextEmpty = TextUtils.isEmpty(secondaryText);
            if ((dirtyFlags & 0x6L) != 0) {
                if(secondaryTextEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // an empty text hides its view
            if(secondaryTextEmpty) {
                secondaryTextVisibility = View.GONE;
            }
        }
        // The 0x6 mask means secondary changed or full refresh. After only setPrimaryText the
        // flags are 0x1, so this block is skipped and the visibility is left as it was.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.primaryTextView, secondaryText);
            this.primaryTextView.setVisibility(secondaryTextVisibility);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.secondaryTextView, primaryText);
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
            // Overwrites pending bits with 0x4, which both masks include, so each view is
            // rewritten on the next pass.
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
        flag 3 (0x8L): TextUtils.isEmpty(secondaryText) ? View.GONE : View.VISIBLE
        flag 4 (0x10L): TextUtils.isEmpty(secondaryText) ? View.GONE : View.VISIBLE
    flag mapping end*/
}
