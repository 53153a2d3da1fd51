/*
 * Runs the coach chat screen. For users with coach access it binds the SyncCoachChat service,
 * which pushes history and new messages into one CoachDataModel shown by ChatAdapter2. For users
 * without access it requests coach plans, fetches store pricing through the activity's billing
 * connection and shows the plans with BootCampAdapter. Outgoing messages are appended locally
 * first, then sent, and later take the server id and timestamp or are marked unsent for retry.
 * Adapter actions open booking, consent, question, web and external screens, and EventBus events
 * reload the subscription state or rebind the service.
 */
package bot.touchkin.ui.coach;

import app.api.ApiClient;
import app.api.JsonRequestBodies;

import app.adapters.BootCampAdapter;
import app.adapters.ChatAdapter2;

import app.base.BillingBaseActivity;

import billing.BillingManager;

import app.config.AppConfig;

import app.databinding.RecyclerScreenBinding;

import events.ActionEvent;
import events.CoachSyncEvent;
import events.CoachPaymentEvent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import base.wysa.db.ContentPreference;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.model.BootCampModel;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.CoachDataModel;
import bot.touchkin.model.Cta;
import bot.touchkin.model.DataItem;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.services.SyncCoachChat;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.ui.dialogs.CoachInfo;
import bot.touchkin.ui.notification_pack.NotificationEnableCheckDialog;
import bot.touchkin.ui.onboarding.PrivacyAndTermsActivity;
import bot.touchkin.ui.settings.PlanSettingsListener;
import bot.touchkin.ui.settings.SettingsScreen;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.ObjectCallback;
import bot.touchkin.utils.PdfDownloader;
import bot.touchkin.utils.StringCallback;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import inapp.wysa.InAppManager;

public class CoachChatFragment extends Fragment implements
        SyncCoachChat.CoachListener, BootCampAdapter.BootCampListener, ChatAdapter2.ChatActionListener {
    /**
     * Request codes matched in onActivityResult: a RESULT_OK for either one reloads the coach web
     * views and, once a steps item has been seen, restarts the chat.
     */
    private static final int BOOK_SESSION_REQUEST_CODE = 653;
    private static final int COACH_CONSENT_CODE = 4574;
    /**
     * Shared with ChatAdapter2; each insert, removal or clear made here is followed by the
     * matching adapter notification.
     */
    private final CoachDataModel chatData = new CoachDataModel();
    private final String TAG = "CoachChatFragment";
    /**
     * Guards initViews so the chat list, adapter and pull-to-refresh are wired once per view;
     * onViewCreated resets it for each new view.
     */
    private boolean viewsInitialized = false;
    private PlanSettingsListener settingsListener;
    private EditText messageInput;
    private SettingsScreen.SettingsListener purchaseListener;
    private BootCampAdapter planAdapter;
    private RecyclerView planList;
    private RecyclerView chatList;
    private LinearLayout loadingLayout;
    private LinearLayoutManager chatLayoutManager;
    private ChatAdapter2 chatAdapter;
    /**
     * Time of the last bindService call: bindSyncService skips a new bind within 10 seconds of it,
     * and unbinding resets it to 0.
     */
    private long lastSyncTimeMs = 0;
    private SyncCoachChat.LocalBinder binder;
    private SyncCoachChat syncService;
    private ContentPreference preferences;
    private Intent syncIntent = null;
    /**
     * Starts true; unbinding sets it false, so unbindService runs once per bind and only after a
     * bind intent exists.
     */
    private boolean bound = true;
    /**
     * True while the messages seen so far are all automated; addMessages then staggers their
     * insertion instead of appending at once.
     */
    boolean initialLoad = true;
    private Trace planTrace;
    /**
     * Set once store pricing has arrived; fetchCoachPlans returns early while it is true, and a
     * CoachPaymentEvent on a resumed fragment clears it.
     */
    private boolean purchasePending;
    TextView renewButton;
    /**
     * Query of the next older page, of the form ?key=value; the refresh listener turns it into a
     * one-entry map, and null or empty means there is no older page.
     */
    private String previousUrl = "";
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Packs and plan details cached from the plans reply, so the renew button can open plan
     * details without another request.
     */
    private ArrayList coachPacks;
    private String purchaseVariant;
    private FirebaseRemoteConfig remoteConfig;
    private View rootView;
    private View messageInputBar;
    private LinearLayout progressLayout;
    private View contentView;
    private View errorView;
    private View notificationBanner;
    /**
     * One-second debounce timestamp shared by step taps and the support button, so a tap on one
     * also blocks the other briefly.
     */
    private long lastClickTime;
    private ProgressDialog loadingDialog;
    /**
     * Payment mode from the latest CoachPaymentEvent; when non-null it wins over remote config and
     * the launch link in fetchCoachPlans.
     */
    private String paymentModeOverride;
    /**
     * Set while addMessages is inserting a batch; any batch arriving meanwhile is dropped until
     * the current batch's last index has been handled.
     */
    private boolean fetchingHistory;
    private int unreadStart = 0;
    private boolean keyboardVisible;
    private PlanDetailsModel planDetails;
    /**
     * Position of the last steps item found by cleanDataAndIndex, -1 until one appears;
     * onActivityResult restarts the chat only when it is set.
     */
    int stepIndex = -1;
    /**
     * Used only for the notification banner timer. onDestroy drops all its pending posts.
     */
    private final Handler handler = new Handler();

    /**
     * Acknowledges a message through the bound service, but only while the fragment is visible, a
     * binder exists and the item has an id. The service's callback then records the message as
     * seen.
     */
    @Override
    public void markAsRead(DataItem item) {

        if (binder != null && item != null && getUserVisibleHint() && !TextUtils.isEmpty(item.getId()))
            binder.getService().acknowledgeMessage(item.getId(), (seenItem) -> markMessageSeen((DataItem) seenItem));
    }

    /**
     * Hands the item to chatAdapter.addUnread and logs CM_SEEN with the item's type, falling back
     * to its sender type when the type is empty.
     */
    private void markMessageSeen(DataItem item) {
        chatAdapter.addUnread(item);
        String type = (!TextUtils.isEmpty(item.getType()) ? item.getType() : item.getSenderType());
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("CM_SEEN", bundle));
    }

    /**
     * Dispatches actions raised from chat items. open_external_app and open_uri use only the
     * item's first button, and unknown actions do nothing.
     */
    @Override
    public void onActionButton(DataItem item, String checkAction) {
        switch (checkAction) {
            case "take_consent":
                openUrl("take_consent");
                break;
            case "book_session":
                Intent bookIntent = new Intent(getActivity(), BookSessionActivity.class);
                bookIntent.putExtra("source", "coach_inbox");
                startActivityForResult(bookIntent, BOOK_SESSION_REQUEST_CODE);
                break;
            case "open_external_app":
                openExternal(item.getButtons().get(0));
                break;
            case "open_informed_consent":
                Intent intent1 = new Intent(getActivity(), CoachConsentActivity.class);
                // Consent screens receive a Steps object carrying the action and source
                // coach_inbox, and report back under COACH_CONSENT_CODE.
                DataItem.Steps step = new DataItem.Steps();
                step.setAction("open_informed_consent");
                step.setmSource("coach_inbox");
                intent1.putExtra("STEP_OBJECT", step);
                startActivityForResult(intent1, COACH_CONSENT_CODE);
                break;
            case "open_emergency_contact":
                Intent intent2 = new Intent(getActivity(), CoachConsentActivity.class);
                DataItem.Steps step1 = new DataItem.Steps();
                step1.setAction("open_emergency_contact");
                step1.setmSource("coach_inbox");
                intent2.putExtra("STEP_OBJECT", step1);
                startActivityForResult(intent2, COACH_CONSENT_CODE);
                break;
            case "open_uri":
                CardsItem.Buttons mapUri = item.getButtons().get(0);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mapUri.getUri()));
                startActivity(mapIntent);
                break;
        }

    }

    /**
     * Logs every click with the button title and action before dispatching. Unrecognised actions
     * show the raw action string in a toast.
     */
    @Override
    public void onButtonClicked(CardsItem.Buttons button, DataItem item) {
        String action = button.getButtonAction();
        Bundle bundle = new Bundle();
        bundle.putString("TEXT", button.getTitle());
        bundle.putString("action", button.getButtonAction());
        ChatApplication.logEventWithFlag(new AnalyticsUtils.AnalyticsEvent("CM_BUTTON_CLICKED", bundle), true);
        switch (action) {
            case "book_session":
                Intent intent = new Intent(getActivity(), BookSessionActivity.class);
                intent.putExtra("source", "coach_inbox");
                startActivityForResult(intent, BOOK_SESSION_REQUEST_CODE);
                break;
            case "open_external_app":
                openExternal(button);
                break;
            case "open_uri":
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(button.getUri()));
                startActivity(mapIntent);
                break;
            case "open_faq_screen":
                openFaq(button.getType());
                break;
            // The three tab actions return RESULT_OK with a tab index (0 feed, 2 tools, 3 journey)
            // and channel COACH_CHAT, then finish the host activity, leaving the extras for
            // whoever started it.
            case "open_feed":
                Intent feedIntent = new Intent();
                feedIntent.putExtra("tab_index", 0);
                feedIntent.putExtra("channel", "COACH_CHAT");
                getActivity().setResult(Activity.RESULT_OK, feedIntent);
                getActivity().finish();
                break;
            case "open_tools":
                Intent toolsIntent = new Intent();
                toolsIntent.putExtra("tab_index", 2);
                toolsIntent.putExtra("channel", "COACH_CHAT");
                getActivity().setResult(Activity.RESULT_OK, toolsIntent);
                getActivity().finish();
                break;
            case "open_journey":
                Intent journeyIntent = new Intent();
                journeyIntent.putExtra("tab_index", 3);
                journeyIntent.putExtra("channel", "COACH_CHAT");
                getActivity().setResult(Activity.RESULT_OK, journeyIntent);
                getActivity().finish();
                break;
            case "open_secure_webview":
                String hostType = button.getHostType();
                String url = button.getUri();
                // The URI is adjusted by AppUtils.buildUrlWithDarkMode for the button's host type
                // before it is opened in the full-screen web view with the button's token type.
                url = AppUtils.buildUrlWithDarkMode(hostType, url);
                AppUtils.showFullScreenWebView(url, getChildFragmentManager(), button.getTokenType(), true);
                break;

            case "open_emergency_contact":
                Intent intent2 = new Intent(getActivity(), CoachConsentActivity.class);
                DataItem.Steps step1 = new DataItem.Steps();
                step1.setAction("open_emergency_contact");
                step1.setmSource("coach_inbox");
                intent2.putExtra("STEP_OBJECT", step1);
                startActivityForResult(intent2, COACH_CONSENT_CODE);
                break;
            case "open_informed_consent":
                Intent intent1 = new Intent(getActivity(), CoachConsentActivity.class);
                DataItem.Steps step = new DataItem.Steps();
                step.setAction("open_informed_consent");
                step.setmSource("coach_inbox");
                intent1.putExtra("STEP_OBJECT", step);
                startActivityForResult(intent1, COACH_CONSENT_CODE);
                break;

            case "postback":
                // The payload is copied into a new map, so the request does not carry the button's
                // own map.
                HashMap payload = new HashMap(button.getPayload());
                postBackAndOpen(new HashMap<>(payload), button);
                break;
            case "open_question":
                if (getActivity() != null) {
                    // The button type becomes the questionId extra, and the screen is started from
                    // the activity with no result expected.
                    String type = button.getType();
                    Bundle q_bundle = new Bundle();
                    q_bundle.putString("questionId", type);
                    Intent q_intent = new Intent(getActivity(), ConcernActivity.class);
                    q_intent.putExtras(q_bundle);
                    getActivity().startActivity(q_intent);
                }
                break;
            default:
                Toast.makeText(getActivity(), "" + action, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void openFaq(String type) {
        Intent intent = new Intent(getActivity(), PrivacyAndTermsActivity.class);
        intent.putExtra("QUERY", type);
        startActivity(intent);
    }

    private void openExternal(CardsItem.Buttons button) {
        startActivity(AppUtils.getViewIntent(button.getUri()));
    }

    /**
     * Posts the map to the button's URI. Only a 200 reply whose action equals open_bot, ignoring
     * case, opens WysaChatActivity with a CardsItem holding the reply payload. Other replies are
     * ignored, and failures are only logged.
     */
    private void postBackAndOpen(Map<String, String> map, CardsItem.Buttons button) {
        Call<Cta> ctaCall = ApiClient.getInstance().getCoachService()
                .postBack(AppUtils.buildUrl(button.getHostType(), button.getUri()), map);
        ctaCall.enqueue(new Callback<Cta>() {
            @Override
            public void onResponse(Call<Cta> call, Response<Cta> response) {
                if (response.code() == 200 && response.body() != null) {
                    if ("open_bot".equalsIgnoreCase(response.body().getAction())) {
                        Intent intent = new Intent(getActivity(), WysaChatActivity.class);
                        CardsItem cardItem = new CardsItem();
                        cardItem.setPayload(new HashMap<>(response.body().getPayload()));
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("cardItem", cardItem);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(Call<Cta> call, Throwable t) {
                Logger.log("TAG", "Error: " + t.getMessage());
            }
        });
    }

    @Override
    public void setMessagingEnabled(boolean messagingEnabled) {
        if (getActivity() != null)
            getActivity().runOnUiThread(() -> updateInputVisibility(messagingEnabled));
    }

    /**
     * A global messaging block overrides the flag: the input stays hidden, and the renew button
     * shows unless renewing is disabled too.
     */
    private void updateInputVisibility(boolean messagingEnabled) {
        if (SubscriptionManager.isCoachMessagingDisabled()) {
            messageInputBar.setVisibility(View.GONE);
            renewButton.setVisibility(SubscriptionManager.isRenewDisabled() ? View.GONE : View.VISIBLE);
        } else {
            messageInputBar.setVisibility(messagingEnabled ? View.VISIBLE : View.GONE);
            renewButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlanSelected(PlanDetailsModel ctaItem, String channel, boolean hasSignedIn, boolean isConsented) {

    }

    @Override
    public void onStepSelected(DataItem.Steps step) {
        // Steps are refused with a toast while coach messaging is disabled, and taps within one
        // second of the last one are ignored.
        if (SubscriptionManager.isCoachMessagingDisabled()) {
            Toast.makeText(requireContext(), getString(R.string.kin_is_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        // The action of the step's CTA is preferred; the step's own action is used only when the
        // CTA or its action is null.
        String action = step.getCta() != null && step.getCta().getAction() != null ? step.getCta().getAction() : step.getAction();
        if (!TextUtils.isEmpty(action))
            switch (action) {
                case "open_informed_consent":
                case "open_emergency_contact":
                    Intent intent2 = new Intent(getActivity(), CoachConsentActivity.class);
                    step.setmSource("coach_inbox");
                    intent2.putExtra("STEP_OBJECT", step);
                    startActivityForResult(intent2, COACH_CONSENT_CODE);
                    break;
                case "open_question":
                    if (getActivity() != null) {
                        // This screen is started from the activity, so its result goes to the
                        // activity's onActivityResult, not through this fragment's request-code
                        // handling.
                        Intent questionIntent = new Intent(getActivity(), ConcernActivity.class);
                        getActivity().startActivityForResult(questionIntent, COACH_CONSENT_CODE);
                    }
                    break;
                case "book_session":
                    Intent intent = new Intent(getActivity(), BookSessionActivity.class);
                    intent.putExtra("source", "step_card");
                    startActivityForResult(intent, BOOK_SESSION_REQUEST_CODE);
                    break;
            }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BOOK_SESSION_REQUEST_CODE) {
            // Any return from booking, whatever the result code, runs the in-app trigger check; a
            // failed fetch is logged.
            InAppManager.getInstance().checkTriggers((bundle, fetched) -> logFetchFailure((Bundle) bundle, fetched));
        }
        if (resultCode == Activity.RESULT_OK
                && (requestCode == COACH_CONSENT_CODE || requestCode == BOOK_SESSION_REQUEST_CODE)) {
            if (getActivity() instanceof CoachChatActivity) {
                if (getActivity() != null) {
                    CoachChatActivity chatActivity = (CoachChatActivity) getActivity();
                    if (chatActivity != null)
                        chatActivity.loadCoachWebViews();
                }
            }
            // The static SyncCoachChat.historyLoaded flag is reset before rebinding. The rebind is
            // still subject to the 10-second throttle in bindSyncService and only resets the timer
            // if a service is already connected.
            if (stepIndex != -1) {
                clearChat();
                SyncCoachChat.historyLoaded = false;
                bindSyncService(true);
            }
        }
    }

    /**
     * Logs IN_APP_FETCH_FAILED with the given bundle only when the trigger check reports that
     * nothing was fetched.
     */
    private static void logFetchFailure(Bundle bundle, boolean fetched) {
        if (fetched) {
            return;
        }
        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("IN_APP_FETCH_FAILED", bundle));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement both PlanSettingsListener and
        // SettingsScreen.SettingsListener; otherwise these casts throw ClassCastException.
        settingsListener = (PlanSettingsListener) context;
        purchaseListener = (SettingsScreen.SettingsListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers with EventBus on view creation unless it is still registered from an earlier
        // view. onDestroy unregisters it.
        SyncCoachChat.historyLoaded = false;
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Remote config is read later for the payment mode, display variant, purchase variant and
        // debug flags.
        remoteConfig = FirebaseRemoteConfig.getInstance();
        RecyclerScreenBinding fragmentCoachChatBinding = DataBindingUtil.inflate(inflater, R.layout.recycler_screen, container, false);
        rootView = fragmentCoachChatBinding.getRoot();
        loadingLayout = findChildView(R.id.loading_layout);
        messageInputBar = findChildView(R.id.input_layout);
        notificationBanner = findChildView(R.id.remind_notification_container);
        messageInput = findChildView(R.id.message_input);
        TextView loadingTitle = findChildView(R.id.loading_text);
        loadingTitle.setText(TranslationManager.getTranslation(getContext(), "loading", R.string.loading));
        // The insets listener adjusts the input bar's bottom padding for the keyboard or the
        // navigation bar; see onApplyWindowInsets.
        ViewCompat.setOnApplyWindowInsetsListener(messageInputBar, this::onApplyWindowInsets);
        // The loading overlay shows and the input bar hides until history arrives or the
        // subscription state is known.
        loadingLayout.setVisibility(View.VISIBLE);
        messageInputBar.setVisibility(View.GONE);
        preferences = ContentPreference.getInstance();
        planList = rootView.findViewById(R.id.plan_list);
        ((SimpleItemAnimator) planList.getItemAnimator()).setSupportsChangeAnimations(false);
        Toolbar toolbar = rootView.findViewById(R.id.journey_toolbar);
        CollapsingToolbarLayout layout = rootView.findViewById(R.id.toolbar_layout);
        layout.setCollapsedTitleTextAppearance(R.style.TextAppearance_AppCompat_Toolbar_Primary);
        layout.setExpandedTitleTextAppearance(R.style.ExpandedTitle);
        // The fixed English title depends on offline mode; users without coach access get the
        // matching string resources instead.
        toolbar.setTitle(ChatApplication.isOfflineMode() ? "Human Therapist" : "Human Coach");
        if (!SubscriptionManager.hasCoach()) {
            toolbar.setTitle(ChatApplication.isOfflineMode() ? getResources().getString(R.string.coach_m_chat_human_therapist_title) : getResources().getString(R.string.kin_chat_human_coach_title));
        }
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        planList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        planList.setLayoutManager(layoutManager);
        renewButton = findChildView(R.id.renew_button);
        // The help area reports a data-sharing change with true to the host's SettingsListener.
        rootView.findViewById(R.id.help_container).setOnClickListener((view) -> purchaseListener.onDataSharingChanged(true));
        observeLayout();
        return rootView;
    }

    private WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // While the keyboard is open the input bar sits on top of it without extra padding
        if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
            messageInputBar.setPadding(0, 0, 0, 0);
            return insets;
        }

        // Otherwise the bottom system-bar inset becomes the bar's bottom padding while its other
        // padding is kept, and the insets are consumed so no child view applies them again.
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        messageInputBar.setPadding(messageInputBar.getPaddingLeft(), messageInputBar.getPaddingTop(),
                messageInputBar.getPaddingRight(), systemBars.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending banner posts are dropped so they do not run after destruction; EventBus
        // unregistration happens here rather than per view, which is why onCreateView checks
        // registration first.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Binding starts only for users with coach access; the notification check also returns
        // early without coach access.
        if (SubscriptionManager.hasCoach())
            bindSyncService(true);
        checkNotificationPrompt();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unbinds on every stop, so the fragment holds the service only between start and stop.
        bindSyncService(false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resets the init flag so initViews wires this new view, requests subscription status, and
        // rebuilds the state before the input guards are attached.
        viewsInitialized = false;
        SubscriptionManager.newInstance().fetchSubscriptionStatus();
        reloadCoachState();
        // The filter rejects certain characters before they reach the text; the watcher then
        // enforces the 2000-character limit.
        messageInput.setFilters(new InputFilter[]{this::filterInput});
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length() > 2000) {
                    showConfirmDialog(false);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text longer than 2000 characters shows the length dialog and is cut to 2000 with
                // the cursor at the end. The watcher removes itself around setText so the
                // truncation does not run this check again.
                if (s.length() > 2000) {
                    showConfirmDialog(false);
                    messageInput.removeTextChangedListener(this);
                    messageInput.setText(s.toString().substring(0, 2000));
                    messageInput.setSelection(2000);
                    messageInput.addTextChangedListener(this);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit resets the sync service's timer while it is connected.
                triggerSync();
            }
        });

    }

    @Subscribe
    public void onEvent(ActionEvent event) {
        // Delivered on the posting thread, since no thread mode is set; it rebuilds views and
        // subscription state.
        reloadCoachState();
    }

    /**
     * Rejects the whole inserted chunk if any of its characters is one of ~^{}[]|, and shows the
     * illegal-character dialog. Returning null keeps the source unchanged. For example, pasting
     * "a{b" inserts nothing.
     */
    private CharSequence filterInput(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (source != null)
            for (int i = 0; i < source.length(); i++) {
                char c = source.charAt(i);
                if ("~^{}[]|".contains(String.valueOf(c))) {
                    showConfirmDialog(true);
                    return "";
                }

            }
        return null;
    }

    /**
     * Reads coach_payment_mode from a Map payload. When isResumed() holds, it clears purchasePending so
     * the plans are fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CoachPaymentEvent event) {
        // A non-Map payload keeps the previous override; a Map without the key sets it to null.
        if (event.getData() instanceof Map) {
            paymentModeOverride = (String) ((Map) event.getData()).get("coach_payment_mode");
        }
        if (isResumed()) {
            purchasePending = false;
            reloadCoachState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CoachSyncEvent event) {
        // Rebinds only while resumed and while the user has coach access.
        if (isResumed() && SubscriptionManager.hasCoach()) {
            bindSyncService(true);
        }
    }

    /**
     * initViews must run first, because showContent uses views that it looks up, such as
     * contentView and errorView.
     */
    private void reloadCoachState() {
        initViews();
        updateRenewUi();
        showContent(SubscriptionManager.hasCoach());
    }


    private void checkNotificationPrompt() {
        // For coach users, the first call only stores SHOW_NOTIFICATION_CHECK_DIALOG as true.
        // Later calls store it as true again when notifications are on and, on Android O and
        // above, the Coach channel is not muted.
        if (SubscriptionManager.hasCoach()) {
            ContentPreference pref = ContentPreference.getInstance();
            if (!pref.contains(ContentPreference.PreferenceKey.SHOW_NOTIFICATION_CHECK_DIALOG)) {
                ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.SHOW_NOTIFICATION_CHECK_DIALOG, true);
            } else {
                if (areNotificationsEnabled(getContext())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Check if channel is muted
                        if (!isChannelMuted(getActivity())) {
                            ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.SHOW_NOTIFICATION_CHECK_DIALOG, true);
                        }
                    } else {
                        ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.SHOW_NOTIFICATION_CHECK_DIALOG, true);
                    }
                }
            }
            // While the flag is true, disabled notifications open the dialog aimed at app
            // settings. On O and above, enabled notifications on a muted channel open it aimed at
            // notification settings.
            if (ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.SHOW_NOTIFICATION_CHECK_DIALOG)) {
                boolean hasNotificationsEnabled = areNotificationsEnabled(getActivity());
                if (hasNotificationsEnabled) {
                    ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.SHOW_NOTIFICATION_CHECK_DIALOG, true);
                } else {
                    showNotificationDialog("coach", "open_app_settings");
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && hasNotificationsEnabled) {
                    if (isChannelMuted(getActivity())) {
                        showNotificationDialog("coach", "open_app_notification_settings");
                    } else {
                        ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.SHOW_NOTIFICATION_CHECK_DIALOG, true);
                    }
                }
            }
        }
    }

    private void showNotificationDialog(String rootAction, String action) {
        NotificationEnableCheckDialog checkDialog = new NotificationEnableCheckDialog();
        Bundle bundle = new Bundle();
        bundle.putString("root", rootAction);
        bundle.putString("open_settings", action);
        checkDialog.setArguments(bundle);
        checkDialog.show(requireFragmentManager(), "Notification_enable_dialog");
    }

    /**
     * Only IMPORTANCE_NONE on the channel with id Coach counts as muted. A missing channel, a null
     * context or a device below O yields false.
     */
    private boolean isChannelMuted(Context context) {
        boolean channelMuted = false;
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = notificationManager.getNotificationChannel("Coach");
            if (channel != null) {
                int importance = channel.getImportance();
                switch (importance) {
                    case NotificationManager.IMPORTANCE_NONE:
                        channelMuted = true;
                        break;
                    case NotificationManager.IMPORTANCE_LOW:

                    case NotificationManager.IMPORTANCE_UNSPECIFIED:

                    case NotificationManager.IMPORTANCE_HIGH:

                    case NotificationManager.IMPORTANCE_MAX:

                    default:
                        channelMuted = false;
                        break;
                }
            }
        }
        return channelMuted;
    }

    /**
     * A null context yields true; otherwise NotificationManagerCompat is asked, using the
     * fragment's own context.
     */
    private boolean areNotificationsEnabled(Context context) {
        boolean notificationEnabled = true;
        if (context != null) {
            notificationEnabled = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled();
        }
        return notificationEnabled;
    }

    /**
     * On connect, the fragment becomes the service's listener and the service's timer is reset. On
     * disconnect, the timer is cancelled and the binder is cleared, which stops markAsRead from
     * acknowledging.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (SyncCoachChat.LocalBinder) service;
            syncService = binder.getService();
            syncService.setListener(CoachChatFragment.this);
            syncService.resetTimer();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            syncService.cancelTimer();
            binder = null;
        }
    };
    private SwipeRefreshLayout.OnRefreshListener refreshListener2 = () -> {
        // Every ? is removed and the rest is split on =, so "?page=2" becomes a map from page to
        // 2. Any other shape returns immediately, before a request is made.
        if (!TextUtils.isEmpty(previousUrl)) {
            previousUrl = previousUrl.replace("?", "");
            String[] queryArr = previousUrl.split("=");
            if (queryArr.length != 2) return;
            Map<String, String> map = new HashMap<>();
            map.put(queryArr[0], queryArr[1]);
            Call<CoachDataModel> listCall = ApiClient.getInstance().getCoachService().loadCoachMessages(map);
            listCall.enqueue(new Callback<CoachDataModel>() {
                @Override
                public void onResponse(Call<CoachDataModel> call, Response<CoachDataModel> response) {
                    if (response.body() != null && response.code() == 200) {
                        // An empty previous URL in the reply stores null, so the next pull ends at
                        // once in the else branch.
                        if (!TextUtils.isEmpty(response.body().getPreviousUrl())) {
                            previousUrl = response.body().getPreviousUrl();
                        } else
                            previousUrl = null;
                        if (chatAdapter != null) {
                            // The older page is inserted at position 0. After 100 ms, fromPosition
                            // - 1 is passed to chatList.smoothScrollToPosition, for example 19
                            // when 20 older messages arrive.
                            int fromPosition = response.body().getData().size();
                            chatData.getData().addAll(0, response.body().getData());
                            chatAdapter.notifyItemRangeInserted(0, response.body().getData().size());
                            new Handler().postDelayed(() -> {
                                if (fromPosition > 0) {
                                    chatList.smoothScrollToPosition(fromPosition - 1);
                                }
                            }, 100);
                        }
                    }
                    // The spinner is stopped for any response, while onFailure only logs.
                    swipeRefresh.setRefreshing(false);
                }

                @Override
                public void onFailure(Call<CoachDataModel> call, Throwable t) {
                    Logger.log("Failed", t.getMessage());
                }
            });
        } else {
            swipeRefresh.setRefreshing(false);
        }
    };

    /**
     * The title comes from the title entry. The tag is true only when the action entry equals
     * open_purchase_popup, and onRenewCtaClicked reads this Boolean tag to choose the popup.
     */
    private void setRenewButton(Map flavour) {
        if (flavour != null && flavour.containsKey("title")) {
            renewButton.setText((CharSequence) flavour.get("title"));
        }
        if (flavour != null && flavour.containsKey("action")) {
            renewButton.setTag(((String) flavour.get("action")).equals("open_purchase_popup"));
        } else
            renewButton.setTag(false);
    }

    private void updateRenewUi() {
        // When messaging is disabled, the input hides and the renew button is configured from
        // renew_access_cta in the flavour details, with tag false when that entry is absent.
        if (SubscriptionManager.isCoachMessagingDisabled()) {
            if (messageInputBar != null && renewButton != null) {
                messageInputBar.setVisibility(View.GONE);
                renewButton.setVisibility(SubscriptionManager.isRenewDisabled() ? View.GONE : View.VISIBLE);
                if (SubscriptionManager.getFlavorDetails() != null && SubscriptionManager.getFlavorDetails().containsKey("renew_access_cta"))
                    setRenewButton((Map) SubscriptionManager.getFlavorDetails().get("renew_access_cta"));
                else
                    renewButton.setTag(false);
                setRenewClickListener();
            }
        } else {
            renewButton.setVisibility(View.GONE);
        }
        // The send button and focus listeners are set on every call, whatever the messaging state.
        ImageView sendButton = findChildView(R.id.send_button);
        sendButton.setOnClickListener((view) -> onSendClicked(view));
        messageInput.setOnFocusChangeListener((v, hasFocus) -> onInputFocus(v, hasFocus));
    }

    /**
     * Any focus change, gained or lost, scrolls to the bottom after 500 ms.
     */
    private void onInputFocus(View v, boolean hasFocus) {
        chatList.postDelayed(this::onScrollRequested, 500);
    }

    private void setRenewClickListener() {
        renewButton.setOnClickListener(this::onRenewCtaClicked);
    }

    /**
     * Dismiss errors are swallowed and the reference is cleared in every case, so the next
     * showProgressDialog creates a fresh dialog.
     */
    private void hideLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {

        } finally {
            loadingDialog = null;
        }

    }

    private void onRenewCtaClicked(View v) {
        // The tag set by setRenewButton or updateRenewUi decides the path. If true, the purchase
        // popup opens. Otherwise the first matching option is used: the renew postback, the new
        // plan design, the cached plans, or a fresh purchase-options request. The loading overlay
        // is shown before any of them.
        boolean isPopup = (boolean) v.getTag();
        if (isPopup) {
            AppUtils.showPurchasePopup(getChildFragmentManager().beginTransaction());
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
            if (SubscriptionManager.getFlavorDetails() != null && SubscriptionManager.getFlavorDetails().containsKey("renew_access_cta")) {
                Map actionMap = (Map) SubscriptionManager.getFlavorDetails().get("renew_access_cta");
                handlePostback(actionMap);
            } else if (ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.NEW_DESIGN_CONVERSION)) {
                settingsListener.openPlanDetails(null, null, "COACH_CHAT", purchaseVariant);
            } else if (coachPacks != null && planDetails != null) {
                settingsListener.openPlanDetails(coachPacks, planDetails, "COACH_CHAT", purchaseVariant);
            } else {
                fetchPurchaseOptions();
            }
        }
    }

    private void onSendClicked(View v) {
        // Whitespace-only input shows a toast and is not sent; non-empty input is sent untrimmed.
        if (TextUtils.isEmpty(messageInput.getText().toString().trim())) {
            Toast.makeText(getActivity(), TranslationManager.getTranslation(getContext(), "please_type_something", R.string.please_type_something), Toast.LENGTH_SHORT).show();
        } else {
            sendMessage2();
        }
    }

    /**
     * Sends optimistically. The item is appended with a temporary id taken from the current time
     * in ms, the input is cleared and the list scrolls, all before the request. A 200 reply swaps
     * in the server id and timestamp; other replies go to onSendFailed, and network failures mark
     * the item unsent.
     */
    private void sendMessage2() {
        final DataItem insertData = new DataItem();
        insertData.setSenderType("user");
        insertData.setMessage(messageInput.getText().toString());
        insertData.setUser(ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.ID));
        insertData.setId(String.valueOf(System.currentTimeMillis()));
        insertData.setTimeStamp(new DateTime().getMillis());
        insertData.setSentAt(new DateTime().toString());
        chatData.getData().add(insertData);
        chatAdapter.notifyItemInserted(chatData.getData().size() - 1);
        messageInput.getText().clear();
        scheduleScroll(10, false);
        try {
            Call<CoachDataModel> call = ApiClient.getInstance().getCoachService()
                    .sendMessage(JsonRequestBodies.toJsonBody(insertData.getJsonObject()));
            call.enqueue(new Callback<CoachDataModel>() {
                @Override
                public void onResponse(Call<CoachDataModel> call, Response<CoachDataModel> response) {
                    ChatApplication.logEventByName("CM_SENT");
                    if (response.body() != null && response.code() == 200) {
                        Logger.log("message sent: ", "yes");
                        // The item is looked up again because the list may have changed; -1, as
                        // after clearChat, means the reply is ignored.
                        int current = chatData.getData().indexOf(insertData);
                        if (response.body().getId() != null && current >= 0) {
                            chatData.getData().get(current).setId(response.body().getId());
                            chatData.getData().get(current).setTimeStamp(response.body().getTimeStamp());
                            chatData.getData().get(current).resetParsedTime();
                            chatAdapter.notifyItemChanged(current);
                        }
                    } else {
                        onSendFailed(response, insertData, true);
                    }
                }

                @Override
                public void onFailure(Call<CoachDataModel> call, Throwable t) {
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), R.string.message_failed, Toast.LENGTH_SHORT).show();
                    ChatApplication.logEventByName("CM_SENT_FAIL");
                    int index = chatData.getData().indexOf(insertData);
                    if (index >= 0 && index < chatData.getData().size()) {
                        chatData.getData().get(index).setNotSend(true);
                    }
                    chatAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getLocalizedMessage());
        }
    }

    /**
     * Logs the status code, or 0 without a response, and marks the item unsent. addBanner false,
     * as passed by retryItem, also hides its retry state. A 401 clears the coach token and
     * re-authenticates.
     */
    private void onSendFailed(Response response, DataItem insertData, boolean addBanner) {
        Bundle bundle = new Bundle();
        if (response != null) {
            bundle.putInt("STATUS_CODE", response.code());
        } else {
            bundle.putInt("STATUS_CODE", 0);
        }
        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("CM_SENT_FAIL", bundle));
        Logger.log("message sent: ", "no");
        int index = chatData.getData().indexOf(insertData);
        if (index >= 0 && index < chatData.getData().size()) {
            chatData.getData().get(index).setNotSend(true);
            if (!addBanner) {
                chatData.getData().get(index).setRetryVisible(false);
            }
            chatAdapter.notifyDataSetChanged();
        }
        if (response != null && response.code() == 401) {
            Logger.log("Coach", "Refreshing");
            ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.COACH_TOKEN, null);
            authenticateCoach();
        }
    }

    /**
     * Exchanges the app token for a coach token. The loading overlay hides on any outcome, and
     * only a 200 reply stores the token and rebinds the sync service, subject to its 10-second
     * throttle.
     */
    private void authenticateCoach() {
        JSONObject body = new JSONObject();
        try {
            body.put("token", preferences.getString(ContentPreference.PreferenceKey.TOKEN));
            ApiClient.getInstance().getCoachService().auth(JsonRequestBodies.toJsonBody(body)).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    if (loadingLayout != null) {
                        loadingLayout.setVisibility(View.GONE);
                    }
                    if (response.body() != null && response.code() == 200) {
                        String token = (String) ((Map) response.body()).get("token");
                        preferences.putString(ContentPreference.PreferenceKey.COACH_TOKEN, token);
                        Logger.log("coachRes", "coach token refreshed");
                        bindSyncService(true);
                    } else {
                        Logger.log("coachRes", "status : " + response.code());
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    if (loadingLayout != null) {
                        loadingLayout.setVisibility(View.GONE);
                    }
                    Logger.log("coachRes", "failedFlavourCall");
                }
            });
        } catch (JSONException e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    /**
     * Empties the shared list and notifies the adapter; planList is hidden and shown again around
     * the change.
     */
    public void clearChat() {
        planList.setVisibility(View.GONE);
        chatData.getData().clear();
        chatAdapter.notifyDataSetChanged();
        planList.setVisibility(View.VISIBLE);
    }

    /**
     * Does its work once per view: it connects chatList to ChatAdapter2 over chatData, passes the
     * settings listener and media callback, and wires pull-to-refresh. Change animations are off,
     * so notifyItemChanged rebinds rows without a cross-fade.
     */
    private void initViews() {
        if (viewsInitialized)
            return;
        progressLayout = findChildView(R.id.progress_layout);
        contentView = findChildView(R.id.content_view);
        findChildView(R.id.kin_help_layout).setOnClickListener((view) -> onSupportClicked(view));
        errorView = findChildView(R.id.error_container);
        chatList = findChildView(R.id.chat_list);
        SimpleItemAnimator defaultItemAnimator = (SimpleItemAnimator) chatList.getItemAnimator();
        defaultItemAnimator.setSupportsChangeAnimations(false);
        chatList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

        });
        chatLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        chatList.setLayoutManager(chatLayoutManager);
        chatAdapter = new ChatAdapter2(chatData, this);
        chatList.setAdapter(chatAdapter);
        chatAdapter.setSettingsListener(settingsListener);
        // Media callbacks deliver an action string; only book_session is acted on.
        chatAdapter.setMediaCallback((text) -> handleAction((String) text));
        messageInput.setHint(TranslationManager.getTranslation(getContext(), "write_your_message_here", R.string.write_your_message_here));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            messageInput.setElevation(0f);
        swipeRefresh = findChildView(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(refreshListener2);
        viewsInitialized = true;

    }

    /**
     * The result type is inferred from the assignment, so a mismatched target type throws
     * ClassCastException at the call site.
     */
    private <T extends View> T findChildView(int resId) {
        return rootView.findViewById(resId);
    }

    private void handleAction(String action) {
        if (action.equals("book_session")) {
            Intent intent = new Intent(getActivity(), BookSessionActivity.class);
            intent.putExtra("source", "coach_inbox");
            startActivityForResult(intent, BOOK_SESSION_REQUEST_CODE);
        }
    }

    protected void bindSyncService(boolean bind) {
        // There are three cases. Binding with no service starts bindService unless one was started
        // in the last 10 s. Binding with a connected service only resets its timer. Unbinding
        // requires an earlier bind intent and clears the service and the throttle. For example,
        // onStart at 0 s and a CoachSyncEvent at 4 s, before the connection arrives, produce one
        // bind.
        if (bind && syncService == null) {
            try {
                if (SystemClock.elapsedRealtime() - lastSyncTimeMs < 10000) {
                    return;
                }
                lastSyncTimeMs = SystemClock.elapsedRealtime();
                syncIntent = new Intent(getContext(), SyncCoachChat.class);
                getContext().bindService(syncIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                bound = true;
            } catch (IllegalStateException e) {
                //no action
            }
        } else if (bind) {
            syncService.resetTimer();
        } else if (syncIntent != null && bound) {
            bound = false;
            getContext().unbindService(serviceConnection);
            syncService = null;
            lastSyncTimeMs = 0;
        }
    }

    @Override
    public void addMessages(CoachDataModel dataModel, int index) {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (fetchingHistory) {
            return;
        }
        fetchingHistory = true;
        int size = dataModel.getData().size();
        int prevSize = chatData.getData().size();
        int unreadMessages = 0;
        if (prevSize == 0)
            initialLoad = true;
        // The older-page URL is replaced only by a non-empty value, so a batch without one keeps
        // the earlier page.
        if (!TextUtils.isEmpty(dataModel.getPreviousUrl())) {
            this.previousUrl = dataModel.getPreviousUrl();
        }
        if (getContext() != null) {
            for (int i = 0; i < dataModel.getData().size(); i++) {
                DataItem item = dataModel.getData().get(i);
                item.animate(true);
                if (initialLoad) {
                    if (!item.isAutomated())
                        initialLoad = false;
                }
                if (!chatData.getData().contains(item) && !item.getSenderType().equals("user")) {
                    if (initialLoad) {
                        // Automated greeting messages appear one after another
                        int finalIndex = i;
                        new Handler().postDelayed(() -> insertIncoming(item, finalIndex, dataModel)
                                , i * 2000);
                    } else {
                        chatData.getData().add(item);
                        // The batch is released when its last index is reached, whether that item
                        // is appended here or skipped in the else branch.
                        if (i >= dataModel.getData().size() - 1) {
                            fetchingHistory = false;
                            scheduleScroll(100, true);
                        }
                        chatAdapter.notifyItemInserted(chatData.getData().size() - 1);
                        cleanDataAndIndex();
                        if (!item.getIsRead()) {
                            // unreadStart takes the sync index passed in, not the item's position.
                            unreadStart = index;
                            unreadMessages++;
                        }
                    }
                } else {
                    if (i >= dataModel.getData().size() - 1) {
                        fetchingHistory = false;
                    }
                }
            }
            if (size == 0)
                fetchingHistory = false;
            hideNotificationBanner();
        } else {
            hideNotificationBanner();
            fetchingHistory = false;
            int total = chatData.getData().size();
            if (total > 0) {
                final DataItem insertData = chatData.getData().get(total - 1);
                messageInputBar.setVisibility(insertData.isDisableCoachMessaging() || SubscriptionManager.isCoachMessagingDisabled() ? View.GONE : View.VISIBLE);
            }
        }
        // With debug_coach_events on, it logs the incoming count, the list size before and after,
        // the sync index and the unread count. Staggered inserts still waiting are not in the
        // after count.
        if (remoteConfig.getBoolean("debug_coach_events")) {
            int finalSize = chatData.getData().size();
            Bundle bundle = new Bundle();
            bundle.putInt("INCOMING_MESSAGE_COUNT", size);
            bundle.putInt("PREVIOUS_MESSAGE_COUNT", prevSize);
            bundle.putInt("CURRENT_MESSAGE_COUNT", finalSize);
            bundle.putInt("SYNC_MESSAGE_COUNT", index);
            bundle.putInt("READ_FALSE_MESSAGE_COUNT", unreadMessages);
            ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("CM_APPENDED", bundle));
        }
    }

    /**
     * Runs after a stagger delay, so it checks again for duplicates, because the list may have
     * changed in between. The batch's last index sets the input visibility from that item and
     * releases fetchingHistory.
     */
    private void insertIncoming(DataItem item, int index, CoachDataModel dataModel) {
        if (chatData.getData().contains(item)) {
            Logger.log("SyncCoachChat", "Blocking insert");
        } else {
            chatData.getData().add(item);
            chatAdapter.notifyItemInserted(chatData.getData().size() - 1);
        }
        if (index >= dataModel.getData().size() - 1) {
            messageInputBar.setVisibility(!item.isDisableCoachMessaging() && !SubscriptionManager.isCoachMessagingDisabled() ? View.VISIBLE : View.GONE);
            fetchingHistory = false;
        }
        cleanDataAndIndex();
        scheduleScroll(10, true);
    }

    /**
     * Replaces the list with getCleanData, then scans it for the last coach booked_session, the
     * last steps item (kept in stepIndex), and the last bot action_card with an open_question
     * button.
     */
    private void cleanDataAndIndex() {
        chatData.setData(chatData.getCleanData());
        int bookedIndex = -1;
        int questionIndex = -1;
        for (int i = 0; i < chatData.getData().size(); i++) {
            DataItem item = chatData.getData().get(i);
            String type = item.getType();
            if (!TextUtils.isEmpty(type) && item.getSenderType().equals("coach") && type.equals("booked_session")) {
                bookedIndex = i;
            }
            if (!TextUtils.isEmpty(type) && item.getType().equals("steps")) {
                stepIndex = i;
            }
            if (!TextUtils.isEmpty(type) && item.getSenderType().equals("bot") && type.equals("action_card")) {
                for (CardsItem.Buttons button : item.getButtons()) {
                    if (!TextUtils.isEmpty(button.getButtonAction())
                            && button.getButtonAction().equals("open_question")) {
                        questionIndex = i;
                    }
                }
            }
        }
        // Buttons of coach action cards before the latest booking or question are no longer usable
        if (bookedIndex != -1 || questionIndex != -1) {
            int lastIndex = questionIndex > bookedIndex ? questionIndex : bookedIndex;
            // Walks from the later of the two positions down to 1, so position 0 is never cleared.
            // For example, a booking at 7 and a question at 4 clear coach action cards from 7 down
            // to 1.
            for (; lastIndex > 0; lastIndex--) {
                DataItem item = chatData.getData().get(lastIndex);
                String type = item.getType();
                if (!TextUtils.isEmpty(type) && type.equals("action_card") && item.getSenderType().equals("coach")) {
                    item.getButtons().clear();
                    chatAdapter.notifyItemChanged(lastIndex);
                }
            }
        }
    }

    @Override
    public void hideLoading() {
        if (notificationBanner != null) {
            if (notificationBanner.getVisibility() == View.VISIBLE) {
                handler.removeCallbacksAndMessages(null);
            } else {
                setViewVisibility(notificationBanner, View.VISIBLE);
            }
            handler.postDelayed(this::hideNotificationBanner, 2000);
        }
    }

    private void hideNotificationBanner() {
        if (notificationBanner != null && notificationBanner.getVisibility() == View.VISIBLE)
            setViewVisibility(notificationBanner, View.GONE);
    }

    /**
     * Posts the change to the UI thread; with no activity, the change is dropped.
     */
    private void setViewVisibility(View view, int visibility) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> setVisible2(view, visibility));
        }
    }

    private static void setVisible2(View view, int visibility) {
        view.setVisibility(visibility);
    }

    private void showEmptyState() {
        if (loadingLayout != null) {
            messageInputBar.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading() {
        if (getActivity() != null)
            getActivity().runOnUiThread(this::showEmptyState);
    }

    @Override
    public void setHistory(CoachDataModel dataModel) {
        chatData.getData().addAll(dataModel.getCleanData());
        if (!TextUtils.isEmpty(dataModel.getPreviousUrl())) {
            this.previousUrl = dataModel.getPreviousUrl();

        }
        if (chatAdapter != null) {
            chatList.setVisibility(View.INVISIBLE);
            messageInputBar.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            AppUtils.fadeOut(loadingLayout, 500);
            chatAdapter.notifyDataSetChanged();
            cleanDataAndIndex();
            scheduleScroll(100, false);
            chatList.postDelayed(this::onChatLoaded, 500);
        } else Logger.log("coachChatAdapter", "null");
    }

    private void onChatLoaded() {
        scheduleScroll(100, false);
        AppUtils.fadeIn(chatList, 500);
        chatList.setVisibility(View.VISIBLE);
        int total = chatData.getData().size();
        if (total > 0) {
            final DataItem insertData = chatData.getData().get(total - 1);
            // The input stays hidden for an empty chat, when the last item disables messaging, or
            // when messaging is disabled globally.
            messageInputBar.setVisibility(insertData.isDisableCoachMessaging() || SubscriptionManager.isCoachMessagingDisabled() ? View.GONE : View.VISIBLE);
        } else messageInputBar.setVisibility(View.GONE);
    }


    private void observeLayout() {
        final View activityRootView = rootView.findViewById(R.id.chat_view);
        // The listener fires on every global layout pass and detects the keyboard from the view
        // height.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> this.onLayoutChanged(activityRootView));
    }

    private void onLayoutChanged(View activityRootView) {
        // A gap of more than 200 dp between the root view and chat_view counts as an open
        // keyboard, and only the change from closed to open scrolls to the end. For example, at
        // density 3 a 1920 px root with a 1200 px chat view leaves 720 px, which is above 600 px,
        // so it counts as open.
        int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
        if (getContext() != null) {
            if (heightDiff > AppUtils.dipToPxFloat(getContext(), 200)) {
                if (!keyboardVisible) {
                    scheduleScroll(50, false);
                }
                keyboardVisible = true;
            } else if (keyboardVisible) {

                keyboardVisible = false;
            }
        }
    }

    private void scheduleScroll(long delay, boolean force) {
        // Moves to the UI thread and then posts the scroll on chatList after the delay; force
        // selects SnapScroller's fast speed.
        if (getActivity() != null)
            getActivity().runOnUiThread(() -> postScroll(force, delay));
    }

    private void postScroll(boolean force, long delay) {
        chatList.postDelayed(() -> scrollToEnd(force), delay);
    }

    private void scrollToEnd(boolean fast) {
        // Targets the position equal to the adapter's item count; without a context, layout
        // manager or adapter, nothing happens.
        if (getContext() != null) {
            LinearSmoothScroller smoothScroller = new SnapScroller(this, getContext(), fast);
            if (chatLayoutManager != null) {
                if (chatAdapter != null) {
                    smoothScroller.setTargetPosition(chatAdapter.getItemCount());
                    chatLayoutManager.startSmoothScroll(smoothScroller);
                }
            }
        }
    }

    private void fetchCoachPlans() {
        // Requests coach plans for users without coach access. Each payment-mode source replaces
        // the one before: remote config first, then the coach_payment_mode query value of a launch
        // link whose host or first path segment is coach, then the event override.
        if (purchasePending) {
            return;
        }
        planTrace = FirebasePerformance.getInstance().newTrace("COACH_PLAN_TRACE");
        planTrace.start();
        loadingLayout.setVisibility(View.VISIBLE);
        String defPaymentMode = remoteConfig.getString("coach_payment_mode");
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getData() != null) {
            Uri data = getActivity().getIntent().getData();
            String url = data.getHost();
            List<String> params = data.getPathSegments();
            if (!params.isEmpty() && params.get(0) != null) {
                url = params.get(0);
            }
            if (url != null && url.equals("coach") && data.getQuery() != null && data.getQuery().contains("coach_payment_mode")) {
                defPaymentMode = data.getQueryParameter("coach_payment_mode");

            }
        }
        if (paymentModeOverride != null) {
            defPaymentMode = paymentModeOverride;
        }
        Logger.log("SessionMemory", "coach_payment_mode is " + defPaymentMode);
        String variant = remoteConfig.getString("coach_screen_display_type");
        purchaseVariant = remoteConfig.getString("purchase_options_variant");
        Call<BootCampModel> plansCall = ApiClient.getInstance().getBotApiService()
                .getV2Plans(defPaymentMode, variant, purchaseVariant);
        plansCall.enqueue(new Callback<BootCampModel>() {
            @Override
            public void onResponse(Call<BootCampModel> call, Response<BootCampModel> response) {
                // A reply with a CTA starts the store-pricing flow and caches the packs and CTA
                // for the renew button. Once pricing arrives, purchasePending makes later reloads
                // skip this request.
                if (getActivity() != null) {
                    if (response.body() != null && response.code() == 200) {
                        if (response.body().getCta() != null) {
                            runPurchaseFlow(response.body().getCta(), response.body());
                        }
                        if (response.body().getCoachPacks() != null) {
                            coachPacks = response.body().getCoachPacks();
                        }
                        if (response.body().getCta() != null) {
                            planDetails = response.body().getCta();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BootCampModel> call, Throwable t) {
                Logger.log("", "");
            }
        });
    }

    @Override
    public void runAfterAuth(Runnable runnable) {
        if (getActivity() != null)
            getActivity().runOnUiThread(() -> runWithActivity(runnable));
    }

    private void runWithActivity(Runnable runnable) {
        // The host must be a BillingBaseActivity, or this cast throws ClassCastException.
        BillingBaseActivity activity = (BillingBaseActivity) getActivity();
        if (activity != null)
            activity.connectBilling(new BillingCallback(this, activity, runnable));
    }

    void verifyPurchases(BillingBaseActivity activity, Runnable runnable, JSONArray content) {
        // Sends the purchase array to SubscriptionManager. On success it runs the runnable and
        // finishes the billing flow, but only while attached; errors only finish the flow. Each
        // consumed token is passed to consumePurchase with its result ignored, and success
        // handling then runs without waiting for those calls.
        SubscriptionManager subscriptionManager = SubscriptionManager.withListener(new SubscriptionManager.SubscriptionListener() {
            @Override
            public void onSuccess() {
                Logger.log("in flavour call", "");
                if (getActivity() != null) {
                    runnable.run();
                    activity.getBillingManager().finishFlow();
                }
            }

            @Override
            public void onError2() {
                activity.getBillingManager().finishFlow();
            }

            @Override
            public void onTokensConsumed(List tokens) {
                for (String token :
                        (List<String>) tokens) {
                    activity.getBillingManager().consumePurchase(token,
                            (billingResult, s) -> {
                                // no action
                            });
                }
                onSuccess();
            }
        });
        subscriptionManager.verifySubscription(content);
    }

    private void applyPricing(BootCampModel campModel, String price, String introPrice) {
        // Fills the price placeholders and then shows the plans. {price} in the subtitle and
        // button tag becomes the price, while {intro_price} in the subtitle and the CTA hint go
        // through applyIntroPrice. The adapter is created before fetchReview, whose reply writes
        // into it.
        if (getActivity() != null) {
            String model = campModel.getSubTitle().replace("{price}", price);
            campModel.setSubTitle(model);
            String pr = campModel.getPricingButtonTag();
            if (!TextUtils.isEmpty(pr)) {
                pr = pr.replace("{price}", price);
                campModel.setPricingButtonTag(pr);
            }
            if (model.contains("{intro_price}"))
                campModel.setSubTitle(applyIntroPrice(model, price, introPrice));
            String hint = campModel.getCta().getButtonHint();
            campModel.getCta().setButtonHint(applyIntroPrice(hint, price, introPrice));
            planAdapter = new BootCampAdapter(campModel, this);
            planList.setAdapter(planAdapter);
            fetchReview();
            loadingLayout.setVisibility(View.GONE);
        }
    }

    private String applyIntroPrice(String str, String price, String introPrice) {
        // Empty text or an empty price gives "". Without an intro price, the placeholder is
        // dropped; with one, it becomes strike markup. For example, "{intro_price} then {price}"
        // with price 9.99 and intro 4.99 gives "<strike>9.99</strike> 4.99 then 9.99".
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(price)) {
            if (TextUtils.isEmpty(introPrice))
                return str.replace("{price}", price).replace("{intro_price}", "");
            return str.replace("{price}", price)
                    .replace("{intro_price}", "<strike>{real_price}</strike> {introductory}")
                    .replace("{real_price}", price).replace("{introductory}", introPrice);
        } else return "";
    }

    private void fetchReview() {
        // A 200 reply adds the reviews and their header to planAdapter; failures are only logged.
        Call<BootCampReview> reviewCall = ApiClient.getInstance().getBotApiService().getReview();
        reviewCall.enqueue(new Callback<BootCampReview>() {
            @Override
            public void onResponse(Call<BootCampReview> call, Response<BootCampReview> response) {
                if (response.body() != null && response.code() == 200) {
                    planAdapter.setItems(response.body().getReviews(), response.body().getHeader());
                }
            }

            @Override
            public void onFailure(Call<BootCampReview> call, Throwable t) {
                Logger.log("EXCEPTION", "Failed " + t.getLocalizedMessage());
            }
        });
    }

    private void showContent(boolean fetchCoach) {
        // True shows the chat pane and hides the others. False hides the progress pane, requests
        // plans and shows errorView, which holds the plan list.
        if (fetchCoach) {
            contentView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
        } else {
            LinearLayout noSubscription = findChildView(R.id.progress_layout);
            noSubscription.setVisibility(View.GONE);
            fetchCoachPlans();
            errorView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }
    }

    private void handlePostback(Map action) {
        // Acts only on a map whose action is postback, sending an empty postback to its uri. A
        // book_session reply refreshes subscription status; when that succeeds, the state reloads
        // and booking opens with source postback.
        if (action != null && action.containsKey("action") && ((String) action.get("action")).equals("postback")) {
            Call<Cta> callCta = ApiClient.getInstance().getBotApiService().postBack(((String) action.get("uri")), new HashMap<>());
            callCta.enqueue(new Callback<Cta>() {
                @Override
                public void onResponse(Call<Cta> call, Response<Cta> response) {
                    if (response.code() == 200 && response.body() != null) {
                        String action = response.body().getAction();
                        if ("book_session".equals(action)) {
                            SubscriptionManager.SubscriptionListener subscriptionListener = new SubscriptionManager.SubscriptionListener() {
                                @Override
                                public void onSuccess() {
                                    ChatApplication.logEventByName("COACH_RENEW_CTA_CLICKED");
                                    reloadCoachState();
                                    Intent intent = new Intent(getContext(), BookSessionActivity.class);
                                    intent.putExtra("source", "postback");
                                    startActivityForResult(intent, BOOK_SESSION_REQUEST_CODE);
                                    Toast.makeText(getContext(), "Your subscription is active", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onError2() {
                                    // no action
                                }

                                @Override
                                public void onTokensConsumed(List tokens) {
                                    // no action
                                }
                            };
                            SubscriptionManager subscriptionManager = SubscriptionManager.withListener(subscriptionListener);
                            subscriptionManager.fetchSubscriptionStatus();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Cta> call, Throwable t) {
                    Logger.log("Failed", "" + call.request().url());

                }
            });
        }
    }

    private void fetchPurchaseOptions() {
        // The payment mode from SubscriptionManager wins over remote config when it is non-empty.
        // The overlay hides on every outcome, and a 200 reply with a body opens plan details. The
        // local purchaseVariant hides the field of the same name.
        String paymentMode = remoteConfig.getString("coach_payment_mode");
        if (!TextUtils.isEmpty(SubscriptionManager.getCoachPaymentMode()))
            paymentMode = SubscriptionManager.getCoachPaymentMode();
        String purchaseVariant = remoteConfig.getString("purchase_options_variant");
        Call<PlanDetailsModel> call = ApiClient.getInstance().getBotApiService().getPurchaseOptions(paymentMode);
        call.enqueue(new Callback<PlanDetailsModel>() {
            @Override
            public void onResponse(Call<PlanDetailsModel> call, Response<PlanDetailsModel> response) {
                if (response.code() == 200) {
                    loadingLayout.setVisibility(View.GONE);
                    if (response.body() != null)
                        settingsListener.openPlanDetails(response.body().getPurchaseOptions(), response.body(), "COACH_CHAT", purchaseVariant);
                } else {
                    loadingLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<PlanDetailsModel> call, Throwable t) {
                Logger.log("CoachChatFragment", "onFailure: " + "server error");
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    private synchronized void triggerSync() {
        // Synchronized on the fragment; it resets the timer only while a service is connected.
        if (syncService != null)
            syncService.resetTimer();
    }

    private void openUrl(String link) {
        // Passes the given string itself, such as take_consent, to the full-screen viewer without
        // changing it.
        AppUtils.showFullScreenImage(link, getChildFragmentManager(), false);
    }

    private void fetchCoachWebViews() {
        // Uses the same one-second debounce as step taps and shows a blocking progress dialog. A
        // 200 reply shows CoachInfo with the returned list, and the dialog hides on every outcome.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        showProgressDialog(TranslationManager.getTranslation(getContext(), "please_wait", R.string.please_wait));
        Call coachWebViews;
        coachWebViews = ApiClient.getInstance().getCoachService().getCoachWebViews();
        coachWebViews.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.body() != null && response.code() == 200) {
                    CoachInfo coachInfo = CoachInfo.newInstance((ArrayList) response.body());
                    coachInfo.showFragment(getChildFragmentManager().beginTransaction(), "coachInfo");
                }
                hideLoadingDialog();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                hideLoadingDialog();
            }
        });
    }

    private void onSupportClicked(View view) {
        fetchCoachWebViews();
    }

    @Override
    public void onHelpRequested() {
        ChatApplication.logEventByName("COACH_FAQ_SEEN");
        // The FAQ page opened depends on AppConfig.isProduction.
        if (AppConfig.isProduction) {
            AppUtils.showFullScreenImage("https://bot.coachapp.example/bootcamp/faq", getChildFragmentManager(), true);
        } else {
            AppUtils.showFullScreenImage("https://dev.bot.coachapp.example/bootcamp/faq", getChildFragmentManager(), true);
        }
    }

    @Override
    public void onAuthFailed() {
        // A failed coach authentication triggers a fresh subscription-status request.
        SubscriptionManager.newInstance().fetchSubscriptionStatus();
    }

    @Override
    public void onUnavailable() {
    }

    @Override
    public void retryItem(DataItem item) {
        item.setNotSend(false);
        item.setRetryVisible(true);
        chatAdapter.notifyDataSetChanged();
        try {
            Call<CoachDataModel> call = ApiClient.getInstance().getCoachService()
                    .sendMessage(JsonRequestBodies.toJsonBody(item.getJsonObject()));
            call.enqueue(new Callback<CoachDataModel>() {
                @Override
                public void onResponse(Call<CoachDataModel> call, Response<CoachDataModel> response) {
                    ChatApplication.logEventByName("CM_SENT");
                    if (response.body() != null && response.code() == 200) {
                        Logger.log("message sent: ", "yes");
                        item.setRetryVisible(false);
                        item.setId(response.body().getId());
                        item.setTimeStamp(response.body().getTimeStamp());
                        item.setSentAt(response.body().getSentAt());
                        item.resetParsedTime();
                        chatAdapter.notifyDataSetChanged();
                    } else {
                        onSendFailed(response, item, false);
                    }
                }

                @Override
                public void onFailure(Call<CoachDataModel> call, Throwable t) {
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), R.string.message_failed, Toast.LENGTH_SHORT).show();
                    Bundle bundle = new Bundle();
                    if (t instanceof IOException) {
                        bundle.putString("ERROR", "NETWORK ISSUE");
                    } else {
                        bundle.putString("ERROR", "SERVER ISSUE");
                    }
                    ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("CM_SENT_FAIL", bundle));
                    int index = chatData.getData().indexOf(item);
                    if (index >= 0 && index < chatData.getData().size()) {
                        chatData.getData().get(index).setNotSend(true);
                        chatData.getData().get(index).setRetryVisible(false);
                        chatAdapter.notifyDataSetChanged();
                    }
                }
            });
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getLocalizedMessage());
        }
    }

    @Override
    public void openUrl(String url, String fileName, boolean permitted) {
        // Downloads only when permitted and attached: through FileDownloadActivity on Android R
        // and later, or through PdfDownloader before that.
        if (getActivity() != null && permitted) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                startActivity(FileDownloadActivity.createIntent(getActivity(), url, fileName));
            } else {
                PdfDownloader.Helper.startDownload(url, fileName, getActivity(), null);
            }
        }
    }

    @Override
    public void deleteItems(List list, DataItem item) {
        int index = list.indexOf(item);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getResources().getString(2132017319));
        builder.setTitle(getResources().getString(2132017211));
        builder.setPositiveButton(getResources().getString(2132017739), (dialog, which) -> onDeleteConfirmed(list, index, item));
        builder.setNegativeButton(getResources().getString(2132017248), (dialog, which) -> onDeleteCancelled(list, index));
        builder.show();
    }

    private void onDeleteConfirmed(List list, int index, DataItem item) {
        ((DataItem) list.get(index)).setDeleted(false);
        chatAdapter.notifyDataSetChanged();
        deleteMessage(list, item);
    }

    private void onDeleteCancelled(List list, int index) {
        ((DataItem) list.get(index)).setDeleted(false);
        chatAdapter.notifyDataSetChanged();
    }

    private void deleteMessage(List list, DataItem item) {
        // Sends the id as a text/plain body, and an item without an id is never sent. A 200 reply
        // marks the item at the remembered index as deleted; otherwise the toast depends on
        // whether the item is already deleted or is local.
        int index = list.indexOf(item);
        if (item.getId() != null) {
            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), item.getId());
            ApiClient.getInstance().getCoachService().deleteImages(body).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    if (response.code() == 200) {
                        ((DataItem) list.get(index)).setDeleted(true);
                        chatAdapter.notifyDataSetChanged();
                        Toast.makeText(getActivity(), getResources().getString(2132017456), Toast.LENGTH_SHORT).show();
                    } else if (item.getDeleted()) {
                        Toast.makeText(getActivity(), getResources().getString(2132017201), Toast.LENGTH_SHORT).show();
                        chatAdapter.notifyDataSetChanged();
                    } else {
                        if (item.isLocal()) {
                            Toast.makeText(getActivity(), getResources().getString(2132017457), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(2132017606), Toast.LENGTH_SHORT).show();
                        }
                        chatAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    Logger.log("EXCEPTION", t.getLocalizedMessage());
                }
            });
        } else {
            Toast.makeText(getActivity(), "Not deleted", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void starItem(DataItem item, ObjectCallback callback) {
        // The item travels in the dialog's arguments under message_data, and the callback is
        // handed to the dialog directly.
        StarredMessageDialog dialog = new StarredMessageDialog();
        dialog.setCallback(callback);
        Bundle bundle = new Bundle();
        bundle.putSerializable("message_data", item);
        dialog.setArguments(bundle);
        dialog.show(getActivity().getSupportFragmentManager(), "STARRED_MESSAGE_DIALOG");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles request code 100 only, and a grant calls onPermissionGranted.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted();
            } else {
                Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void onPermissionGranted() {

    }

    private void showConfirmDialog(boolean illegal) {
        // True explains a rejected character; false shows the financial_info message used when the
        // 2000-character limit is hit.
        new AlertDialog.Builder(getActivity())
                .setMessage(illegal ? R.string.illegal_character_error : R.string.financial_info)
                .setPositiveButton(R.string.got_it, CoachChatFragment::dismissDialog).show();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onScrollRequested() {
        Logger.log("triedScroll", "Has focus : " + messageInput.hasFocus());
        // Jumps without animation to the position equal to the list size.
        chatList.scrollToPosition(chatData.getData().size());
    }

    private void showProgressDialog(String message) {
        // Keeps one dialog at a time: a call while one exists is ignored, even when the message
        // differs.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
            loadingDialog.setMessage(message);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    private void runPurchaseFlow(PlanDetailsModel campModel, BootCampModel bootCampModel) {
        // Connects billing and, once the service is ready, fetches store pricing for the single
        // CTA plan. Loaded prices set purchasePending, stop the plan trace and apply the first
        // price on the UI thread.
        BillingBaseActivity activity = (BillingBaseActivity) requireActivity();
        BillingManager.BillingListener callback = new BillingManager.BillingListener() {
            @Override
            public void onPurchasesFound(List purchases) {
                Logger.log("", "");
            }

            @Override
            public void onBillingResponse(int responseCode) {
                // no action
            }

            @Override
            public void onPurchasesLoaded(JSONArray content) {
                // no action
            }

            @Override
            public void onServiceReady() {
                List<PlanDetailsModel> models = new ArrayList<>();
                models.add(campModel);
                activity.fetchPricing(models, new StringCallback() {
                    @Override
                    public void onItemsLoaded(List details) {
                        purchasePending = true;
                        planTrace.stop();
                        if (details.size() > 0 && getActivity() != null) {
                            getActivity().runOnUiThread(() -> applyPricing(bootCampModel,
                                    ((StringCallback.PriceDetails) details.get(0)).getPrice(),
                                    ((StringCallback.PriceDetails) details.get(0)).getFormattedPrice()));
                        }
                    }

                    @Override
                    public void onTextReceived(String message) {
                        // Errors longer than 10 characters are cut to 9 before logging, so
                        // "timeout_error_x" logs "timeout_e". The default_price_on_error flag then
                        // decides between finishing the flow and showing a toast.
                        String err = TextUtils.isEmpty(message) ? "null" : message;
                        if (err.length() > 10) {
                            err = err.substring(0, 9);
                        }
                        ChatApplication.logEventWithValue("BILLING_MANAGER_FAILED", err, "ERROR");
                        if (remoteConfig.getBoolean("default_price_on_error")) {
                            activity.getBillingManager().finishFlow();
                        } else
                            Toast.makeText(activity, "" + err, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onItemsFailed(List details) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                onItemsLoaded(details);
                                activity.getBillingManager().finishFlow();
                            });
                        }
                    }
                });
            }

            @Override
            public void onBillingFailed() {
                Toast.makeText(activity, "failed", Toast.LENGTH_SHORT).show();
            }
        };
        activity.connectBilling(callback);
    }
}
