/*
 * Binds a coach feed screen: a fragment and a feed data object are set as variables, each setter
 * marks a dirty bit and requests a rebind, and executeBindings later writes the title and SOS
 * title into two text views and routes clicks on the subtitle and icon views to the fragment. Bit
 * 0x1 tracks the fragment, 0x2 the feed data and 0x4 a full refresh from invalidateAll.
 * mDirtyFlags is read and written only under the instance lock. The two click listener objects are
 * created once, cached in fields and pointed at the current fragment on each rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.CoachFeedData;
import bot.touchkin.ui.coach.CoachFeedFragment;

public class CoachFeedBinding2 extends CoachFeedBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * mapBindings matches the keys against view ids, and each value is the slot in the bindings
     * array that the private constructor reads; slots 4, 5 and 6 are listed here, the other slots
     * are not.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(2131363323, 4);
        sViewsWithIds.put(2131362469, 5);
        sViewsWithIds.put(2131363006, 6);
    }

    private final ConstraintLayout rootLayout;
    /**
     * Starts with every bit set, but the constructor's call to invalidateAll replaces it with 0x4
     * before any binding runs.
     */
    private long mDirtyFlags = -1L;
    /**
     * Cached across rebinds; null until the first rebind that has a non-null fragment.
     */
    private FragmentClickListener mFragmentClickListener;
    private CoachFeedBinding2.SecondaryClickListener mSecondaryClickListener;

    public CoachFeedBinding2(DataBindingComponent bindingComponent, View decorView) {
        // The 7 is the size of the bindings array, covering slots 0 to 6 read by the private
        // constructor.
        this(bindingComponent, decorView,
                ViewDataBinding.mapBindings(bindingComponent, decorView, 7, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        // Returns false for any id other than 8 (fragment) or 14 (feed data), so the caller knows
        // the variable was not taken; a wrong object type for a known id fails the cast with
        // ClassCastException.
        boolean set = true;
        if (8 == variableId) {
            setFragment((CoachFeedFragment) object);
        } else if (14 == variableId) {
            setFeedData((CoachFeedData) object);
        } else {
            set = false;
        }
        return set;
    }

    @Override
    public void setFragment(CoachFeedFragment coachFeedFragment) {
        this.fragment = coachFeedFragment;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 8 are notified before the rebind is scheduled; the views change
        // only when executeBindings runs.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setFeedData(CoachFeedData coachFeedData) {
        this.feedData = coachFeedData;
        synchronized (this) {
            // Bit 0x2 lets the next pass update only the two texts (mask 0x6) and leave the
            // listeners as they are.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setter that runs during this pass
        // sets its bit again and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        FragmentClickListener fragmentClickListener = null;
        CoachFeedFragment currentFragment = this.fragment;
        SecondaryClickListener secondaryClickListener = null;
        CoachFeedData currentFeedData = this.feedData;

        // listeners are reused and only bound when the fragment changed
        if ((dirtyFlags & 0x5L) != 0
                && null != currentFragment) {
            // With a non-null fragment both listeners end up non-null, because withFragment
            // returns itself for a non-null argument; with a null fragment this block is skipped
            // and both stay null.
            fragmentClickListener = mFragmentClickListener;
            if (null == fragmentClickListener) {
                fragmentClickListener =
                        new CoachFeedBinding2.FragmentClickListener();
                this.mFragmentClickListener = fragmentClickListener;
            }
            fragmentClickListener = fragmentClickListener.withFragment(currentFragment);
            secondaryClickListener =
                    mSecondaryClickListener;
            if (null == secondaryClickListener) {
                secondaryClickListener =
                        new CoachFeedBinding2.SecondaryClickListener();
                this.mSecondaryClickListener = secondaryClickListener;
            }
            secondaryClickListener = secondaryClickListener.withFragment(currentFragment);
        }
        // Example: after only setFragment, dirtyFlags is 0x1, so both titles stay null and the
        // text branch below is skipped, which leaves the shown text unchanged.
        String feedDataTitle;
        String feedDataSosTitle;
        if ((dirtyFlags & 0x6L) != 0
                && null != currentFeedData) {
            feedDataTitle = currentFeedData.getTitle();
            feedDataSosTitle = currentFeedData.getSosTitle();
        } else {
            feedDataTitle = null;
            feedDataSosTitle = null;
        }

        // When the fragment is null, the listeners passed here are null, so clicks on these views
        // are cleared rather than left pointing at an earlier fragment.
        if ((dirtyFlags & 0x5L) != 0) {
            this.subtitle.setOnClickListener(fragmentClickListener);
            this.icon.setOnClickListener(secondaryClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The subtitle view shows the SOS title, and a click on it goes to onSosClicked; a
            // null feed data sets both texts to null.
            TextViewBindingAdapter.setText(this.subtitle, feedDataSosTitle);
            TextViewBindingAdapter.setText(this.title, feedDataTitle);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True from any setter call or invalidateAll until the next executeBindings clears the
        // flags.
        synchronized (this) {
            if (0 != mDirtyFlags) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x4 falls in both masks, 0x5 and 0x6, so the next pass
            // redoes both the listeners and the texts.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    private CoachFeedBinding2(DataBindingComponent bindingComponent,
                                               View decorView,
                                               Object[] bindings) {
        // The mapped views are passed to the parent constructor by position; each cast must match
        // the view type in that slot, or construction throws ClassCastException.
        super(bindingComponent, decorView, 0, (ConstraintLayout) bindings[5],
                (RecyclerView) bindings[6], (TextView) bindings[2],
                (Toolbar) bindings[4], (ImageView) bindings[3],
                (TextView) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        this.subtitle.setTag(null);
        this.icon.setTag(null);
        this.title.setTag(null);
        // Ties the root view to this binding; invalidateAll then ensures the first pass sets both
        // the texts and the listeners.
        setRootTag(decorView);
        invalidateAll();
    }

    /**
     * A single instance is kept in mFragmentClickListener and pointed at the current fragment by
     * withFragment.
     */
    public static class FragmentClickListener implements android.view.View.OnClickListener {
        private CoachFeedFragment fragment;

        /**
         * Returns this for a non-null fragment and null otherwise, so the result can go straight
         * to setOnClickListener.
         */
        public CoachFeedBinding2.FragmentClickListener withFragment(
                CoachFeedFragment fragment) {
            this.fragment = fragment;
            return fragment == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Needs withFragment to have been called with a non-null fragment, which is the only
            // case in which executeBindings installs this listener.
            fragment.onSosClicked(arg0);
        }
    }

    /**
     * Follows the same pattern for the icon view and forwards the click to onSettingsClicked.
     */
    public static class SecondaryClickListener implements android.view.View.OnClickListener {
        private CoachFeedFragment fragment;

        public CoachFeedBinding2.SecondaryClickListener withFragment(
                CoachFeedFragment fragment) {
            this.fragment = fragment;
            return fragment == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            fragment.onSettingsClicked(arg0);
        }
    }
}
