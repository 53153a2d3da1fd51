/*
 * Runs a chat screen with a coach. On creation it tracks an open event and builds the layout, then
 * uses consent and access-code state to show either the message list or an empty state that asks
 * for consent. Showing the list calls fetchMessages2(true). That method uses the cached coach
 * token, authenticating first if the token is missing or rejected, then reloads all messages and
 * starts a timer that polls every 3 seconds for newer ones. Sent messages are added to the list
 * before they are posted, and a pull-to-refresh gesture prepends older pages using
 * paginationQuery. The send button, messageCallback and the refresh listener all write into the
 * single messages model that the adapter reads.
 */
package bot.touchkin.ui.coach;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bot.touchkin.R;
import bot.touchkin.adapter.MessageAdapter;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.data.consent.ConsentManager;
import bot.touchkin.model.DataItem;
import bot.touchkin.model.CoachProfile;
import bot.touchkin.model.CoachDataModel;
import bot.touchkin.model.PlanOption;
import bot.touchkin.model.SyncModel;
import bot.touchkin.prefs.CacheManager;
import app.api.ApiClient;
import bot.touchkin.resetapi.RequestBodies;
import app.base.BillingBaseActivity;
import bot.touchkin.ui.fragments.ChatFragment;
import bot.touchkin.ui.listeners.CoachListener;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.NetworkUtils;
import bot.touchkin.utils.ThemeManager;
import bot.touchkin.utils.ViewTinter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as both the adapter's message listener and a coach listener, and many of those callbacks
 * have empty bodies here.
 */
public class CoachActivity extends BillingBaseActivity implements MessageAdapter.MessageListener,CoachListener {

    private RecyclerView recyclerView;
    private MessageAdapter adapter;
    private EditText messageInput;
    private View dragView;
    /**
     * The one list behind the adapter, so every insert, prepend or clear must go through getData()
     * followed by an adapter notification.
     */
    private CoachDataModel messages;
    private LinearLayoutManager layoutManager;
    private Handler handler;
    private TextView titleText;
    private ImageView sliderImage;
    private View emptyStateView;
    private Button emptyStateButton;
    private View hintView;
    private final CacheManager cacheManager = CacheManager.getInstance();

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * The fade transition is set before super.onPause so it applies to the transition that is
     * pausing this screen.
     */
    @Override
    protected void onPause() {
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on the main thread, so the no-argument Handler posts to the main looper; it is
        // later used to re-enable the consent button.
        handler = new Handler();
        // Must exist before initViews, which passes it to the MessageAdapter constructor.
        messages = new CoachDataModel();
        // setStatusBarColor needs API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, ThemeManager.getInstance().statusBarColor));
        }
        Bundle activityOpenBundle = AnalyticsUtils.AnalyticsEvent.buildSourceBundle("BOTTOM_BAR");
        ChatApplication.track(new AnalyticsUtils.AnalyticsEvent("COACH_OPENED", activityOpenBundle));
        // The layout has to be inflated before any findViewById call below.
        setContentView(R.layout.activity_coach);
        TextView wysaText = findViewById(R.id.wysa);
        ViewTinter.tint(new TextView[]{findViewById(R.id.coach), wysaText});

        // initViews runs refreshConsentState, which already calls setupInputListeners, so the next
        // call simply replaces the same listeners.
        initViews();
        setupInputListeners();

        ((TextView)findViewById(R.id.user_name)).setText("Coach");

        // These toolbar controls have no use on the coach screen, so they are hidden; INVISIBLE
        // keeps their space in the layout and GONE does not.
        findViewById(R.id.book_mark).setVisibility(View.GONE);

        findViewById(R.id.navigation_button).setVisibility(View.INVISIBLE);
        findViewById(R.id.theme_toggle).setVisibility(View.INVISIBLE);
        ImageView imageView = findViewById(R.id.chat_profile_image);
        imageView.setImageResource(R.drawable.femaledoc);
        imageView.setPadding(20,20,20,20);
        // The switch button opens Wysa through AppUtils and does not close this screen.
        findViewById(R.id.switch_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatApplication.track("WYSA_ICON_CLICKED");
                AppUtils.openWysa(getSupportFragmentManager());
            }
        });
    }

    /**
     * Closes this screen.
     */
    public void onWysaClick(View v) {
        finish();
    }

    public void onCoachClick(View v) {

    }

    /**
     * Binds the views and configures the list, then applies the consent state; refreshConsentState
     * comes last because it uses dragView, emptyStateView, hintView and emptyStateButton.
     */
    void initViews() {
        titleText = findViewById(R.id.coach_title);
        sliderImage = findViewById(R.id.slider_image);
        dragView = findViewById(R.id.dragView);
        emptyStateView = findViewById(R.id.empty_state_coach);
        hintView = findViewById(R.id.hint_coach);
        recyclerView = findViewById(R.id.coach_panel_recycler);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Stacking from the end keeps a short conversation pinned to the bottom, next to the input
        // box.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MessageAdapter(messages, this);
        recyclerView.setAdapter(adapter);
        messageInput = findViewById(R.id.message_input);
        emptyStateButton = findViewById(R.id.empty_state_coach_btn);
        // Opens the chat fragment as a dialog, so the user can enter a code without leaving this
        // screen.
        findViewById(R.id.empty_state_coach_have_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatFragment.newInstance().show(getSupportFragmentManager(),"chatfragment");
            }
        });
        setupSwipeRefresh();
        refreshConsentState();
    }

    /**
     * Picks one of three states. Consent given with an access code shows the chat. No consent
     * shows the empty state with a button that starts the consent flow. Consent given without a
     * code shows the empty state with consent text and attaches no click listener in that branch.
     */
    public void refreshConsentState() {
        setupInputListeners();
        if (ConsentManager.isConsentGiven() && ConsentManager.hasAccessCode()) {
            showChatPanel(true);
        } else if (!ConsentManager.isConsentGiven()) {
            showChatPanel(false);
            emptyStateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling the button blocks repeated taps; it is re-enabled 200 ms later,
                    // after finishWithConsent's 100 ms delay.
                    v.setEnabled(false);
                    ChatApplication.track("CONSENT_TRIGGERED");
                    finishWithConsent();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            emptyStateButton.setEnabled(true);
                        }
                    }, 200);
                }
            });
            // With a code already present, the have-code link is hidden and the button shows the
            // consent description instead of the consent text.
            if (ConsentManager.hasAccessCode()) {
                findViewById(R.id.empty_state_coach_have_code).setVisibility(View.INVISIBLE);
                emptyStateButton.setText(R.string.consent_desc);
            } else {
                emptyStateButton.setText(ConsentManager.getConsentText());
            }
        } else {
            emptyStateButton.setText(ConsentManager.getConsentText());
            showChatPanel(false);
        }

    }

    /**
     * Each call with true starts a full reload and restarts polling, so calling it repeatedly
     * resets the list.
     */
    private void showChatPanel(boolean show) {
        if (show) {
            fetchMessages2(true);
            dragView.setVisibility(View.VISIBLE);
            emptyStateView .setVisibility(View.GONE);
            hintView.setVisibility(View.VISIBLE);
        } else {
            emptyStateView.setVisibility(View.VISIBLE);
            dragView.setVisibility(View.GONE);
            hintView.setVisibility(View.GONE);
        }

    }

    void setupInputListeners() {

        findViewById(R.id.send_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty only checks length, so input made only of spaces is still
                // sent.
                if (TextUtils.isEmpty(messageInput.getText().toString())) {
                    Toast.makeText(CoachActivity.this, "please enter something", Toast.LENGTH_SHORT).show();
                    return;
                }
                DataItem message = new DataItem();
                message.setSenderType("user");
                message.setMessage(messageInput.getText().toString());
                message.setUser(CacheManager.getInstance().get(CacheManager.CacheKey.ID));
                // The message is added to the list before the network call, so the user sees it at
                // once; a failed send shows a toast but leaves the message in the list.
                messages.getData().add(message);
                adapter.notifyItemInserted(messages.getData().size());
                messageInput.getText().clear();
                scrollToBottom(true);
                try {
                    // The response body is not read; success only records an analytics event.
                    ApiClient.getInstance().getCoachService().sendMessage(RequestBodies.create(message.getJsonObject())).enqueue(new retrofit2.Callback<CoachDataModel>() {
                        @Override
                        public void onResponse(Call<CoachDataModel> call, Response<CoachDataModel> response) {
                            ChatApplication.track("COACH_MESSAGE_SENT");
                        }

                        @Override
                        public void onFailure(Call<CoachDataModel> call, Throwable t) {
                            Toast.makeText(CoachActivity.this, "Connectivity issue...", Toast.LENGTH_SHORT).show();
                            ChatApplication.track("COACH_MESSAGE_SENT_FAIL");
                        }
                    });
                } catch (Exception e) {

                }
            }
        });

        messageInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Scrolls to the end 500 ms after any focus change, whether focus was gained or
                // lost.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.log("triedScroll", "Has focus : " + messageInput.hasFocus());
                        recyclerView.scrollToPosition(messages.getData().size());
                    }
                }, 500);
            }
        });
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onItemRangeChanged(int start, int count) {

    }

    @Override
    public void onMessageSelected(DataItem message) {

    }

    /**
     * Can be called from any thread because the work is posted to the UI thread; the 100 ms delay
     * and the zero-count check keep it from scrolling an empty list.
     */
    protected void scrollToBottom(boolean animate) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (recyclerView.getAdapter().getItemCount() != 0) {
                            recyclerView.smoothScrollToPosition(messages.getData().size());
                        }
                    }
                }, 100);
            }
        });
    }

    /**
     * Assigned in setupSwipeRefresh and used by the refresh listener to stop the spinner.
     */
    SwipeRefreshLayout swipeLayout;
    /**
     * Expects paginationQuery to hold exactly one key=value pair. For example, "?before=42" has
     * its question marks stripped to "before=42" and is split into the map {before: 42}. An empty
     * query, or any text with no '=' or more than one '=', stops the spinner without making a
     * request. The stripped form is written back into paginationQuery.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (TextUtils.isEmpty(CoachActivity.this.paginationQuery)){
                swipeLayout.setRefreshing(false);
                return;
            }
            CoachActivity.this.paginationQuery = CoachActivity.this.paginationQuery.replace("?","");
            String[] splittedPagination = CoachActivity.this.paginationQuery.split("=");
            if (splittedPagination.length!=2){
                swipeLayout.setRefreshing(false);
                return;
            }
            final String key = splittedPagination[0];
            final String value = splittedPagination[1];

            Map<String,String> map = new HashMap<>();
            map.put(key,value);

            ApiClient.getInstance().getCoachService().loadCoachMessages(map).enqueue(new Callback<CoachDataModel>() {
                @Override
                public void onResponse(Call<CoachDataModel> call, Response<CoachDataModel> response) {
                    // A missing previous URL sets paginationQuery to "", so any later pull stops
                    // at once.
                    if (response!=null && response.code()==200) {
                        if (!TextUtils.isEmpty(response.body().getPreviousUrl()))
                            paginationQuery = response.body().getPreviousUrl();
                        else
                            paginationQuery = "";

                        if (adapter != null) {
                            final int count = response.body().getData().size();
                            // Older messages go in at index 0. The list then scrolls to count - 1,
                            // the last of the newly loaded batch: with 20 loaded it scrolls to
                            // position 19, next to the messages shown before.
                            CoachActivity.this.messages.getData().addAll(0, response.body().getData());
                            adapter.notifyRangeInserted(0, response.body().getData().size());
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (count > 0)
                                        recyclerView.smoothScrollToPosition(count - 1);
                                }
                            }, 100);
                        }
                    }
                    // Runs for every response code, so the spinner never stays on after a reply.
                    swipeLayout.setRefreshing(false);
                }

                @Override
                public void onFailure(Call<CoachDataModel> call, Throwable t) {
                    swipeLayout.setRefreshing(false);
                }
            });
        }
    };

    /**
     * Holds the query for the next older page; an empty value means no older page is known.
     */
    String paginationQuery = "";
    /**
     * Serves both the full reload and each poll, and always appends to the end of the list. It
     * only overwrites paginationQuery when the reply carries a previous URL, so a poll without one
     * keeps the existing query. Any status other than 200 shows its code in a toast.
     */
    Callback messageCallback = new Callback<CoachDataModel>() {
        @Override
        public void onResponse(Call<CoachDataModel> call, Response<CoachDataModel> response) {
            if (response!=null && response.code()==200) {
                if (!TextUtils.isEmpty(response.body().getPreviousUrl()))
                    paginationQuery = response.body().getPreviousUrl();
                if (adapter != null) {
                    if (!response.body().getData().isEmpty())
                        ChatApplication.track("COACH_MESSAGE_RECEIVED");
                    CoachActivity.this.messages.getData().addAll(response.body().getData());
                    adapter.refresh();
                    scrollToBottom(true);
                }
            }else {
                ChatApplication.track("COACH_MESSAGE_RECEIVED_FAIL");
                Toast.makeText(CoachActivity.this, "Server issue " + response.code(), Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onFailure(Call<CoachDataModel> call, Throwable t) {
            ChatApplication.track("COACH_MESSAGE_RECEIVED_FAIL");
        }
    };

    int retryCount = 0;

    /**
     * shouldClear true means a full reload that also starts polling; false means an incremental
     * poll that fetches only when the sync reply reports something available. Both Retrofit calls
     * are built but only one is enqueued, and a Retrofit Call sends nothing until it is executed
     * or enqueued. The incremental fetch starts from the sync reply's from value.
     */
    void fetchMessages2(final boolean shouldClear) {
        String token = cacheManager.get(CacheManager.CacheKey.COACH_TOKEN);
        if (!TextUtils.isEmpty(token)){
            ApiClient.getInstance().getCoachService().syncMessage("user").enqueue(new Callback<SyncModel>() {
                @Override
                public void onResponse(Call<SyncModel> call, retrofit2.Response<SyncModel> response) {
                    if (response!=null && response.code()==200) {
                        if (response.body().isAvailable() || shouldClear) {
                            if (shouldClear){
                                // startPolling cancels any earlier timer first, so repeated full
                                // reloads never stack up timers.
                                startPolling();
                            }
                            Call<CoachDataModel> apiCall = ApiClient.getInstance().getCoachService().v2FetchMessages("user", "" + response.body().getFrom());
                            Call<CoachDataModel> initialCall = ApiClient.getInstance().getCoachService().loadCoachMessages();
                            if (shouldClear) {
                                // The list is cleared before the initial load is enqueued, so
                                // messageCallback refills it from empty.
                                messages.getData().clear();
                                initialCall.enqueue(messageCallback);
                            } else
                                apiCall.enqueue(messageCallback);
                        }
                    }else {
                        if (response!=null && response.code()==401){
                            // Clearing the token first is required, because authenticateCoach does
                            // nothing while a coach token is cached; on success it calls
                            // fetchMessages2(true) again.
                            CacheManager.getInstance().put(CacheManager.CacheKey.COACH_TOKEN,null);
                            authenticateCoach();
                        }
                    }

                }

                @Override
                public void onFailure(Call<SyncModel> call, Throwable t) {

                }
            });
        }else {
            authenticateCoach();
        }
    }

    /**
     * Shows a short toast when a payment fails.
     */
    @Override
    public void onPaymentFailed() {
        Toast.makeText(this,"failed payment process",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMessagesLoaded(List<DataItem> messages, DataItem lastMessage) {

    }

    /**
     * Exchanges the app's TOKEN for a coach token and caches it, then does a full reload. It does
     * nothing if a coach token is already cached. A failed or non-200 reply is only logged, and
     * nothing is retried.
     */
    void authenticateCoach() {

        String coachToken = CacheManager.getInstance().get(CacheManager.CacheKey.COACH_TOKEN);
        if (TextUtils.isEmpty(coachToken)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("token", cacheManager.get(CacheManager.CacheKey.TOKEN));
                ApiClient.getInstance().getCoachService().auth(RequestBodies.create(jsonObject)).enqueue(new Callback<Map<String, String>>() {
                    @Override
                    public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                        if (response!=null && response.code()==200) {
                            String token = (String) response.body().get("token");
                            cacheManager.put(CacheManager.CacheKey.COACH_TOKEN, token);
                            Logger.log("coachRes", "status : " + response.code());
                            fetchMessages2(true);
                        }else {
                            Logger.log("coachRes", "status : " + response.code());
                        }

                    }

                    @Override
                    public void onFailure(Call<Map<String, String>> call, Throwable t) {
                        Logger.log("coachRes", "failedFlavourCall");
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStatusChanged(String status, boolean isTyping) {

    }

    @Override
    public void onPlanChanged(PlanOption.Tool planOption, boolean decrementCount) {

    }

    @Override
    public void onSessionStart() {

    }

    @Override
    public void onSessionStop() {

    }

    private void setupSwipeRefresh() {
        swipeLayout = findViewById(R.id.swipe_layout);

        swipeLayout.setOnRefreshListener(refreshListener);
    }

    /**
     * Replaced by startPolling on each full reload and cancelled in onDestroy.
     */
    private Timer pollTimer = new Timer();

    // Polls for new coach messages every 3 seconds while connected
    private void startPolling() {
        // A cancelled java.util.Timer cannot schedule new tasks, so a fresh Timer is created after
        // stopping the old one.
        stopPolling();
        pollTimer = new Timer();
        // The first run has zero delay, so polling starts at once, and it then repeats every 3000
        // ms on the Timer's own thread; each run is skipped while the device is offline.
        pollTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (NetworkUtils.isConnected(CoachActivity.this)) {
                    fetchMessages2(false);
                }
            }
        }, 0, 3000);
    }

    /**
     * Cancels pending runs but keeps the Timer object, which startPolling then replaces with a new
     * one.
     */
    private void stopPolling() {
        if (pollTimer!=null){
            pollTimer.cancel();
            pollTimer.purge();
        }

    }

    @Override
    public void onKeyboardShown() {

    }

    @Override
    public void onKeyboardHidden() {

    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * After 100 ms, returns RESULT_OK with type=consent to the activity that started this one,
     * then finishes.
     */
    void finishWithConsent() {
        ChatApplication.track("ASSESSMENT_SUBMITTED");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent data = new Intent();
                data.putExtra("type","consent");
                setResult(RESULT_OK, data);
                finish();
            }
        }, 100 );

    }

    /**
     * Stops the poll timer so it does not keep fetching after the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPolling();
    }

    @Override
    public void onProfileChanged(CoachProfile coachProfile) {

    }

    /**
     * Closing through the listener simply finishes the activity.
     */
    @Override
    public void close() {
        finish();
    }
}
