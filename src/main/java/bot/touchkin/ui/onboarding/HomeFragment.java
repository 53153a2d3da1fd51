/*
 * Runs the home feed screen: it inflates a data-bound layout, takes two activity-scoped view
 * models, and fills the screen from their LiveData. Card lists go to updateFeed, which builds a
 * FeedCardAdapter on the first delivery for each view and refreshes it on later ones.
 * Resume-session values toggle a banner. A scroll listener shows or hides a footer banner and logs
 * scroll depth. The lifecycle order matters: onAttach casts the host into four listeners, onCreate
 * registers the permission launcher, onCreateView resets the adapter and binds, onActivityCreated
 * subscribes to cards, and onStart reloads once an adapter exists. On Android 13 and later, a
 * notification prompt is scheduled 3 s after each resume.
 */
package bot.touchkin.ui.onboarding;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.FeedCardAdapter;
import app.adapters.ToolsAdapter;
import app.databinding.HomeFragmentBinding;

import base.wysa.db.ContentPreference;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.model.PlansModel;
import bot.touchkin.model.ResumeSession;
import bot.touchkin.ui.coach.CoachViewModel;
import bot.touchkin.ui.referral.ReferralActivity;
import bot.touchkin.ui.settings.PlanSettingsListener;
import bot.touchkin.ui.settings.SettingsScreen;
import bot.touchkin.ui.toolkit.ToolPremiumActivity;
import bot.touchkin.utils.AppUtils;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends Fragment {

    /**
     * Created when the fragment is constructed. onPause cancels only callbacks posted through this
     * handler; the Handlers created inside updateFeed and animateAndHide are separate and are not
     * cancelled there.
     */
    private final Handler handler = new Handler();
    private boolean notificationRequested = false;
    /**
     * Holds the custom prompt while it is shown. onResume schedules a new check only while this is
     * null, and only the permission result clears it.
     */
    private AlertDialog notificationDialog;
    /**
     * Registered in onCreate, because registerForActivityResult must be called before the fragment
     * reaches STARTED.
     */
    private ActivityResultLauncher notificationPermissionLauncher;
    private LiveData feedLiveData;
    /**
     * Each of these four fields is the host activity cast in onAttach, so the host must implement
     * every interface or the cast throws ClassCastException.
     */
    private FeedCardAdapter.CardActionListener adapterListener;
    private SettingsScreen.SettingsListener settingsListener;
    private PlanSettingsListener bannerListener;
    private ToolsAdapter.ToolActionListener dialogListener;
    private HomeFragmentBinding binding;
    public static boolean refreshPending = false;
    /**
     * Copied from the view model on each feed update so the scroll listener can read it without
     * asking the view model.
     */
    private boolean hasReferralBanner;
    private ResumeSession resumeSession;
    private CoachViewModel coachViewModel;
    /**
     * Static, so its value is shared by every instance and survives a new fragment until the next
     * resume-session value arrives.
     */
    private static boolean resumeSessionActive = false;
    private HomeViewModel feedViewModel;
    private FeedCardAdapter feedAdapter;
    /**
     * Elapsed-realtime milliseconds at which the current view's adapter was created; updateFeed
     * compares against it.
     */
    private long lastAdapterUpdateTime;

    private void requestNotificationPermissionIfNeeded() {
        // This runs 3 s after it is posted, so it returns early when getActivity() is null by then.
        if (getActivity() == null) {
            return;
        }

        // This flag is set either by the opt-out button or by a permanent denial in
        // onNotificationPermissionResult; once it is set, the prompt is not shown again.
        boolean denied =
                ContentPreference.getInstance()
                        .getBoolean(ContentPreference.PreferenceKey.NOTIFICATIONS_DENIED);

        if (!denied
                && ContextCompat.checkSelfPermission(
                getActivity(), Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {

            notificationDialog = AppUtils.showNotificationPermissionDialog(
                    getActivity(),
                    this::onNotificationAllowClicked,
                    this::onNotificationOptOutClicked);
        }
    }

    /**
     * Hands off to the system permission request, whose answer arrives in
     * onNotificationPermissionResult, and closes the custom dialog first.
     */
    private void onNotificationAllowClicked(View view) {
        notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        ChatApplication.logEventByName("NOTIFICATION_PERMISSION_REQUESTED");
        notificationDialog.dismiss();
    }

    /**
     * Storing the opt-out stops the check from showing the dialog on later resumes.
     */
    private void onNotificationOptOutClicked(View view) {
        ContentPreference.getInstance()
                .putBoolean(ContentPreference.PreferenceKey.NOTIFICATIONS_DENIED, true);
        notificationDialog.dismiss();
        ChatApplication.logEventByName("NOTIFICATION_PERMISSION_CONTEXT_OPT_OUT");
    }

    private void onNotificationPermissionResult(Boolean isGranted) {
        // Clearing the dialog lets the next onResume schedule the check again.
        notificationDialog = null;
        // After a denial, a false rationale result means the system will not ask again. For
        // example, a first denial typically still returns true and is not stored, but a second
        // denial returns false and sets the flag.
        if (!isGranted
                && !ActivityCompat.shouldShowRequestPermissionRationale(
                requireActivity(), Manifest.permission.POST_NOTIFICATIONS)) {
            ContentPreference.getInstance()
                    .putBoolean(ContentPreference.PreferenceKey.NOTIFICATIONS_DENIED, true);
        }
        if (isGranted) {
            ChatApplication.logEventByName("NOTIFICATION_PERMISSION_GRANTED");
        } else {
            ChatApplication.logEventByName("NOTIFICATION_PERMISSION_DENIED");
        }
    }

    /**
     * The analytics event needs a session, but the host refresh is requested even when no session
     * has arrived yet.
     */
    private void onResumeBannerClicked(View view) {
        if (resumeSession != null) {
            sendResumeSnackbarEvent(resumeSession);
        }
        dialogListener.onRefreshRequested();
    }

    private void sendResumeSnackbarEvent(ResumeSession session) {
        Bundle params = new Bundle();
        params.putString("TITLE", session.getTitle());
        params.putString("SUBTITLE", session.getSubtitle());
        ChatApplication.logEvent(
                new AnalyticsUtils.AnalyticsEvent("RESUME_SNACKBAR_CLICKED", params));
    }

    /**
     * Registered with the fragment itself as owner from onStart and refreshData. The static flag
     * and the adapter are kept in step with whether a session exists.
     */
    Observer<ResumeSession> resumeObserver =
            new Observer<ResumeSession>() {
                @Override
                public void onChanged(ResumeSession session) {
                    if (session != null) {
                        resumeSessionActive = true;
                        binding.rootLayout.setVisibility(View.VISIBLE);
                        resumeSession = session;
                        binding.setSession(session);
                        if (feedAdapter != null) {
                            feedAdapter.setResumeSessionActive(true);
                        }
                    } else {
                        resumeSessionActive = false;
                        if (ChatApplication.isOfflineMode()) {
                            // Offline, the banner is GONE and frees its space; online, it is
                            // INVISIBLE, so the layout keeps its space and the scroll listener can
                            // show it again.
                            binding.rootLayout.setVisibility(View.GONE);
                        } else {
                            binding.rootLayout.setVisibility(View.INVISIBLE);
                        }

                        if (feedAdapter != null) {
                            feedAdapter.setResumeSessionActive(false);
                        }
                    }
                }
            };

    private void updateFeed(List feedCards) {

        // Both views are still hidden only on the first delivery for a fresh view. The toolbar
        // fades in now and the list follows 1000 ms later.
        if (binding.toolbar.getVisibility() != View.VISIBLE && binding.recyclerView.getVisibility() != View.VISIBLE) {

            AppUtils.fadeIn(binding.toolbar, 1000);
            binding.toolbar.setVisibility(View.VISIBLE);
            new Handler().postDelayed(this::showResumeBanner, 1000);
        }

        binding.setTitle(feedViewModel.getHeaderText());
        hasReferralBanner = feedViewModel.hasReferralBanner();
        // The footer is GONE without a referral banner. With one, only its text is set here; the
        // scroll listener makes it visible.
        if (!hasReferralBanner) {
            binding.footerLayout.setVisibility(View.GONE);
        } else {
            boolean subscribed = SubscriptionManager.isSubscribed();
            // Server banner text wins; otherwise the defaults depend on whether the user is
            // subscribed.
            if(feedViewModel.getFeedBanner()!=null){
                binding.summaryText.setText(feedViewModel.getFeedBanner().getMessage());
                binding.heading.setText(feedViewModel.getFeedBanner().getCta());
            }else{
                binding.summaryText.setText(subscribed ? "Share to get more weeks free" : "It’s okay to want it all for free");
                binding.heading.setText(subscribed ? "SHARE" : "UNLOCK");
            }

        }
        // Unlocked premium tools hide the footer even when a referral banner exists.
        if (SubscriptionManager.isPremiumToolsUnlocked()) {
            binding.footerLayout.setVisibility(View.GONE);
        }

        if (feedAdapter != null) {
            // Skip the attach animation when the adapter was created only moments ago
            if (SystemClock.elapsedRealtime() - lastAdapterUpdateTime < 5000) {
                feedAdapter.setAnimateOnAttach(false);
            }
            // For example, if the adapter was created at 0 ms and an update arrives at 3000 ms,
            // 3000 < 5000 turns the animation off. Then refreshFeed turns it back on at 3500 ms.
            feedAdapter.notifyDataSetChanged();
            new Handler().postDelayed(this::refreshFeed, 500);
        } else {
            // This runs on the first delivery to each view. It records the creation time for the
            // 5000 ms window above, and adds the scroll listener and builds the adapter per view.
            lastAdapterUpdateTime = SystemClock.elapsedRealtime();
            RecyclerView recyclerView = (RecyclerView) binding.getRoot().findViewById(R.id.recycler_view);
            recyclerView.addOnScrollListener(new ScrollListener(this));

            // The bundle callback is a no-op, and the plan-error callback casts each item to
            // PlansModel.Item before showing it.
            feedAdapter =
                    new FeedCardAdapter(
                            this,
                            feedViewModel,
                            adapterListener,
                            HomeFragment::ignoreBundle,
                            bannerListener,
                            coachViewModel,
                            dialogListener,
                            item -> showPlanError((PlansModel.Item) item));

            binding.setPresenter(feedAdapter);
            // Each unread value is parsed as an integer badge count, so a null or non-numeric
            // string throws NumberFormatException.
            coachViewModel
                    .getUnreadLiveData()
                    .observe(getViewLifecycleOwner(), pendingCoach -> onPlanSelected((String) pendingCoach));
        }
    }

    private static void ignoreBundle(Bundle bundle) {
    }

    /**
     * Expects a decimal string and is reached only after the adapter exists, because the observer
     * is added right after it is built.
     */
    private void onPlanSelected(String count) {
        feedAdapter.updateCoachBadge(Integer.parseInt(count));
    }

    /**
     * Runs 500 ms after an update, so it checks that the fragment is still attached before
     * touching the adapter.
     */
    private void refreshFeed() {
        if (getActivity() != null) {
            feedAdapter.setAnimateOnAttach(true);
        }
    }

    /**
     * Reveals the feed list itself; updateFeed posts it 1000 ms after the toolbar starts to fade
     * in.
     */
    private void showResumeBanner() {
        AppUtils.fadeIn(binding.recyclerView, 1000);

        binding.recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the container as an error panel; a tap on it starts the fade-out and later removal.
     */
    private void showPlanError(PlansModel.Item item) {
        View errorView = binding.container;

        TextView textView = errorView.findViewById(R.id.fail_text);
        textView.setText(item.getErrorText());
        errorView.setOnClickListener(v -> animateAndHide(errorView, v));
        AppUtils.fadeIn(errorView, 700);

        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * The fade lasts 700 ms and GONE is set at 1000 ms, so the view leaves the layout only after
     * the fade has finished.
     */
    private static void animateAndHide(View errorView, View v) {
        AppUtils.fadeOut(errorView, 700);
        new Handler()
                .postDelayed(
                        () -> {
                            hideView(errorView);
                        },
                        1000);
    }

    private static void hideView(View errorView) {
        errorView.setVisibility(View.GONE);
    }

    /**
     * Using the child fragment manager ties the dialog to this fragment rather than to the
     * activity.
     */
    public void showSosDialog(View view) {
        SosDialog dialog = new SosDialog();
        dialog.showAndCommit(getChildFragmentManager().beginTransaction(), "sos");
    }

    /**
     * Returns null until onCreateView has fetched the view model.
     */
    public CoachViewModel getCoachViewModel() {
        if (coachViewModel != null) {
            return coachViewModel;
        }
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        adapterListener = (FeedCardAdapter.CardActionListener) context;
        settingsListener = (SettingsScreen.SettingsListener) context;
        bannerListener = (PlanSettingsListener) context;
        dialogListener = (ToolsAdapter.ToolActionListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notificationPermissionLauncher =
                registerForActivityResult(
                        new ActivityResultContracts.RequestPermission(),
                        isGranted -> onNotificationPermissionResult(isGranted));
    }

    /**
     * Runs after onCreateView, so binding and feedViewModel are set. Observing with the view's
     * lifecycle owner stops delivery when the view is destroyed and lets a new view subscribe
     * again.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        feedLiveData = feedViewModel.observeCards();
        binding.rootLayout.setOnClickListener(
                v -> {
                    onResumeBannerClicked(v);
                });
        feedLiveData.observe(getViewLifecycleOwner(), feedCards -> updateFeed((List) feedCards));
    }

    /**
     * onCreateView can run several times for one fragment instance, for example after a back-stack
     * return, hence the registration guard below.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is paired with the unregister in onDestroy(). EventBus throws if the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A new view needs its own adapter, scroll listener and badge observer.
        feedAdapter = null;
        binding = (HomeFragmentBinding) DataBindingUtil.inflate(inflater, R.layout.home_fragment, container, false);
        binding.setFragment(this);
        // Both view models come from the requireActivity() owner, so their state is shared with others using
        // that owner.
        feedViewModel = new ViewModelProvider(requireActivity()).get(HomeViewModel.class);
        coachViewModel = new ViewModelProvider(requireActivity()).get(CoachViewModel.class);
        return binding.getRoot();
    }

    /**
     * Paired with the registration in onCreateView, so events stop only when the fragment itself
     * is destroyed, not when its view is.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onToolsClicked(View view) {
        settingsListener.onDataSharingChanged(true);
    }

    /**
     * A banner whose action is open_tools_conversion opens the premium tools screen; any other
     * case, including no banner, opens the referral screen.
     */
    public void onBannerClicked(View view) {
        if (feedViewModel.getFeedBanner() != null
                && "open_tools_conversion".equals(feedViewModel.getFeedBanner().getAction())) {
            Intent addIntent = new Intent(getActivity(), ToolPremiumActivity.class);
            addIntent.putExtra("SRC_OPEN", "feed_banner");
            startActivity(addIntent);
        } else {
            Intent addIntent = new Intent(getActivity(), ReferralActivity.class);
            addIntent.putExtra("SOURCE", "banner");
            startActivity(addIntent);
        }
    }

    /**
     * Delivered on the main thread. The reload waits until the adapter exists, meaning the current
     * view has received its first cards, and the resume-session observer is attached again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(events.RefreshMessageEvent event) {
        if (feedAdapter != null) {
            feedViewModel.loadHomeScreen();
        }
        feedViewModel.observeResumeSession().observe(this, resumeObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops a pending notification check so it cannot fire while the fragment is paused.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older devices
        // skip the prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && notificationDialog == null) {
            handler.postDelayed(this::requestNotificationPermissionIfNeeded, 3000);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Before the first card delivery the adapter is null and no reload is made; the initial
        // cards come from the observer set in onActivityCreated.
        feedViewModel.observeResumeSession().observe(this, resumeObserver);
        if (feedAdapter != null) {
            feedViewModel.loadHomeScreen();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    class ScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Sums only downward movement in pixels and resets after each scroll event is logged.
         */
        public int scrolledDistance = 0;
        final HomeFragment fragment;

        ScrollListener(HomeFragment homeFragment) {
            fragment = homeFragment;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // State 0 is RecyclerView.SCROLL_STATE_IDLE, so logging happens on a drag or settle
            // that starts after more than 100 px of downward scrolling.
            if ((scrolledDistance > 100) && (newState != 0)) {

                int verticalOffset = recyclerView.computeVerticalScrollOffset();
                int verticalExtent = recyclerView.computeVerticalScrollExtent();
                int verticalRange = recyclerView.computeVerticalScrollRange();
                // Scroll depth in percent, rounded down to a multiple of 5
                Bundle params = AnalyticsUtils.AnalyticsEvent.buildPercentageBundle(0, ((int) (verticalOffset * 100.0F / (verticalRange - verticalExtent) / 5.0F) * 5));
                ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("FEED_SCROLLED", params));
                scrolledDistance = 0;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy > 0) {
                scrolledDistance += dy;
            }

            // Moves of 30 px or less are ignored. The visibility check means the footer animation
            // and the display event run once per reveal, not on every scroll frame.
            if (dy > 30
                    && fragment.binding.footerLayout.getVisibility() != View.VISIBLE) {

                if (fragment.hasReferralBanner) {
                    fragment.binding.footerLayout.setVisibility(View.VISIBLE);
                    ChatApplication.logEventByName("REFERRAL_BANNER_DISPLAYED");
                    YoYo.with(Techniques.FadeInDown)
                            .duration(250)
                            .interpolate(new DecelerateInterpolator())
                            .playOn(fragment.binding.footerLayout);
                }
                if (resumeSessionActive) {
                    fragment.binding.rootLayout.setVisibility(View.VISIBLE);
                }
            } else if (dy < -30
                    && fragment.binding.footerLayout.getVisibility()
                    != View.INVISIBLE) {
                if (fragment.hasReferralBanner) {
                    fragment.binding.footerLayout.setVisibility(View.INVISIBLE);
                    YoYo.with(Techniques.FadeOutUp)
                            .duration(250)
                            .interpolate(new DecelerateInterpolator())
                            .playOn(fragment.binding.footerLayout);
                }
                // In both directions an active resume session makes its banner visible again.
                if (resumeSessionActive) {
                    fragment.binding.rootLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
