/*
 * Shows a subtitle string in a TextView inside a ConstraintLayout, and exposes an ImageView
 * through ImageTitleBinding. setSubtitle stores the string, sets bit 0x2, notifies property 74 and
 * schedules a rebind; invalidateAll sets 0x4. executeBindings copies and clears the bits under the
 * lock and writes mSubtitle to the TextView when either bit is present.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;

@SuppressWarnings("unchecked")
public class SubtitleBinding extends ImageTitleBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the ImageView, slot 2, is found by id; slots 0 and 1 come from their layout tags.
        sViewsWithIds.put(2131362517, 2);
    }

    // Views:
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    // Invalidate flag
    private long mDirtyFlags = -1L;
    public SubtitleBinding(@NonNull DataBindingComponent bindingComponent,@NonNull View root) {
        // Three slots: 0 is the ConstraintLayout, 1 the TextView and 2 the ImageView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    @SuppressWarnings("unchecked")
    private SubtitleBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
        );
        // Both tag-found views are kept in this class, with their lookup tags cleared.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone passes the 0x6 mask, so the first pass writes the text, which is null
                // before any subtitle is set.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 33 goes to setTitle, 74 to setSubtitle, and any other id returns false; a non-String
        // value fails the cast with ClassCastException.
        if (33 == variableId) {
            setTitle((String) variable);
        }
        else if (74 == variableId) {
            setSubtitle((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTitle(@Nullable String title) {
        this.text = title;
    }
    public void setSubtitle(@Nullable String subtitle) {
        this.mSubtitle = subtitle;
        synchronized(this) {
            // OR keeps a pending 0x4, so a full invalidate is not lost.
            mDirtyFlags |= 0x2L;
        }
        // Notifies observers of property 74 before the rebind is scheduled.
        notifyPropertyChanged(74);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the setter's lock, so a subtitle set during the pass raises its bit
        // again for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so the text written matches a single value of the field.
        java.lang.String subtitle = mSubtitle;

        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            // 0x6 is 0x2|0x4. After setSubtitle("Hi") the flags are 0x2, and 0x2 & 0x6 = 2, so
            // "Hi" is written; flags 0 leave the TextView untouched.
            TextViewBindingAdapter.setText(this.mboundView1, subtitle);
        }
    }
    /* flag mapping
        flag 1 (0x2L): subtitle
        flag 2 (0x4L): null
    flag mapping end*/
}
