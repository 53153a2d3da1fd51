/*
 * Binds an emergency contact model to a layout with a title, a call to action, a banner text and a
 * banner image, and hides the action row when no call to action exists. setContact stores the
 * model and marks bit 0, and invalidateAll sets bit 1. executeBindings snapshots and clears the
 * flags under a lock, then reads the title, cta and banner from the model with a null check at
 * each level. It writes all five views in one block, loading the banner image through
 * ViewStyler.loadImage.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.adapters.ViewStyler;

import bot.touchkin.R;
import bot.touchkin.model.Cta;
import bot.touchkin.model.EmergencyContactModel;

import com.wang.avi.AVLoadingIndicatorView;

public class EmergencyContactBinding2 extends EmergencyContactBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The ten views listed here are located by id and land in slots 6 to 15 of the sixteen-slot
     * array built by mapBindings.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.action_layout, 6);
        sViewsWithIds.put(R.id.details_layout, 7);
        sViewsWithIds.put(R.id.action_switch, 8);
        sViewsWithIds.put(R.id.contact_fetch_promt, 9);
        sViewsWithIds.put(R.id.member_info_brief, 10);
        sViewsWithIds.put(R.id.name_text, 11);
        sViewsWithIds.put(R.id.footer_layout, 12);
        sViewsWithIds.put(R.id.delete_contact, 13);
        sViewsWithIds.put(R.id.progressBar, 14);
        sViewsWithIds.put(R.id.recycler_view, 15);
    }

    private final TextView bannerText;
    // bit 0: contact changed, bit 1: full rebind requested
    private long mDirtyFlags = -1L;

    public EmergencyContactBinding2(DataBindingComponent bindingComponent, View root) {
        // The sixteen slots cover every view the layout exposes: the tagged views plus the ten
        // located by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private EmergencyContactBinding2(DataBindingComponent bindingComponent, View root, Object[] map) {
        super(bindingComponent, root, 0
                , (ConstraintLayout) map[12]
                , (ImageView) map[6]
                , (CheckBox) map[13]
                , (ConstraintLayout) map[7]
                , (LinearLayout) map[4]
                , (ConstraintLayout) map[0]
                , (ConstraintLayout) map[9]
                , (ImageView) map[2]
                , (TextView) map[5]
                , (AVLoadingIndicatorView) map[14]
                , (RecyclerView) map[15]
                , (Switch) map[8]
                , (TextView) map[11]
                , (TextView) map[10]
                , (TextView) map[1]
        );
        this.actionLayout.setTag(null);
        this.detailsLayout.setTag(null);
        this.removeIcon.setTag(null);
        this.emailText.setTag(null);
        // bannerText is declared in this class rather than in the base binding, so only
        // executeBindings here writes to it. Like the other bound views, its lookup tag is
        // cleared.
        bannerText = (TextView) map[3];
        bannerText.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // This initial full rebind means the first pass writes the views even if setContact is
        // never called, which leaves the texts empty and the action row gone.
        invalidateAll();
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
        // Only variable id 22 is handled; a value of another type passed for it fails the cast
        // with ClassCastException.
        if (22 == variableId) {
            setContact((EmergencyContactModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setContact(EmergencyContactModel contact) {
        this.contact = contact;
        synchronized (this) {
            // Adds bit 0 without clearing a pending full rebind; the flags stay set until the next
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 alone is enough, because the 0x3 mask in executeBindings treats it the same as
            // a contact change.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock means a setContact made during this pass re-marks the flags
            // and schedules another pass.
            mDirtyFlags = 0;
        }
        EmergencyContactModel contact = this.contact;
        long contactDirty = dirtyFlags & 0x3L;
        // Starts at VISIBLE (0) and becomes GONE only when the cta is missing, so a model that has
        // a cta shows a row that an earlier model hid.
        int actionLayoutVisibility = 0;
        String contactBannerImageUrl = null;
        String contactBannerText = null;
        String contactTitle;
        String contactCtaTitle;
        if (contactDirty != 0) {
            EmergencyContactModel.Banner contactBanner;
            Cta contactCta;
            if (contact != null) {
                contactTitle = contact.getTitle();
                contactCta = contact.getCta();
                contactBanner = contact.getBanner();
            } else {
                contactBanner = null;
                contactTitle = null;
                contactCta = null;
            }
            // A missing cta yields a null title rather than an exception, and the same null test
            // decides the row's visibility below.
            contactCtaTitle = contactCta != null ? contactCta.getTitle() : null;
            boolean hasCta = contactCta != null;
            if (contactDirty != 0) {
                if (hasCta) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            // Without a banner, both the banner text and the image url stay null, so the banner
            // text is cleared and loadImage receives null.
            if (contactBanner != null) {
                contactBannerText = contactBanner.getText();
                contactBannerImageUrl = contactBanner.getImageUrl();
            }
            // the action row is hidden when there is no call to action
            if (!hasCta) {
                actionLayoutVisibility = View.GONE;
            }
        } else {
            contactTitle = null;
            contactCtaTitle = null;
        }
        // Example: setContact with a model whose cta is null and whose banner text is "Help"
        // leaves flags at 0x1. The mask passes, the action row is set to GONE, the cta text is
        // cleared and the banner shows Help.
        if ((dirtyFlags & 0x3L) != 0) {
            this.actionLayout.setVisibility(actionLayoutVisibility);
            ViewStyler.loadImage(this.removeIcon, contactBannerImageUrl);
            TextViewBindingAdapter.setText(this.emailText, contactCtaTitle);
            TextViewBindingAdapter.setText(this.bannerText, contactBannerText);
            TextViewBindingAdapter.setText(this.nameText, contactTitle);
        }
    }
}
