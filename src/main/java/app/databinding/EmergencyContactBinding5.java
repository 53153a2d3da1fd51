/*
 * Shows an emergency contact's title and the title of its call-to-action, and hides the container
 * when the contact has no call-to-action. setContact stores the model in an inherited field, sets
 * dirty bit 0, notifies id 22 and requests a rebind; invalidateAll sets bit 1 instead.
 * executeBindings treats either bit (mask 0x3) as a reason to recompute all three views and write
 * them together. Flags are read and cleared in one locked step, so a concurrent setter schedules a
 * fresh pass.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.Cta;
import bot.touchkin.model.EmergencyContactModel;

import com.wang.avi.AVLoadingIndicatorView;

public class EmergencyContactBinding5 extends EmergencyContactBinding4 {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
        null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Keys map to slots 4 through 9; slots 0 to 3 are not in this table, and the constructor
        // keeps slot 0 as the root FrameLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362266, 4);
        sViewsWithIds.put(2131362447, 5);
        sViewsWithIds.put(2131362453, 6);
        sViewsWithIds.put(2131361920, 7);
        sViewsWithIds.put(2131362952, 8);
        sViewsWithIds.put(2131362620, 9);
    }

    // views
    private final FrameLayout rootFrame;
    // runtime
    private long mDirtyFlags = -1L;

    public EmergencyContactBinding5(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private EmergencyContactBinding5(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[7]
            , (LinearLayout) bindings[2]
            , (ConstraintLayout) bindings[4]
            , (TextView) bindings[1]
            , (Guideline) bindings[5]
            , (Guideline) bindings[6]
            , (TextView) bindings[3]
            , (AVLoadingIndicatorView) bindings[9]
            , (RecyclerView) bindings[8]
        );
        this.container.setTag(null);
        this.nameText.setTag(null);
        this.phoneText.setTag(null);
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 1 marks a full rebind; together with the setter's bit 0 it forms the 0x3
                // mask tested in executeBindings.
                mDirtyFlags = 2L;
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
    public boolean setVariable(final int variableId, final Object variable)  {
        boolean variableSet = true;
        // Only id 22 is handled; other ids return false.
        if (22 == variableId) {
            setContact((EmergencyContactModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContact(final EmergencyContactModel Contact) {
        this.mContact = Contact;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is read once, so every check below works on the same contact.
        EmergencyContactModel mContact1 = mContact;
        long contactFlags = dirtyFlags & 0x3L;
        // Starting at 0 (View.VISIBLE) means the container stays shown unless the checks below
        // find no call-to-action.
        int containerShowAndHideIfContactVisibleGone = 0;
        String contactTitle = null;
        String contactCtaTitle = null;

        if (contactFlags != 0L) {
            Cta contactCta;
            // A null contact leaves both the title and the call-to-action null, so the container
            // ends up GONE and both texts empty.
            if (mContact1 != null) {
                contactTitle = mContact1.getTitle();
                contactCta = mContact1.getCta();
            } else {
                contactCta = null;
            }
            if (contactCta != null) {
                contactCtaTitle = contactCta.getTitle();
            }
            // Example: a contact titled "Helpline" whose call-to-action title is "Call now" gives
            // a visible container with those two texts; the same contact without a call-to-action
            // hides the container and leaves the second text empty.
            boolean hasCta = contactCta != null;
            if (contactFlags != 0L) {
                dirtyFlags |= hasCta ? 0x8L : 0x4L;
            }
            if (!hasCta) {
                containerShowAndHideIfContactVisibleGone = View.GONE;
            }
        }

        // Any change or a full rebind rewrites all three views together, since all of them derive
        // from the one contact.
        if ((dirtyFlags & 0x3L) != 0) {
                this.container.setVisibility(containerShowAndHideIfContactVisibleGone);
                TextViewBindingAdapter.setText(this.nameText, contactTitle);
                TextViewBindingAdapter.setText(this.phoneText, contactCtaTitle);
        }
    }
}
