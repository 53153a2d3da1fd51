/*
 * Binds a home layout from four variables: a fragment, a resume session, a feed adapter and a
 * title string. Each setter stores its value, sets its own dirty bit and asks for a rebind.
 * executeBindings snapshots and clears the bits, then updates only the views tied to the bits that
 * were set. The session texts go to two TextViews and the root's content description, the adapter
 * to the RecyclerView and the title to a status text, and three click listeners forward to
 * fragment methods. An included coach toast binding is invalidated, checked and executed along
 * with this one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.FeedCardAdapter;
import bot.touchkin.model.ResumeSession;
import bot.touchkin.ui.onboarding.HomeFragment;
import bot.touchkin.utils.AutoResizeTextView;

public class HomeFragmentBindingImpl extends HomeFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include named coach_toast_card sits under slot 9 and is placed in slot 10. The array
        // size is 21, one more than the highest slot, 20.
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
        sIncludes.setIncludes(9,
            new String[]{"coach_toast_card"},
            new int[]{10},
            new int[]{2131558559});
        sViewsWithIds = new SparseIntArray();
        // These keys point at slots 11 to 20 in the bindings array. Slots 0 to 10 are filled by
        // mapBindings without this map.
        sViewsWithIds.put(2131363323, 11);
        sViewsWithIds.put(2131362492, 12);
        sViewsWithIds.put(2131363347, 13);
        sViewsWithIds.put(2131363469, 14);
        sViewsWithIds.put(2131362966, 15);
        sViewsWithIds.put(2131362963, 16);
        sViewsWithIds.put(2131362222, 17);
        sViewsWithIds.put(2131362592, 18);
        sViewsWithIds.put(2131362494, 19);
        sViewsWithIds.put(2131362488, 20);
    }
    // views
    private final LinearLayout mboundView0;
    private final TextView titleView;
    private final TextView subtitleView;
    private final TitleDescriptionBinding coachToast;
    // listeners
    private CoachClickListener coachListener;
    /**
     * Like coachListener above, these listener objects are created lazily in executeBindings and
     * reused across rebinds; only the fragment they forward to is swapped.
     */
    private SessionClickListener sessionListener;
    private MoodClickListener moodListener;

    public HomeFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private HomeFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, so onFieldChange always
        // returns false and only the setters mark this binding dirty.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[6]
            , (View) bindings[17]
            , (ImageView) bindings[20]
            , (ImageView) bindings[12]
            , (ImageView) bindings[19]
            , (RelativeLayout) bindings[18]
            , (RecyclerView) bindings[4]
            , (TextView) bindings[16]
            , (LinearLayout) bindings[5]
            , (AutoResizeTextView) bindings[15]
            , (TextView) bindings[2]
            , (FrameLayout) bindings[9]
            , (Toolbar) bindings[11]
            , (View) bindings[13]
            , (ImageView) bindings[3]
            , (LinearLayout) bindings[14]
            , (TextView) bindings[1]
            );
        // rootLayout and the other views reset below are inherited fields assigned by the super
        // call. Their tags are cleared once mapping is done.
        this.rootLayout.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleView = (TextView) bindings[7];
        this.titleView.setTag(null);
        this.subtitleView = (TextView) bindings[8];
        this.subtitleView.setTag(null);
        this.coachToast = (TitleDescriptionBinding) bindings[10];
        // The coach toast binding becomes a child, so invalidateAll, hasPendingBindings and
        // executeBindings all reach it.
        setContainedBinding(this.coachToast);
        this.recyclerView.setTag(null);
        this.footerLayout.setTag(null);
        this.sosText.setTag(null);
        this.coachToastCard.setTag(null);
        this.statusText33.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    // flags: 0x1 fragment, 0x2 session, 0x4 presenter, 0x8 title, 0x10 everything invalidated
    private long mDirtyFlags = 0xffffffffffffffffL;
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x10 alone matches every mask tested in executeBindings (0x11, 0x12, 0x14, 0x18), so
            // one full pass refreshes every bound view.
            mDirtyFlags = 0x10L;
        }
        coachToast.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the coach toast child also counts as pending here.
        if (coachToast.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Each recognised id is routed to its setter, which passes the same id to
        // notifyPropertyChanged. An unknown id returns false and changes nothing.
        if (30 == variableId) {
            setFragment((HomeFragment) variable);
        }
        else if (61 == variableId) {
            setSession((ResumeSession) variable);
        }
        else if (43 == variableId) {
            setPresenter((FeedCardAdapter) variable);
        }
        else if (47 == variableId) {
            setTitle((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(HomeFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            // Bit 0x1 drives only the three click listeners in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Override
    public void setSession(ResumeSession Session) {
        this.session = Session;
        synchronized(this) {
            // Bit 0x2 drives the session title and subtitle and the root content description.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }
    @Override
    public void setPresenter(FeedCardAdapter Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            // Bit 0x4 drives only the RecyclerView adapter.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    @Override
    public void setTitle(String Title) {
        this.title = Title;
        synchronized(this) {
            // Bit 0x8 drives only statusText.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs after this point sets a
            // new bit and requests another pass, so its value is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HomeFragment fragment = this.fragment;
        String sessionTitle = null;
        String sessionSubtitle = null;
        ResumeSession session = this.session;
        MoodClickListener fragmentShowSosDialogAndroidViewViewOnClickListener = null;
        FeedCardAdapter presenter = this.presenter;
        String title = this.title;
        CoachClickListener fragmentOnBannerClickedAndroidViewViewOnClickListener = null;
        SessionClickListener fragmentOnToolsClickedAndroidViewViewOnClickListener = null;

        // Example: after setSession alone the flags are 0x2, so this block and the session view
        // update run while the listener, adapter and title blocks are skipped. With a null session
        // both strings stay null, and the two TextViews are set to null.
        if ((dirtyFlags & 0x12L) != 0) {
                if (session != null) {
                    // read session.title
                    sessionTitle = session.getTitle();
                    // read session.subtitle
                    sessionSubtitle = session.getSubtitle();
                }
        }
        if ((dirtyFlags & 0x11L) != 0) {
            // When the fragment is null the three listener locals stay null, and the later block
            // clears the click listeners on the footer, SOS text and status text.
            if (fragment != null) {
                // read fragment::onBannerClicked
                coachListener = (coachListener == null) ? new CoachClickListener() : coachListener;
                fragmentOnBannerClickedAndroidViewViewOnClickListener = coachListener.setValue(fragment);
                // read fragment::onToolsClicked
                sessionListener = (sessionListener == null) ? new SessionClickListener() : sessionListener;
                fragmentOnToolsClickedAndroidViewViewOnClickListener = sessionListener.setValue(fragment);
                // read fragment::showSosDialog
                moodListener = (moodListener == null) ? new MoodClickListener() : moodListener;
                fragmentShowSosDialogAndroidViewViewOnClickListener = moodListener.setValue(fragment);
            }
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // The content description is set only when getBuildSdkInt reports 4 or more; otherwise
            // only the two TextViews change.
            if (getBuildSdkInt() >= 4) {
                this.rootLayout.setContentDescription(sessionTitle);
            }
            TextViewBindingAdapter.setText(this.titleView, sessionTitle);
            TextViewBindingAdapter.setText(this.subtitleView, sessionSubtitle);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // A null presenter sets a null adapter on the RecyclerView.
            this.recyclerView.setAdapter(presenter);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            TextViewBindingAdapter.setText(this.statusText, title);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            this.footerLayout.setOnClickListener(fragmentOnBannerClickedAndroidViewViewOnClickListener);
            this.sosText.setOnClickListener(fragmentShowSosDialogAndroidViewViewOnClickListener);
            this.statusText33.setOnClickListener(fragmentOnToolsClickedAndroidViewViewOnClickListener);
        }
        // The child binding is executed last, after this binding's own views, on every pass
        // whichever bits were set.
        executeBindingsOn(coachToast);
    }
    // Listener Stub Implementations
    public static class MoodClickListener implements android.view.View.OnClickListener{
        private HomeFragment value;
        /**
         * Returning null for a null fragment lets the caller attach no listener at all, rather
         * than one whose onClick would dereference a null fragment.
         */
        public MoodClickListener setValue(HomeFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to showSosDialog on the fragment stored by setValue.
            this.value.showSosDialog(arg0); 
        }
    }
    public static class CoachClickListener implements android.view.View.OnClickListener{
        private HomeFragment value;
        public CoachClickListener setValue(HomeFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to onBannerClicked on the stored fragment.
            this.value.onBannerClicked(arg0); 
        }
    }
    public static class SessionClickListener implements android.view.View.OnClickListener{
        private HomeFragment value;
        public SessionClickListener setValue(HomeFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to onToolsClicked on the stored fragment.
            this.value.onToolsClicked(arg0); 
        }
    }
}
