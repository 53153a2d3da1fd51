/*
 * Binds three variables into the today screen layout: a TodayFragment (id 76, dirty bit 1), a
 * ResumeSession (id 61, bit 2) and FeedData (id 14, bit 4); invalidateAll sets bit 8. Each setter
 * stores its value, ORs in its bit, notifies its id and requests a rebind. executeBindings copies
 * and clears the flags, then updates only the view groups whose mask matches: session texts, feed
 * talk and SOS texts, and click listeners that forward taps to the fragment. Two listener objects
 * are kept across passes and rebound to the current fragment.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.R;
import bot.touchkin.model.FeedData;
import bot.touchkin.model.ResumeSession;
import bot.touchkin.model.WsyaTalk;
import bot.touchkin.ui.onboarding.v2.TodayFragment;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class TodayFragmentBinding extends TodayBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbarLayout, 7);
        sViewsWithIds.put(2131362469, 8);
        sViewsWithIds.put(R.id.talkContainer, 9);
        sViewsWithIds.put(R.id.talkContent, 10);
        sViewsWithIds.put(R.id.toolRecyclerView, 11);
        sViewsWithIds.put(R.id.divider, 12);
        sViewsWithIds.put(R.id.sosContainer, 13);
        sViewsWithIds.put(R.id.sosContent, 14);
        sViewsWithIds.put(R.id.apiLevel, 15);
    }

    /**
     * These four views are private to this class; the constructor takes them from slots 0, 1, 5
     * and 6 of the sixteen-element array.
     */
    private final ConstraintLayout rootLayout;
    private final TextView talkView;
    private final TextView titleView;
    private final TextView subtitleView;
    private long dirtyFlags;
    /**
     * Each listener is created on the first bind with a non-null fragment and reused afterwards;
     * every pass rebinds it to the current fragment instead of allocating a new one.
     */
    private FirstClickListener firstClickListener;
    private SecondClickListener secondClickListener;

    public TodayFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private TodayFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[4]
                , (View) bindings[12]
                , (ConstraintLayout) bindings[8]
                , (ImageView) bindings[15]
                , (ImageView) bindings[14]
                , (RelativeLayout) bindings[13]
                , (TextView) bindings[2]
                , (RecyclerView) bindings[11]
                , (ImageView) bindings[10]
                , (CardView) bindings[9]
                , (Toolbar) bindings[7]
                , (ImageView) bindings[3]
        );
        this.dirtyFlags = -1L;
        this.resumeSnackbar.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.talkView = (TextView) bindings[1];
        this.talkView.setTag(null);
        this.titleView = (TextView) bindings[5];
        this.titleView.setTag(null);
        this.subtitleView = (TextView) bindings[6];
        this.subtitleView.setTag(null);
        this.title.setTag(null);
        this.backButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids are checked in turn. A matched id casts the value to that setter's type, so a value
        // of the wrong type throws ClassCastException; an unknown id returns false.
        if (76 == variableId) {
            setFragment((TodayFragment) variable);
        } else if (61 == variableId) {
            setSession((ResumeSession) variable);
        } else if (14 == variableId) {
            setFeed((FeedData) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setFeed(@Nullable FeedData Feed) {
        this.mFeed = Feed;
        synchronized (this) {
            // Bit 4 marks the feed; the OR keeps the bits of other variables set since the last
            // pass.
            this.dirtyFlags |= 4L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void setSession(@Nullable ResumeSession Session) {
        this.mSession = Session;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    @Override
    public void setFragment(@Nullable TodayFragment Fragment) {
        this.mFragment = Fragment;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(76);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String sessionTitle = null;
        TodayFragment fragment = this.mFragment;
        ResumeSession session = this.mSession;
        String sessionSubtitle = null;
        String feedSosTitle = null;
        FeedData feed = this.mFeed;
        FirstClickListener fragmentOnSettingsClickedAndroidViewViewOnClickListener = null;
        SecondClickListener fragmentOnSosClickedAndroidViewViewOnClickListener = null;
        String feedWsyaTalkText = null;
        WsyaTalk feedWsyaTalk = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // bit 1: fragment, bit 2: session, bit 4: feed, bit 8: everything invalidated
        if ((dirtyFlags & 9L) != 0L && fragment != null) {
            if (firstClickListener == null) {
                firstClickListener = new FirstClickListener();
            }
            // bind returns the listener itself for a non-null fragment. Because the same instance
            // stays attached to the view, rebinding it also redirects taps already wired to it.
            fragmentOnSettingsClickedAndroidViewViewOnClickListener = firstClickListener.bind(fragment);

            if (secondClickListener == null) {
                secondClickListener = new SecondClickListener();
            }
            fragmentOnSosClickedAndroidViewViewOnClickListener = secondClickListener.bind(fragment);
        }

        // A null session leaves the title and subtitle null, which clears both text views and the
        // snackbar's content description.
        if ((dirtyFlags & 0xaL) != 0L && session != null) {
            sessionSubtitle = session.getSubtitle();
            sessionTitle = session.getTitle();
        }

        if ((dirtyFlags & 0xcL) != 0L) {
            if (feed != null) {
                feedSosTitle = feed.getSosTitle();
                feedWsyaTalk = feed.getWsyaTalk();
            }
            // feedWsyaTalk stays null when feed is null, so this check also covers a missing feed;
            // either case leaves the talk text null.
            if (feedWsyaTalk != null) {
                feedWsyaTalkText = feedWsyaTalk.getText();
            }
        }

        if ((dirtyFlags & 0xaL) != 0) {
            if (getBuildSdkInt() >= 4) {
                this.resumeSnackbar.setContentDescription(sessionTitle);
            }
            TextViewBindingAdapter.setText(this.titleView, sessionTitle);
            TextViewBindingAdapter.setText(this.subtitleView, sessionSubtitle);
        }

        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.talkView, feedWsyaTalkText);
            TextViewBindingAdapter.setText(this.title, feedSosTitle);
        }

        if ((dirtyFlags & 9L) != 0) {
            // Taps on the inherited title go to the fragment's onSosClicked and taps on the back
            // button to onSettingsClicked. When the fragment is null, both locals are null and the
            // handlers are removed.
            this.title.setOnClickListener(fragmentOnSosClickedAndroidViewViewOnClickListener);
            this.backButton.setOnClickListener(fragmentOnSettingsClickedAndroidViewViewOnClickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 is in all three masks (9, 0xa and 0xc), so a full invalidation, including the
            // one after construction, rebinds every view group in one pass.
            dirtyFlags = 8;
        }
        requestRebind();
    }

    /**
     * Forwards a click to the bound fragment's onSettingsClicked. bind stores the fragment and
     * returns null when it is null, so no listener is handed out for a missing fragment.
     */
    public static class FirstClickListener implements View.OnClickListener {
        private TodayFragment fragment;

        public FirstClickListener bind(TodayFragment value) {
            this.fragment = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // This dereferences the stored fragment; executeBindings only calls bind with a
            // non-null fragment and only attaches the listener that bind returned.
            this.fragment.onSettingsClicked(arg0);
        }
    }

    /**
     * Follows the same pattern as FirstClickListener but forwards to onSosClicked; executeBindings
     * attaches it to the inherited title view.
     */
    public static class SecondClickListener implements View.OnClickListener {
        private TodayFragment fragment;

        public SecondClickListener bind(TodayFragment value) {
            this.fragment = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.fragment.onSosClicked(arg0);
        }
    }
}
