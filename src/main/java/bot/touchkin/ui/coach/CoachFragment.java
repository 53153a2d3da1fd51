/*
 * Runs the coach tab, showing either a coach card feed or a plan sales page, chosen on each
 * refreshView by SubscriptionManager.hasCoach(). With a coach, it loads cards through the
 * activity-scoped CoachViewModel into the shared CoachCardsAdapter and binds the SyncCoachChat
 * service, which calls back into addMessages, showLoading, onTimerFinished and the other listener
 * methods. Without a coach, fetchCoachPlans fetches a plan, prices it through the billing client,
 * and fills a BootCampAdapter followed by reviews. Card and button taps are dispatched by action
 * string to activities, web views, dialogs and purchase flows. EventBus is registered in
 * onCreateView and unregistered in onDestroyView, so the subscriber methods only fire while a view
 * exists.
 */
package bot.touchkin.ui.coach;

import app.adapters.BootCampAdapter;
import app.adapters.CoachCardsAdapter;
import app.adapters.FeedCardAdapter;
import app.api.ApiClient;
import app.base.BillingBaseActivity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import base.wysa.db.ContentPreference;

import billing.BillingManager;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.model.BaseModel;
import bot.touchkin.model.BootCampModel;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.CoachDataModel;
import bot.touchkin.model.Cta;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.model.PlansModel;
import bot.touchkin.services.SyncCoachChat;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.chat.ChatFragment;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.ui.dialogs.CoachInfo;
import bot.touchkin.ui.journey.FullscreenDetails;
import bot.touchkin.ui.journey.ListDetails;
import bot.touchkin.ui.notification_pack.NotificationEnableCheckDialog;
import bot.touchkin.ui.onboarding.SosDialog;
import bot.touchkin.ui.onboarding.v2.ConversionPlans;
import bot.touchkin.ui.settings.PlanSettingsListener;
import bot.touchkin.ui.settings.SettingsScreen;
import bot.touchkin.ui.todo.CheckListActivity;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.PriceFormatter;
import bot.touchkin.utils.StringCallback;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import events.ActionEvent;
import events.CoachPaymentEvent;
import events.RefreshMessageEvent;

import inapp.wysa.InAppManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.Instant;
import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoachFragment extends Fragment implements SyncCoachChat.CoachListener, BootCampAdapter.BootCampListener, CoachCardsAdapter.CardActionListener {

    private final String TAG = CoachFragment.class.getSimpleName();
    private CoachViewModel viewModel;
    private RecyclerView recyclerView;
    private LinearLayout loadingLayout;
    private BootCampAdapter reviewAdapter;
    private CollapsingToolbarLayout collapsingToolbar;
    private FeedCardAdapter.CardActionListener coachListener;
    private LinearLayoutManager layoutManager;
    /**
     * Pack list from the last plan response; it is cleared before each plan request, and while it
     * is non-null openPlanDetails and openPurchaseOptions show a list instead of a single plan.
     */
    private ArrayList coachPacks;
    private View rootView;
    private String purchaseVariant;
    /**
     * Makes fetchCoachPlans run once: it is set only when pricing items arrive, and reset by
     * onTimerFinished and by a CoachPaymentEvent received while resumed.
     */
    private boolean planLoaded;
    /**
     * CTA plan from the last plan response, cleared with coachPacks before each request;
     * openPurchaseOptions uses it to skip a network call.
     */
    private PlanDetailsModel selectedPlan;
    private View contentView;
    private LinearLayout contentLayout;
    private FirebaseRemoteConfig remoteConfig;
    private PlanSettingsListener settingsHost;
    private SettingsScreen.SettingsListener tabHost;
    /**
     * Started in fetchCoachPlans and stopped in onItemsLoaded, so it measures the plan request
     * through to the arrival of priced items.
     */
    private Trace planTrace;
    /**
     * Grows only through setHistory; addMessages reads its size for analytics but appends nothing
     * to it.
     */
    private CoachDataModel chatModel = new CoachDataModel();
    private View noCoachView;
    private CoachCardsAdapter coachAdapter;
    /**
     * Non-null once a bind has been attempted; bindCoachSync(false) needs it set before it will
     * unbind.
     */
    private Intent syncIntent = null;
    private SyncCoachChat syncService;
    /**
     * Starts true, but an unbind still needs syncIntent to be non-null, so nothing is unbound
     * before the first bind attempt.
     */
    private boolean syncBound = true;
    /**
     * Non-null while the service is connected; onResume restarts the timer through it instead of
     * binding again.
     */
    private SyncCoachChat.LocalBinder syncBinder = null;
    /**
     * Cleared on resume and when the chat opens; addMessages takes a parameter of the same name
     * that hides this field.
     */
    private int unreadCount = 0;
    /**
     * On connect, registers this fragment as the service's listener and restarts its timer, so
     * sync callbacks reach this instance only after binding completes.
     */
    private ServiceConnection syncConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            syncBinder = (SyncCoachChat.LocalBinder) service;
            syncService = syncBinder.getService();
            syncService.setListener(CoachFragment.this);
            syncService.resetTimer();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Uses the syncService kept from the last connect; only syncBinder is cleared here.
            syncService.cancelTimer();
            syncBinder = null;
        }
    };
    /**
     * True once initViews has cached child views; onViewCreated resets it so a newly inflated
     * hierarchy is looked up again.
     */
    private boolean viewBound;
    /**
     * Timestamp from SystemClock.elapsedRealtime used by showCoachInfo to drop taps that come
     * within 1000 ms of the last one.
     */
    private long lastClickTime;
    private ProgressDialog progressDialog;
    /**
     * Payment mode taken from a CoachPaymentEvent; in fetchCoachPlans it wins over both the remote
     * config value and any deep-link value.
     */
    private String paymentModeOverride;

    /**
     * Pushes the service's unread count to the view model, logs message counts when the remote
     * debug flag is on, and updates the tab badge when the newest incoming message is unread.
     */
    @Override
    public void addMessages(CoachDataModel coachDataModel, int unreadCount) {
        if (viewModel != null) {
            viewModel.applyUnreadCount(unreadCount);
        }
        int incomingSize = coachDataModel.getData().size();
        // oldSize and currentSize both hold chatModel's size at call time, because nothing is
        // appended in this method.
        int oldSize = chatModel.getData().size();
        int currentSize = chatModel.getData().size();

        if (remoteConfig.getBoolean("debug_coach_events")) {
            Bundle bundle = new Bundle();
            bundle.putInt("INCOMING_MESSAGE_COUNT", incomingSize);
            bundle.putInt("PREVIOUS_MESSAGE_COUNT", oldSize);
            bundle.putInt("CURRENT_MESSAGE_COUNT", currentSize);
            bundle.putInt("SYNC_MESSAGE_COUNT", unreadCount);
            bundle.putInt("READ_FALSE_MESSAGE_COUNT", unreadCount);

            ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("CM_APPENDED", bundle));
        }

        // The newest incoming item is read at incomingSize - 1, so this step expects a non-empty
        // incoming list whenever unreadCount is positive. Example: 3 incoming messages, the last
        // one unread, unreadCount 2, gives a badge of 2 on the coach tab.
        if(unreadCount > 0) {
            if (!coachDataModel.getData().get(incomingSize - 1).getIsRead()) {
                settingsHost.onPageScrolled(R.id.coach, unreadCount);
            }
        }

    }

    @Override
    public void setMessagingEnabled(boolean allow) {

    }

    /**
     * 431 is the request code used for the coach chat screen in onCardTapped, which unbinds sync
     * before launching it; rebinding here resumes syncing. 653 is the booking request code used in
     * onButtonTapped and handleCta; after booking, in-app triggers are checked and a failed fetch
     * is logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 431) {
            bindCoachSync(true);
        }
        if (requestCode == 653) {
            InAppManager.getInstance().checkTriggers((bundle, status) -> logInAppFetchFailed((Bundle) bundle, status));
        }
    }

    /**
     * Shows the item's error text in the error view with a 700 ms fade-in; tapping the view fades
     * it out and hides it after one second. The tap is also logged.
     */
    @Override
    public void onPlanSelected(PlansModel.Item item) {
        final View view = rootView.findViewById(R.id.error_view);
        TextView error = view.findViewById(R.id.error_text);
        error.setText(item.getErrorText());
        view.setOnClickListener(v -> fadeOutAndHide(view, v));
        AppUtils.fadeIn(view, 700);
        view.setVisibility(View.VISIBLE);

        Bundle bundle = new Bundle();
        // The key becomes "SOURCE".
        bundle.putString("source".toUpperCase(), "therapy_shield");
        bundle.putString("ITEM", item.getTitle());
        ChatApplication.logEventOrDefer(new AnalyticsUtils.AnalyticsEvent("TSS_DISABLE_ITEM_CLICKED", bundle), true);
    }

    /**
     * The host activity must implement all three listener interfaces; otherwise these casts throw
     * ClassCastException during attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        settingsHost = (PlanSettingsListener) context;
        coachListener = (FeedCardAdapter.CardActionListener) context;
        tabHost = (SettingsScreen.SettingsListener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Drops the shared adapter instance and clears the service's static history flag, so a new
        // view does not reuse cards or history from an earlier one.
        CoachCardsAdapter.clearInstance();
        SyncCoachChat.historyLoaded =false;
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        remoteConfig = FirebaseRemoteConfig.getInstance();

        rootView = inflater.inflate(R.layout.activity_coaching_screen, container, false);
        recyclerView = rootView.findViewById(R.id.coach_recyclerview);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        Toolbar toolbar = rootView.findViewById(R.id.tool_bar);
        collapsingToolbar = rootView.findViewById(R.id.collapsing_layout);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.NunitoMediumTextView);
        AppBarLayout appBarLayout = rootView.findViewById(R.id.app_bar);
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.NunitoMediumTextView);
        // Fallback title, replaced below when the subscription tab map has a "coach" entry.
        toolbar.setTitle("Therapist");
        appBarLayout.setExpanded(false);
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);

        Map tabMap = SubscriptionManager.getTabMap();
        if (tabMap != null && tabMap.containsKey("coach"))
            toolbar.setTitle(((BaseModel) SubscriptionManager.getTabMap().get("coach")).getTitle());
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        loadingLayout = (LinearLayout) findChildView(R.id.loadingLayout);
        rootView.findViewById(R.id.chat_with_coach).setOnClickListener(this::onTabClick);

        // Only subscribers with a coach bind the sync service; others get the plan page from
        // refreshView instead.
        if (SubscriptionManager.hasCoach()) {
            bindCoachSync(true);
        }
        rootView.findViewById(R.id.fab_sos).setOnClickListener(v -> onSosClick(v));
        return rootView;
    }

    /**
     * Unbinds sync and unregisters from EventBus, so service and bus callbacks stop once the view
     * is gone.
     */
    @Override
    public void onDestroyView() {
        bindCoachSync(false);
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void onSosClick(View v) {
        SosDialog dialog = new SosDialog();
        dialog.showAndCommit(getParentFragmentManager().beginTransaction(), "sos");
    }

    /**
     * Posts a home refresh, then refetches subscription status; on success it reloads cards and
     * binds sync. In onTokensConsumed, onSuccess runs once per consumed token: two tokens reload
     * and bind twice, and an empty list does neither.
     */
    public void coachLogin() {
        Logger.log("CoachFragment", "coachLogin: ");
        EventBus.getDefault().post(new RefreshMessageEvent("Refresh HomeScreen Data"));
        SubscriptionManager.withListener(new SubscriptionManager.SubscriptionListener() {
            @Override
            public void onSuccess() {
                reloadCoachData();
                bindCoachSync(true);
            }

            @Override
            public void onError2() {

            }

            @Override
            public void onTokensConsumed(List consumed) {
                for (String str :
                        (List<String>) consumed) {
                    ((BillingBaseActivity) getActivity()).getBillingManager().queryProductDetails(str, (details, productId) -> {
                    });

                    onSuccess();
                }
            }
        }).fetchSubscriptionStatus();
    }

    /**
     * Fetches purchase options for the remote-config payment mode. More than one option opens the
     * list screen; otherwise the first option opens as a single plan. When the spinner is shown,
     * it is hidden on failure, on non-200, and on 200 before the body is read.
     */
    public void loadPurchaseOptions(boolean shouldShowSpinner) {
        purchaseVariant = remoteConfig.getString("purchase_options_variant");
        if (shouldShowSpinner) {
            loadingLayout.setVisibility(View.VISIBLE);
        }

        ApiClient.getInstance().getBotApiService().getPurchaseOptions(remoteConfig.getString("coach_payment_mode")).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                Logger.log(TAG, "onFailure: server error");
                if (shouldShowSpinner) {
                    loadingLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200) {
                    if (shouldShowSpinner) {
                        loadingLayout.setVisibility(View.GONE);
                    }

                    if (response.body() != null) {
                        if (((PlanDetailsModel) response.body()).getPurchaseOptions().size() > 1) {
                            settingsHost.openPlanDetails(((PlanDetailsModel) response.body()).getPurchaseOptions(),
                                    ((PlanDetailsModel) response.body()),
                                    "COACH_TAB", purchaseVariant);
                        } else {
                            // The first option is cast to PlanDetailsModel before being passed on.
                            settingsHost.showPlanDetails((PlanDetailsModel) ((PlanDetailsModel) response.body()).getPurchaseOptions().get(0), "COACH_TAB", false, true);
                        }
                    }
                } else {
                    if (shouldShowSpinner) {
                        loadingLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Logs the tap, then dispatches on the card's action string. A flat_large card with an empty
     * action is display-only and stops after logging.
     */
    @Override
    public void onCardTapped(CardsItem item) {
        String cardAction = item.getAction();

        Bundle bundle = new Bundle();
        bundle.putString("ELEMENT", item.getElementId());
        bundle.putString("TITLE", item.getTitle());
        bundle.putString("SUBTITLE", item.getSubtitle());
        ChatApplication.logEventOrDefer(new AnalyticsUtils.AnalyticsEvent("COACH_SCREEN_CARD_CLICKED", bundle), true);

        if (TextUtils.isEmpty(cardAction) && item.getCardType().equals("flat_large")) {
            return;
        }

        // Only the coach plans popup uses this paywall source: "coach_feed" unless the card
        // supplies its own.
        String paywallSource = "coach_feed";
        if (!TextUtils.isEmpty(item.getSource())) {
            paywallSource = item.getSource();
        }

        switch (cardAction) {
            case "open_purchase_popup":
                AppUtils.showPurchasePopup(getParentFragmentManager().beginTransaction());
                break;
            case "open_summary":
                startActivity(new Intent(getActivity(), FullscreenDetails.class));
                break;
            case "open_webview":
                AppUtils.showFullScreenImage(item.getUri(), getParentFragmentManager(), false);
                break;
            case "open_bot":
                // Resets ChatFragment's static flag before the chat activity is launched with the
                // whole card as a serializable extra.
                ChatFragment.sessionResumed = false;
                Intent i = new Intent(getActivity(), WysaChatActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("cardItem", item);
                i.putExtras(b);
                startActivity(i);
                break;
            case "external_uri":
                AppUtils.openDeepLink(getActivity(), item.getUri());
                break;
            case "open_secure_webview":
                String url = item.getUri();
                // An empty uri falls back to the appointment path; the card's host, the path and
                // the dark-mode flag are then combined into the final URL.
                if (TextUtils.isEmpty(url))
                    url = "/api/appointment";
                url = AppUtils.buildUrlWithDarkMode(item.gethost(), url);
                AppUtils.showFullScreenWebView(url, getParentFragmentManager(), item.getTokenType(), true);
                break;
            case "open_coach_plans_popup":

                Intent intent = new Intent(getActivity(), ConversionPlans.class);
                intent.putExtra("source", paywallSource);
                intent.putExtra("SRC_OPEN", "POST_PURCHASE_SCREEN");
                startActivityForResult(intent, 3432);
                break;
            case "show_toast":
                ((PlansModel.Item) item.getShieldList().get(0)).getErrorText();
                break;
            case "open_chat":
                // Clears the local count, the tab badge and the view model's count, then unbinds
                // sync while the chat screen is open; a result with code 431 rebinds it.
                unreadCount = 0;
                settingsHost.onPageScrolled(R.id.coach, 0);
                if (viewModel != null) {
                    viewModel.applyUnreadCount(0);
                }
                bindCoachSync(false);
                ChatApplication.logEventByName("COACH_CHAT_SCREEN_OPENED");
                if (getActivity() != null) {
                    getActivity().startActivityForResult(new Intent(getActivity(), CoachChatActivity.class), 431);
                }
                break;
            case "open_todo":
                startActivity(new Intent(getActivity(), CheckListActivity.class));
                break;
            case "open_purchase_options":
                // viewModel is non-null only after reloadCoachData has run, so this does nothing
                // before the coach feed has loaded.
                if (viewModel != null) {
                    loadPurchaseOptions(true);
                }
                break;
            case "open_external_app":
                openCardUri(item);
                break;
            case "open_popup":
                InAppManager.getInstance().showDialog(item.getPopup(), requireActivity().getSupportFragmentManager());
                break;
            // Any other action fetches the coach summary list and opens it in ListDetails; a
            // non-200 response shows a toast instead.
            default:
                ApiClient.getInstance().getCoachService().getCoachSummary().enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Logger.log("", "");
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.code() == 200) {
                            BaseModel baseModel = new BaseModel();
                            baseModel.setList((List) response.body());
                            Intent i = new Intent(getActivity(), ListDetails.class);
                            i.putExtra("data_list", baseModel);
                            i.putExtra("type", "list");
                            i.putExtra("disable_shareable", false);
                            startActivity(i);
                        } else {
                            Toast.makeText(getActivity(), "server error", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        }
    }

    /**
     * Called by the sync service; the tab badge is cleared only once the view model exists.
     */
    @Override
    public void onUnavailable() {
        if (viewModel != null) {
            viewModel.applyUnreadCount(0);
            settingsHost.onPageScrolled(R.id.coach, 0);
        }
    }

    /**
     * Dismisses dialog fragments when hosted by NavigationActivity, and rebuilds the coach or plan
     * view. For coach users it restarts the sync timer when connected and binds otherwise. The
     * notification prompt runs on every resume and does its own coach check.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.log(TAG, "onResume: Coach fragment");
        if (getContext() == null) {
            Logger.log("DEBUG!", "visible coach not executed");
        } else {
            if (requireActivity() instanceof NavigationActivity) {
                ((NavigationActivity) (requireActivity())).dismissDialogFragments(getParentFragmentManager());
            }
            refreshView();
            if (SubscriptionManager.hasCoach()) {
                unreadCount = 0;
                if (syncBinder != null) {
                    syncBinder.getService().resetTimer();
                } else
                    bindCoachSync(true);
            } else {
                Logger.log("DEBUG!", "visible coach has no coach");
            }
        }
        checkNotificationPrompt();
    }

    /**
     * Service callbacks can arrive on a worker thread, so the spinner change is posted to the UI
     * thread, and is skipped when detached.
     */
    @Override
    public void showLoading() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(this::showLoading2);
        }
    }

    /**
     * On the first start viewModel is still null, because reloadCoachData creates it later in
     * onResume.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (SubscriptionManager.hasCoach())
            if (viewModel != null)
                viewModel.loadCards();
    }

    /**
     * Ignores the source and both flags, and passes only the plan and its title.
     */
    @Override
    public void onPlanSelected(PlanDetailsModel plan, String source, boolean checked, boolean log) {
        openPurchaseOptions(plan, plan.getTitle());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Forces initViews to look up the new hierarchy's children before refreshView uses them.
        viewBound = false;
        refreshView();
    }

    /**
     * Logs the button tap, then dispatches on the button's action string; unknown actions do
     * nothing.
     */
    @Override
    public void onButtonTapped(CardsItem item, CardsItem.Buttons button) {
        Bundle bundle = new Bundle();
        bundle.putString("ELEMENT", button.getElementId());
        bundle.putString("TITLE", button.getTitle());

        ChatApplication.logEventOrDefer(new AnalyticsUtils.AnalyticsEvent("COACH_SCREEN_CARD_BUTTON_CLICKED", bundle), true);
        String paywallSource = "coach_feed";
        if (!TextUtils.isEmpty(item.getSource())) {
            paywallSource = item.getSource();
        }
        switch (button.getButtonAction()) {
            // Reads the beginTime and endTime query parameters as ISO-8601 instants with Joda and
            // opens the calendar's insert screen with the title parameter. A missing or unparsable
            // value, or a failing start, throws; the exception is caught and logged, and no event
            // is created.
            case "set_reminder":
                Uri uri = Uri.parse(button.getData().getUrl());
                try {
                    Date date = Instant.parse(uri.getQueryParameter("beginTime")).toDate();
                    Calendar beginTime = Calendar.getInstance();
                    Calendar endTime = Calendar.getInstance();
                    beginTime.setTime(date);
                    date = Instant.parse(uri.getQueryParameter("endTime")).toDate();
                    endTime.setTime(date);


                    Intent intent = new Intent(Intent.ACTION_INSERT)
                            .setData(CalendarContract.Events.CONTENT_URI)
                            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis())
                            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis())
                            .putExtra(CalendarContract.Events.TITLE, uri.getQueryParameter("title"));
                    requireContext().startActivity(intent);
                } catch (Exception e) {
                    Logger.log("EXCEPTION", e.getMessage());
                }
                break;
            case "open_coach_plans_popup":
                Intent intent = new Intent(getActivity(), ConversionPlans.class);
                intent.putExtra("source", paywallSource);
                intent.putExtra("SRC_OPEN", "POST_PURCHASE_SCREEN");
                startActivityForResult(intent, 3432);
                break;
            // Request code 653 leads onActivityResult to check in-app triggers when the booking
            // screen returns.
            case "book_session":
                Intent bookSession = new Intent(getActivity(), BookSessionActivity.class);
                bookSession.putExtra("source","coach_feed");
                startActivityForResult(bookSession, 653);
                break;

            case "open_webview":
                String url = button.getData().getUrl();
                String tokenType = button.getData().getType();
                // The button's URL is a relative path, joined here to a fixed API base; the button
                // data supplies the token type for the web view.
                url = "https://api.coach.example" + url;
                AppUtils.showFullScreenWebView(url, getParentFragmentManager(), tokenType, true);
                break;

            case "postback":
                // Observes with the fragment itself as owner, and each Cta the returned LiveData
                // emits goes to handleCta.
                viewModel.postButtonBack(button).observe(this, cta -> {
                    handleCta((Cta) cta);
                });
                break;
            case "open_purchase_options":
                if (viewModel != null) {
                    loadPurchaseOptions(true);
                }
                break;
            case "open_purchase_popup":
                AppUtils.showPurchasePopup(getParentFragmentManager().beginTransaction());
                break;
            default:
        }
    }

    /**
     * Posted to the UI thread, it starts a billing client whose PurchaseCallback sends owned
     * purchases for server verification and runs the runnable once verification succeeds.
     */
    @Override
    public void runAfterAuth(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                withPurchaseCallback(runnable);
            });
        }
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Binding uses BIND_AUTO_CREATE, which starts the service if needed; an IllegalStateException
     * from requireContext when detached is swallowed. Unbinding needs a prior bind attempt and
     * syncBound, and clears the flag first, so a repeated call does not unbind again even if the
     * first unbind threw.
     */
    public void bindCoachSync(boolean bind) {

        Logger.log("CoachFragment", "syncCoachChat: " + bind);
        if (bind) {
            try {
                syncIntent = new Intent(getContext(), SyncCoachChat.class);
                requireContext().bindService(syncIntent, syncConnection, Context.BIND_AUTO_CREATE);
                syncBound = true;
            } catch (IllegalStateException e) {
            }
        } else {
            if (syncIntent != null && syncBound) {
                try {
                    syncBound = false;
                    if (syncConnection != null)
                        requireContext().unbindService(syncConnection);
                } catch (Exception e) {
                    Logger.log("EXCEPTION", e.getMessage());
                }
            }
        }
    }

    /**
     * Loads the coach plan once per planLoaded cycle. The payment mode is taken from remote
     * config, then a coach deep link, then paymentModeOverride, each later one winning. Offline
     * mode switches to a different endpoint with the same arguments.
     */
    private void fetchCoachPlans() {
        if (planLoaded) {
            return;
        }
        planTrace = FirebasePerformance.getInstance().newTrace("COACH_PLAN_TRACE");
        planTrace.start();
        loadingLayout.setVisibility(View.VISIBLE);
        String coachPaymentMode = remoteConfig.getString("coach_payment_mode");

        // A coach deep link may carry its own payment mode
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getData() != null) {
            Uri uri = getActivity().getIntent().getData();
            String host = uri.getHost();
            List<String> params = uri.getPathSegments();
            String param;
            // A first path segment replaces the host for the check, so both a host of "coach" and
            // a path starting with "coach" match. Example: a link with query
            // coach_payment_mode=abc under either form sets the mode to "abc".
            if (params.size() > 0 && params.get(0) != null && params.get(0) != null) {
                param = params.get(0);
                host = param;
            }

            if (host != null && host.equals("coach") && uri.getQuery() != null && uri.getQuery().contains("coach_payment_mode")) {
                coachPaymentMode = uri.getQueryParameter("coach_payment_mode");
            }
        }

        if(paymentModeOverride !=null) coachPaymentMode = paymentModeOverride;
        Logger.log("SessionMemory", "coach_payment_mode is " + coachPaymentMode);

        String screen = remoteConfig.getString("coach_screen_display_type");
        purchaseVariant = remoteConfig.getString("purchase_options_variant");
        // Cleared before the request, so a pending or failed request leaves no plan from an
        // earlier load.
        coachPacks = null;
        selectedPlan = null;

        Call call = ApiClient.getInstance().getBotApiService().getV2Plans(coachPaymentMode, screen, purchaseVariant);
        if (ChatApplication.isOfflineMode()) {
            call = ApiClient.getInstance().getBotApiService().getPlanSleep(coachPaymentMode, screen, purchaseVariant);
        }

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                Logger.log("", "");
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Dropped when the fragment is detached, since the billing step below requires the
                // activity.
                if (getActivity() == null) {
                    return;
                }
                if (response.body() != null && response.code() == 200) {
                    // Pricing is started before packs and plan are stored, but its results arrive
                    // later through billing callbacks.
                    if (((BootCampModel) response.body()).getCta() != null) {
                        runBillingPurchase(((BootCampModel) response.body()).getCta(), ((BootCampModel) response.body()));
                    }

                    if (((BootCampModel) response.body()).getCoachPacks() != null) {
                        coachPacks = ((BootCampModel) response.body()).getCoachPacks();
                    }

                    if (((BootCampModel) response.body()).getCta() != null) {
                        selectedPlan = ((BootCampModel) response.body()).getCta();
                    }
                }
            }
        });
    }

    /**
     * Fills reviewAdapter, which bindPlanModel creates right before calling this; cached view
     * holders are dropped before the items change.
     */
    private void fetchReviews() {
        ApiClient.getInstance().getBotApiService().getReview().enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.body() != null && response.code() == 200) {
                    recyclerView.getRecycledViewPool().clear();
                    reviewAdapter.setItems(((BootCampReview) response.body()).getReviews(), ((BootCampReview) response.body()).getHeader());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
            }
        });
    }

    /**
     * A null context counts as enabled so no prompt appears; the check itself uses requireContext
     * rather than the argument.
     */
    private boolean notificationsEnabled(Context context) {
        if (context != null) {
            return NotificationManagerCompat.from(requireContext()).areNotificationsEnabled();
        }
        return true;
    }

    /**
     * True only on API 26 and up, when the "Coach" channel exists with importance NONE; a missing
     * channel or an older API gives false.
     */
    private boolean isCoachChannelMuted(Context context) {
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = manager.getNotificationChannel("Coach");
            if (channel != null)
                return channel.getImportance() == NotificationManager.IMPORTANCE_NONE;
        }
        return false;
    }

    /**
     * Every write here stores true, and the first visit only creates the preference. After that,
     * disabled app notifications show the app settings dialog, and on API 26 and up enabled
     * notifications with a muted Coach channel show the channel settings dialog. Example:
     * notifications on, channel muted, API 26 gives only the channel dialog.
     */
    private void checkNotificationPrompt() {
        if (SubscriptionManager.hasCoach()) {
            if (!ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.SHOW_NOTIFICATION_CHECK_DIALOG)) {
                ContentPreference.getInstance().put(ContentPreference.PreferenceKey.SHOW_NOTIFICATION_CHECK_DIALOG, true);
            } else if (notificationsEnabled(getContext())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (!isCoachChannelMuted(getActivity())) {
                        ContentPreference.getInstance().put(ContentPreference.PreferenceKey.SHOW_NOTIFICATION_CHECK_DIALOG, true);
                    }
                } else {
                    ContentPreference.getInstance().put(ContentPreference.PreferenceKey.SHOW_NOTIFICATION_CHECK_DIALOG, true);
                }
            }

            if (ContentPreference.getInstance().isEnabled(ContentPreference.PreferenceKey.SHOW_NOTIFICATION_CHECK_DIALOG)) {
                boolean areEnabled = notificationsEnabled(getActivity());

                if (areEnabled) {
                    ContentPreference.getInstance().put(ContentPreference.PreferenceKey.SHOW_NOTIFICATION_CHECK_DIALOG, true);
                } else {
                    showNotificationDialog("coach", "open_app_settings");
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && areEnabled) {
                    if (isCoachChannelMuted(getActivity())) {
                        showNotificationDialog("coach", "open_app_notification_settings");
                    } else {
                        ContentPreference.getInstance().put(ContentPreference.PreferenceKey.SHOW_NOTIFICATION_CHECK_DIALOG, true);
                    }
                }
            }
        }
    }

    /**
     * Hides the list and content and shows the spinner until cards arrive. The view model is
     * scoped to the activity, and cards are observed with the view lifecycle so updates stop with
     * the view. contentView must already be set by initViews.
     */
    private void reloadCoachData() {
        recyclerView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        viewModel = new ViewModelProvider(requireActivity()).get(CoachViewModel.class);
        viewModel.loadCards().observe(getViewLifecycleOwner(), this::bindCoachAdapter);
    }

    /**
     * Without a coach, drops the adapter reference, hides the content layout, shows the no-coach
     * view and starts the one-time plan load.
     */
    private void updateCoachVisibility(boolean visible2) {
        Logger.log("DEBUG!", "Has coach " + visible2);

        if (visible2) {
            reloadCoachData();
        } else {
            coachAdapter = null;
            ((LinearLayout) rootView.findViewById(R.id.content_layout)).setVisibility(View.GONE);
            fetchCoachPlans();
            noCoachView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * Connects the billing client for the single CTA plan and fetches its price. A text result is
     * a billing error that is logged, and then either disconnects or shows a toast, depending on a
     * remote flag. Loaded or fallback items bind the first price into the page.
     */
    private void runBillingPurchase(PlanDetailsModel plan, BootCampModel bootCamp) {

        List<PlanDetailsModel> plans = new ArrayList<>();
        plans.add(plan);

        BillingBaseActivity billingActivity = (BillingBaseActivity) requireActivity();
        billingActivity.initBillingClient(new BillingManager.BillingCallback() {

            @Override
            public void onFailed() {
                Toast.makeText(billingActivity, "failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onPurchases(List purchases) {
                Logger.log("", "");
            }

            @Override
            public void onConnected() {
                billingActivity.fetchPricing(plans, new StringCallback() {
                    @Override
                    public void onTextReceived(String text) {
                        String subString = text;
                        if (TextUtils.isEmpty(text))
                            subString = "null";

                        // Text longer than 10 characters is cut to its first 9; exactly 10 is
                        // kept. Example: a 14-character message logs its first 9 characters.
                        if (subString.length() > 10)
                            subString = subString.substring(0, 9);

                        ChatApplication.logContentEvent("BILLING_MANAGER_FAILED", subString, "ERROR");
                        if (remoteConfig.getBoolean("default_price_on_error")) {
                            billingActivity.getBillingManager().disconnect();
                        } else {
                            Toast.makeText(billingActivity, "" + subString, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onItemsLoaded(List items) {
                        // Marks plans loaded even when the list is empty, so fetchCoachPlans will
                        // not retry until planLoaded is reset.
                        planLoaded = true;
                        planTrace.stop();
                        if (items.size() > 0 && getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                bindPlanModel(bootCamp, (StringCallback.PriceDetails) items.get(0));
                            });
                        }

                    }

                    @Override
                    public void onItemsFailed(List inAppItems) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                // Fallback items go through the same binding path as loaded ones
                                // before the billing manager is disconnected.
                                onItemsLoaded(inAppItems);
                                billingActivity.getBillingManager().disconnect();
                            });
                        }
                    }
                });
            }

            @Override
            public void onPurchaseJson(JSONArray jsonArray) {
            }
        });
    }

    /**
     * The finally block always clears the reference, so the next showProgressDialog builds a new
     * dialog; errors from dismiss are swallowed.
     */
    private void hideProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {

        } finally {
            progressDialog = null;
        }
    }

    /**
     * Runs only for coach users. It builds or reuses the shared adapter when none is held or the
     * list holds another adapter, such as the BootCampAdapter from the plan page; otherwise it
     * just redraws all rows.
     */
    private void bindCoachAdapter(List cardsItems) {
        if (SubscriptionManager.hasCoach()) {
            recyclerView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            if (coachAdapter == null || !(recyclerView.getAdapter() instanceof CoachCardsAdapter)) {
                coachAdapter = CoachCardsAdapter.getInstance(viewModel, this);
                if (coachListener != null) {
                    coachAdapter.setSelectionListener(coachListener);
                }
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setAdapter(coachAdapter);
                Logger.log("DEBUG!", "bind adapter");
            } else {
                coachAdapter.notifyDataSetChanged();
                Logger.log("DEBUG!", "notify adapter");
            }
        } else {
            Logger.log("DEBUG!", "no coach");
        }
    }

    private void showLoading2() {
        if (loadingLayout != null)
            loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only a false status is logged, with the bundle passed in.
     */
    private static void logInAppFetchFailed(Bundle bundle, boolean status) {
        if (!status) {
            ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("IN_APP_FETCH_FAILED", bundle));
        }
    }

    /**
     * Only the "book_session" action is handled; it refreshes home data, confirms the
     * subscription, opens booking with request code 653 and redraws the cards. Other actions do
     * nothing.
     */
    private void handleCta(Cta cta) {
        switch (cta.getAction()) {
            case "book_session":
                ChatApplication.logEventByName("COACH_FEED_CTA_CLICKED");
                EventBus.getDefault().post(new RefreshMessageEvent("Refresh HomeScreen Data"));
                Toast.makeText(getActivity(), "Your subscription is active", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(getActivity(), BookSessionActivity.class);
                i.putExtra("source", "postback");
                startActivityForResult(i, 653);
                coachAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Tells the tab host that data sharing changed, passing true.
     */
    private void onTabClick(View v) {
        tabHost.onDataSharingChanged(true);
    }

    private static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * The 1000 ms hide comes after the 700 ms fade, so the view leaves the layout only once the
     * fade has finished.
     */
    private static void fadeOutAndHide(View view, View clickedView) {
        AppUtils.fadeOut(view, 700);
        new Handler().postDelayed(() -> hideView(view), 1000);
    }

    private void withPurchaseCallback(Runnable runnable) {
        BillingBaseActivity billingActivity = (BillingBaseActivity) getActivity();
        if (billingActivity != null) {
            billingActivity.initBillingClient(new PurchaseCallback(this, runnable, billingActivity));
        }
    }

    private void onCoachInfoClick(View v) {
        showCoachInfo();
    }

    private void openCardUri(CardsItem item) {
        startActivity(AppUtils.getViewIntent(item.getUri()));
    }

    /**
     * Fills price placeholders in the subtitle, the non-empty pricing tag and the CTA hint using
     * the first priced item. It then swaps the list to a BootCampAdapter and loads reviews. The
     * CTA is non-null here because pricing starts only for a response with a CTA.
     */
    private void bindPlanModel(BootCampModel bootCamp, StringCallback.PriceDetails p) {
        if (getActivity() != null) {
            bootCamp.setSubTitle(PriceFormatter.formatPrice(bootCamp.getSubTitle(), p));
            String mString = bootCamp.getPricingButtonTag();
            if (!TextUtils.isEmpty(mString))
                bootCamp.setPricingButtonTag(PriceFormatter.formatPrice(mString, p));

            String mCtaLabel = bootCamp.getCta().getButtonHint();
            bootCamp.getCta().setButtonHint(PriceFormatter.formatPrice(mCtaLabel, p));

            reviewAdapter = new BootCampAdapter(bootCamp, this);
            recyclerView.setAdapter(reviewAdapter);
            fetchReviews();
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * refresh and reset both just rebuild the coach or plan view.
     */
    public void refresh() {
        refreshView();
    }

    public void reset() {
        refreshView();
    }

    /**
     * A completed purchase reruns the subscription fetch that switches the tab to the coach feed.
     */
    public void onPurchaseComplete(boolean purchased) {
        if (purchased) {
            coachLogin();
        }
    }

    private void refreshView() {
        // initViews must run first, because updateCoachVisibility uses the cached contentView and
        // noCoachView.
        initViews();
        boolean visible2 = SubscriptionManager.hasCoach();
        updateCoachVisibility(visible2);
    }

    private void showCoachInfo() {
        // Ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        // The dialog is hidden after failure and after any response, even a non-200 one; only a
        // 200 with a body opens CoachInfo.
        showProgressDialog(TranslationManager.getTranslation(getContext(), "please_wait", R.string.please_wait));
        ApiClient.getInstance().getCoachService().getCoachWebViews().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                hideProgressDialog();
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.body() != null && response.code() == 200) {
                    ArrayList webViews = (ArrayList) response.body();
                    CoachInfo info = CoachInfo.newInstance(webViews);
                    info.show(getParentFragmentManager(), "coachInfo");
                }
                hideProgressDialog();
            }
        });
    }

    /**
     * Shown through the child fragment manager, so the dialog belongs to this fragment.
     */
    private void showNotificationDialog(String root, String openSettings) {
        NotificationEnableCheckDialog checkDialog = new NotificationEnableCheckDialog();
        Bundle bundle = new Bundle();
        bundle.putString("root", root);
        bundle.putString("open_settings", openSettings);
        checkDialog.setArguments(bundle);
        checkDialog.show(getChildFragmentManager(), "Notification_enable_dialog");
    }

    /**
     * Uses cached data when it can: packs plus a plan open the list, and a plan alone opens as a
     * single plan, since coachPacks is null in that branch. With no plan, it fetches options and
     * titles them "Purchase Coach" when no title is given, and passes the given model alongside
     * them.
     */
    private void openPurchaseOptions(PlanDetailsModel model, String title) {
        if (coachPacks != null && selectedPlan != null) {
            settingsHost.openPlanDetails(coachPacks, selectedPlan, "bootcamp_main", purchaseVariant);
        } else if (selectedPlan != null) {
            openPlanDetails(selectedPlan, "bootcamp_main", false, true);
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
            ApiClient.getInstance().getBotApiService().getPurchaseOptions(remoteConfig.getString("coach_payment_mode")).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    Logger.log(TAG, "onFailure: server error");
                    loadingLayout.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (response.code() == 200) {
                        loadingLayout.setVisibility(View.GONE);
                        if (response.body() != null) {
                            if (TextUtils.isEmpty(title)) {
                                ((PlanDetailsModel) response.body()).setTitle("Purchase Coach");
                            } else
                                ((PlanDetailsModel) response.body()).setTitle(title);

                            settingsHost.openPlanDetails(((PlanDetailsModel) response.body()).getPurchaseOptions(),
                                    model,
                                    "bootcamp_main", purchaseVariant);
                        }
                    } else {
                        loadingLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void showProgressDialog(String progressText) {
        // A dialog that is already held is reused, so a second call does not stack another one;
        // the dialog cannot be cancelled by the user.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(progressText);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Sends the purchase array for server verification. On success the runnable runs and billing
     * disconnects, but only while attached. On error billing only disconnects. Consumed tokens
     * call onSuccess once each, so the runnable runs once per token.
     */
    void verifyPurchases(Runnable runnable, JSONArray jsonArray) {
        SubscriptionManager.withListener(new SubscriptionManager.SubscriptionListener() {
            @Override
            public void onSuccess() {
                Logger.log("in flavour call", "");
                if (getActivity() != null) {
                    runnable.run();
                    ((BillingBaseActivity) getActivity()).getBillingManager().disconnect();
                }
            }

            @Override
            public void onError2() {
                BillingBaseActivity billingActivity = (BillingBaseActivity) getActivity();
                if (billingActivity == null || billingActivity.getBillingManager() == null) {
                    return;
                }
                billingActivity.getBillingManager().disconnect();
            }

            @Override
            public void onTokensConsumed(List consumed) {
                for (String str :
                        (List<String>) consumed) {
                    ((BillingBaseActivity) getActivity()).getBillingManager().queryProductDetails(str, (details, productId) -> {
                    });
                    onSuccess();
                }
            }
        }).verifySubscription(jsonArray);
    }

    /**
     * Caches child views and the coach info click once per view hierarchy; onViewCreated clears
     * viewBound to redo this.
     */
    private void initViews() {
        if (viewBound) {
            return;
        }

        contentLayout = (LinearLayout) findChildView(R.id.content_layout);
        contentView = findChildView(R.id.viewContent);

        findChildView(R.id.coach_info).setOnClickListener(view -> onCoachInfoClick(view));

        noCoachView = findChildView(R.id.nocoachView);

        viewBound = true;
    }

    private View findChildView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Only ever shows the layout, and does nothing before initViews has set it. The 750 ms fade
     * plays only when isFirst is true and the layout was not already visible.
     */
    public void showContentLayout(boolean hasExercises, boolean isFirst) {
        if (contentLayout == null) return;
        if (hasExercises) {
            if (contentLayout.getVisibility() != View.VISIBLE) {
                contentLayout.setVisibility(View.VISIBLE);
                if (isFirst) {
                    YoYo.with(Techniques.FadeIn)
                            .duration(750)
                            .interpolate(new DecelerateInterpolator())
                            .playOn(contentLayout);
                }
            }
        }
    }

    /**
     * Delivered on the posting thread, since no thread mode is set; it reloads cards only once the
     * view model exists.
     */
    @Subscribe
    public void onEvent(ActionEvent event) {
        if (viewModel != null) {
            viewModel.loadCards();
        }
    }

    /**
     * The override is kept even when the tab is not resumed; a non-Map payload leaves the earlier
     * override. While resumed, planLoaded is cleared so the plan reloads with the new mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CoachPaymentEvent event) {

        if(event.getData() instanceof Map) {
            paymentModeOverride = (String) ((Map) event.getData()).get("coach_payment_mode");
        }
        if (isResumed()) {
            planLoaded = false;
            refreshView();
        }
    }

    /**
     * With cached packs the list screen opens around the given plan; otherwise the plan opens
     * alone, and isUpgrade and offerAvailable are used only in that case.
     */
    public void openPlanDetails(PlanDetailsModel planDetailsModel, String source, boolean isUpgrade, boolean offerAvailable) {
        if (coachPacks != null) {
            settingsHost.openPlanDetails(coachPacks, planDetailsModel, source, purchaseVariant);
        } else {
            settingsHost.showPlanDetails(planDetailsModel, source, isUpgrade, offerAvailable);
        }
    }

    /**
     * Called when the sync timer ends or auth fails. It unbinds sync, clears cards, removes
     * observers that use the fragment itself as owner and shows the spinner. It then refetches
     * subscription status; on success it resets planLoaded, clears the badge and posts a home
     * refresh. Here onSuccess runs once after the token loop.
     */
    @Override
    public void onTimerFinished() {
        Logger.log("DEBUG!", "refresh screen");
        bindCoachSync(false);
        viewModel.clearCards();

        viewModel.loadCards().removeObservers(this);
        loadingLayout.setVisibility(View.VISIBLE);
        SubscriptionManager.withListener(new SubscriptionManager.SubscriptionListener() {
            @Override
            public void onSuccess() {
                Logger.log("DEBUG!", "refresh screen update flavour");
                planLoaded = false;
                setMenuVisibility(true);
                settingsHost.onPageScrolled(R.id.coach, 0);
                EventBus.getDefault().post(new RefreshMessageEvent("Refresh HomeScreen Data"));
                Logger.log("DEBUG!", "finish");
            }

            @Override
            public void onError2() {

            }

            @Override
            public void onTokensConsumed(List consumed) {
                for (String str :
                        (List<String>) consumed) {
                    ((BillingBaseActivity) getActivity()).getBillingManager().queryProductDetails(str, (details, productId) -> {
                    });
                }
                onSuccess();
            }
        }).fetchSubscriptionStatus();
    }

    @Override
    public void onHelpRequested() {
        ChatApplication.logEventByName("COACH_FAQ_SEEN");
        String host = AppUtils.getBotHost();
        String url;
        // Offline mode adds the app=sleep query to the FAQ URL.
        if (ChatApplication.isOfflineMode()) {
            url = host + "/bootcamp/faq?app=sleep";
        } else {
            url = host + "/bootcamp/faq";
        }
        AppUtils.showFullScreenImage(url, getParentFragmentManager(), true);
    }

    @Override
    public void setHistory(CoachDataModel coachDataModel) {
        // Appends the cleaned history to chatModel, which is never cleared here, so repeated calls
        // accumulate.
        chatModel.getData().addAll(coachDataModel.getCleanData());
    }

    @Override
    public void onAuthFailed() {
        onTimerFinished();
    }
}
