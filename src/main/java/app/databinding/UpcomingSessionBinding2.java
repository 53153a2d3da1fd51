/*
 * Shows an upcoming session's title, subtitle, description, disclaimer and button text, hiding
 * each view whose text is empty and hiding the whole container when no session is set.
 * setUpcomingSession stores the session in an inherited field, sets dirty bit 0, notifies id 81
 * and requests a rebind; invalidateAll sets bit 1. executeBindings recomputes and writes every
 * view when either bit is set. Two image views follow other fields: one shows only with a
 * description, the other only with a subtitle.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.BookSessionModel;
import bot.touchkin.model.CardsItem;

public class UpcomingSessionBinding2 extends UpcomingSessionBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
        null;
    /**
     * With no key table every slot is filled without it, and the constructor clears the tag on
     * each of the eight views it stores.
     */
    private static final SparseIntArray sViewsWithIds =
        null;
    // views
    private final TextView titleView;
    private final TextView subtitleView;
    private final TextView descriptionView;
    private final TextView disclaimerView;
    // runtime
    private long mDirtyFlags = -1L;

    public UpcomingSessionBinding2(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private UpcomingSessionBinding2(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Slots 4, 7, 2 and 0 go to the parent's fields; slots 1, 3, 5 and 6 are kept here as the
        // title, subtitle, description and disclaimer text views.
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (TextView) bindings[7]
            , (ImageView) bindings[2]
            , (LinearLayout) bindings[0]
        );
        this.iconImage.setTag(null);
        this.titleText.setTag(null);
        this.actionIcon.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.subtitleView = (TextView) bindings[3];
        this.subtitleView.setTag(null);
        this.descriptionView = (TextView) bindings[5];
        this.descriptionView.setTag(null);
        this.disclaimerView = (TextView) bindings[6];
        this.disclaimerView.setTag(null);
        this.container.setTag(null);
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
        // Only id 81 is handled; any other id returns false.
        if (81 == variableId) {
            setUpcomingSession((BookSessionModel.UpcomingSession) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUpcomingSession(final BookSessionModel.UpcomingSession UpcomingSession) {
        this.upcomingSession = UpcomingSession;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(81);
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
            // Copying and zeroing in one locked step means a setter that runs during this pass
            // sets a new bit and schedules another pass instead of being cleared unseen.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        BookSessionModel.UpcomingSession upcomingSession1 = upcomingSession;
        // bit 0: session changed, bit 1: full rebind
        long sessionFlags = dirtyFlags & 0x3L;
        // These two start with defaults because the branch below does not assign them on every
        // path: the button text stays null without a button, and the description visibility keeps
        // 0 when no bit is set.
        String upcomingSessionButtonText = null;
        int descriptionViewVisibleGone = 0;
        String upcomingSessionSubtitle;
        String upcomingSessionTitle;
        String upcomingSessionDisclaimer;
        String upcomingSessionDescription;
        int titleTextVisibleGone;
        int subtitleViewVisibleGone;
        int titleViewVisibleGone;
        int disclaimerViewVisibleGone;
        int containerShowAndHideOnTheBasisOfUpcomingSessionDataVISIBLEGONE;

        if (sessionFlags != 0L) {
            CardsItem.Buttons upcomingSessionButton;
            // A null session makes every text null, which TextUtils.isEmpty treats as empty, so
            // every text view and both icons are hidden and the container is GONE.
            if (upcomingSession1 != null) {
                upcomingSessionTitle = upcomingSession1.getTitle();
                upcomingSessionDisclaimer = upcomingSession1.getDisclaimer();
                upcomingSessionButton = upcomingSession1.getButton();
                upcomingSessionDescription = upcomingSession1.getDescription();
                upcomingSessionSubtitle = upcomingSession1.getSubtitle();
            } else {
                upcomingSessionTitle = null;
                upcomingSessionDisclaimer = null;
                upcomingSessionButton = null;
                upcomingSessionDescription = null;
                upcomingSessionSubtitle = null;
            }
            boolean hasSession = upcomingSession1 != null;
            if (sessionFlags != 0L) {
                dirtyFlags |= hasSession ? 0x2000L : 0x1000L;
            }
            // isEmpty is true for null as well as for a zero-length string, so a missing field and
            // a blank field both hide their view.
            boolean titleEmpty = TextUtils.isEmpty(upcomingSessionTitle);
            boolean disclaimerEmpty = TextUtils.isEmpty(upcomingSessionDisclaimer);
            boolean descriptionEmpty = TextUtils.isEmpty(upcomingSessionDescription);
            boolean subtitleEmpty = TextUtils.isEmpty(upcomingSessionSubtitle);
            // The container's visibility depends only on whether a session exists, not on its
            // texts; a session whose fields are all empty still leaves the container visible.
            containerShowAndHideOnTheBasisOfUpcomingSessionDataVISIBLEGONE = hasSession ? View.VISIBLE : View.GONE;
            if ((dirtyFlags & 0x3L) != 0L) {
                dirtyFlags |= titleEmpty ? 0x80L : 0x40L;
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                dirtyFlags |= disclaimerEmpty ? 0x20L : 0x10L;
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                dirtyFlags |= descriptionEmpty ? 0x200L : 0x100L;
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                dirtyFlags |= subtitleEmpty ? 0x8L : 0x4L;
            }
            // Without a button the button text stays null, and the view that shows it is hidden.
            if (upcomingSessionButton != null) {
                upcomingSessionButtonText = upcomingSessionButton.getText();
            }
            titleViewVisibleGone = titleEmpty ? View.GONE : View.VISIBLE;
            disclaimerViewVisibleGone = disclaimerEmpty ? View.GONE : View.VISIBLE;
            descriptionViewVisibleGone = descriptionEmpty ? View.GONE : View.VISIBLE;
            subtitleViewVisibleGone = subtitleEmpty ? View.GONE : View.VISIBLE;
            boolean buttonTextEmpty = TextUtils.isEmpty(upcomingSessionButtonText);
            if ((dirtyFlags & 0x3L) != 0L) {
                dirtyFlags |= buttonTextEmpty ? 0x800L : 0x400L;
            }
            // Example: a session with title "Therapy", an empty subtitle, description "45 min", no
            // disclaimer and no button shows titleView, descriptionView, iconImage and the
            // container, and hides subtitleView, actionIcon, disclaimerView and titleText.
            titleTextVisibleGone = buttonTextEmpty ? View.GONE : View.VISIBLE;
        } else {
            // These defaults only satisfy definite assignment: the apply block tests the same 0x3
            // mask, so they never reach a view.
            upcomingSessionSubtitle = null;
            upcomingSessionTitle = null;
            upcomingSessionDisclaimer = null;
            upcomingSessionDescription = null;
            titleTextVisibleGone = 0;
            subtitleViewVisibleGone = 0;
            titleViewVisibleGone = 0;
            disclaimerViewVisibleGone = 0;
            containerShowAndHideOnTheBasisOfUpcomingSessionDataVISIBLEGONE = 0;
        }

        if ((dirtyFlags & 0x3L) != 0) {
                // iconImage follows the description's visibility and actionIcon follows the
                // subtitle's, so each icon appears only when its text is present.
                this.iconImage.setVisibility(descriptionViewVisibleGone);
                // titleText receives the button text, not the session title, and is hidden when
                // that text is empty.
                TextViewBindingAdapter.setText(this.titleText, upcomingSessionButtonText);
                this.titleText.setVisibility(titleTextVisibleGone);
                this.actionIcon.setVisibility(subtitleViewVisibleGone);
                TextViewBindingAdapter.setText(this.titleView, upcomingSessionTitle);
                this.titleView.setVisibility(titleViewVisibleGone);
                TextViewBindingAdapter.setText(this.subtitleView, upcomingSessionSubtitle);
                this.subtitleView.setVisibility(subtitleViewVisibleGone);
                TextViewBindingAdapter.setText(this.descriptionView, upcomingSessionDescription);
                this.descriptionView.setVisibility(descriptionViewVisibleGone);
                TextViewBindingAdapter.setText(this.disclaimerView, upcomingSessionDisclaimer);
                this.disclaimerView.setVisibility(disclaimerViewVisibleGone);
                this.container.setVisibility(containerShowAndHideOnTheBasisOfUpcomingSessionDataVISIBLEGONE);
        }
    }
}
