/*
 * Keeps a user's coach chat in step with the server. A bound client first supplies a
 * CoachListener, then resetTimer starts a repeating task that loads the message archive once and
 * afterwards asks the coach socket to sync. Sync results reach onSync, either from the socket
 * listener or from the REST fallback in sync(); onSync fetches new messages from the reported id
 * and hands them to the listener. A 401 from any call clears the stored coach token and defers
 * authenticate through the listener's runAfterAuth. authenticate exchanges the app token for a
 * coach token and resumes with sync or loadHistory, depending on historyLoaded.
 */
package bot.touchkin.services;

import app.api.ApiClient;
import app.api.CoachSocketService;
import app.api.JsonRequestBodies;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.CoachDataModel;
import bot.touchkin.model.DataItem;
import bot.touchkin.model.SyncModel;
import bot.touchkin.utils.NetworkUtils;
import bot.touchkin.utils.ObjectCallback;
import bot.touchkin.utils.Logger;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SyncCoachChat extends Service implements CoachSocketService.CoachSocketListener {

    /**
     * Returned from onBind; through LocalBinder, in-process clients get this service object
     * directly and can call setListener and resetTimer on it.
     */
    private final IBinder binder = new LocalBinder();
    /**
     * Replaced on every accepted resetTimer, because a cancelled java.util.Timer cannot schedule
     * new tasks.
     */
    private Timer timer = new Timer();
    /**
     * Set while an archive request is outstanding, so repeated timer ticks do not start a second
     * loadHistory request.
     */
    private boolean historyLoading;
    /**
     * Set while a coach auth request is outstanding; it is cleared on every return path of
     * authenticate and in both of its callbacks.
     */
    private boolean authInFlight;
    private String tag = SyncCoachChat.class.getSimpleName();
    private ContentPreference preferences;
    /**
     * SystemClock.elapsedRealtime() of the last accepted resetTimer call; starting at 0 lets the
     * first call through once the device has been up more than ten seconds.
     */
    private long lastResetTime = 0;
    /**
     * Message ids whose read acknowledgement is still in flight; an id is removed when its request
     * completes, whether it succeeded or failed.
     */
    List pendingAcks = new ArrayList<>();
    /**
     * Static, so it is shared by every instance of the service in the process; it becomes true
     * after the first successful archive load and is never reset here.
     */
    public static boolean historyLoaded = false;
    private CoachListener listener;
    private boolean syncPending = false;
    private Gson gson = new Gson();
    /**
     * Time of the last typing indicator that passed the throttle in indicateTyping2;
     * typingIntervalMs is the minimum gap between indicators.
     */
    private long lastTypingTime = 0;
    private long typingIntervalMs = 2000;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Unregisters events on the current socket instance before clearing it, so the instance being
     * dropped stops delivering callbacks to this service.
     */
    private void shutdownChat() {
        CoachSocketService.getInstance().unregisterEvents();
        CoachSocketService.clearInstance();
    }

    public class LocalBinder extends Binder {
        public SyncCoachChat getService() {
            return SyncCoachChat.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log(tag, "onCreate: ");
        preferences = ContentPreference.getInstance();
    }


    @Override
    public void onDestroy() {
        // The timer is cancelled first so its task cannot call requestSync on the socket while it
        // is being torn down.
        cancelTimer();
        shutdownChat();
        super.onDestroy();
    }

    @Override
    public void onHandshake() {

    }

    @Override
    public void onSync(int status, SyncModel coachSyncModel) {
        int count = 0;
        long from = 0l;
        if (coachSyncModel != null && status == 200) {
            // Messaging is enabled or disabled on every successful sync, before availability is
            // checked.
            listener.setMessagingEnabled(!coachSyncModel.disableCoachMessaging());
            if (coachSyncModel.isAvailable()) {
                // For example, a sync that reports from 57 and count 3 leads to
                // fetchNewMessages("57", 3).
                if (coachSyncModel.getCount() > 0) {
                    from = coachSyncModel.getFrom();
                    count = coachSyncModel.getCount();
                    Logger.log(tag, "new messages " + coachSyncModel.getCount());
                    fetchNewMessages(String.valueOf(coachSyncModel.getFrom()), coachSyncModel.getCount());
                }
            } else {
                listener.onUnavailable();
            }
        } else if (status == 401) {
            // The expired coach token is cleared, so authenticate does not return early when its
            // deferred run comes.
            ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.COACH_TOKEN, null);
            ChatApplication.logEventByName("COACH_TOKEN_EXPIRED");
            listener.runAfterAuth(() -> SyncCoachChat.this.authenticate());
        }

        // Success events are logged only when the debug_coach_events remote-config flag is on;
        // failures are always logged.
        if (status != 200 || FirebaseRemoteConfig.getInstance().getBoolean("debug_coach_events")) {
            Bundle bundle = new Bundle();
            bundle.putString("PARAMS", "?type=user");
            bundle.putInt("count", count);
            bundle.putLong("FROM", from);
            bundle.putString("API", "/sync");
            bundle.putInt("STATUS_CODE", status);
            ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent((status == 200 ? "CM_SYNCED" : "CM_SYNCED_FAIL"), bundle));
        }

    }

    @Override
    public void onSyncUnavailable() {
        // When the socket cannot sync, the same result is requested over REST, and onSync still
        // handles it.
        sync();
    }

    @Override
    public void onTypingReceived() {
        listener.hideLoading();
    }

    @Override
    public void onDisconnect() {

    }

    /**
     * Fetches the messages starting at msgId; count is the number the sync reported, and it is
     * passed to the listener unchanged.
     */
    void fetchNewMessages(String msgId, int count) {
        ApiClient.getInstance().getCoachService().v2FetchMessages("user", msgId).enqueue(new retrofit2.Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                int count_tmp;
                // A null body counts as size -1 and an empty list as 0, so both take the else
                // branch; a 200 with no data logs CM_FETCH_COUNT_ZERO.
                if (response.code() == 200
                        && (response.body() != null ? ((CoachDataModel) response.body()).getData().size() : -1) > 0) {
                    listener.addMessages((CoachDataModel) response.body(), count);
                    // count_tmp holds the number of messages actually received, for analytics,
                    // while the listener gets the count from the sync.
                    count_tmp = ((CoachDataModel) response.body()).getData().size();
                } else {
                    if (response.code() == 401) {
                        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.COACH_TOKEN, null);
                        ChatApplication.logEventByName("COACH_TOKEN_EXPIRED");

                        // The fetch is not repeated here; after a successful auth, authenticate
                        // calls sync or loadHistory, and a new sync leads to a new fetch.
                        listener.runAfterAuth(() -> this.retry());
                    } else ChatApplication.logEventByName("CM_FETCH_COUNT_ZERO");
                    count_tmp = 0;
                }

                if (response.code() != 200 || FirebaseRemoteConfig.getInstance().getBoolean("debug_coach_events")) {
                    String params = call.request().url().query();
                    Bundle bundle = new Bundle();
                    bundle.putString("PARAMS", params);
                    bundle.putInt("count", count_tmp);
                    bundle.putString("API", "/message/new");
                    bundle.putInt("STATUS_CODE", response.code());
                    ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent((response.code() == 200 ? "CM_RECEIVED" : "CM_RECEIVED_FAIL"), bundle));
                }
            }

            private void retry() {
                authenticate();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                String params = call.request().url().query();
                Bundle bundle = new Bundle();
                bundle.putString("PARAMS", params);
                bundle.putString("API", "/message/new");
                bundle.putString("EXCEPTION", t.getMessage());
                ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("CM_RECEIVED_FAIL", bundle));
            }
        });
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
    }

    /**
     * Synchronized on the service so that concurrent callers read the token and enqueue the sync
     * one at a time; the response itself arrives asynchronously.
     */
    private void sync() {
        synchronized (this) {
            Logger.log(tag, "Performing sync");
            // Captured so the callback can log how long the REST round trip took.
            long now = System.currentTimeMillis();
            String coachToken = preferences.getString(ContentPreference.PreferenceKey.COACH_TOKEN);

            if (!TextUtils.isEmpty(coachToken)) {
                Logger.log(tag, "Falling back on rest for sync");
                ApiClient.getInstance().getCoachService().syncMessage("user").enqueue(new retrofit2.Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        Logger.log(tag, "rest sync took " + (System.currentTimeMillis() - now));
                        onSync(response.code(), (SyncModel) response.body());
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        String params = call.request().url().query();
                        Bundle bundle = new Bundle();
                        bundle.putString("PARAMS", params);
                        bundle.putString("API", "/sync");
                        bundle.putString("EXCEPTION", t.getMessage());
                        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("CM_SYNCED_FAIL", bundle));
                    }
                });

            } else {
                // Without a coach token there is nothing to sync with, so authentication is
                // deferred to the listener.
                listener.runAfterAuth(() -> authenticate());
            }

        }
    }

    /**
     * Throttled: if a call at t=1000 sends an indicator, a call at 2500 returns early, and a call
     * at 3000 goes ahead, since 3000 - 1000 is not less than 2000.
     */
    public void indicateTyping2() {
        if (System.currentTimeMillis() - lastTypingTime < typingIntervalMs) {
            return;
        }

        Logger.log(tag, "Indicating typing");

        // The timestamp is updated before the token check, so a call that only defers auth still
        // starts a new throttle window.
        lastTypingTime = System.currentTimeMillis();
        long now = System.currentTimeMillis();
        String coachToken = preferences.getString(ContentPreference.PreferenceKey.COACH_TOKEN);
        if (!TextUtils.isEmpty(coachToken)) {
            // use the socket when connected, otherwise fall back on REST
            if (CoachSocketService.getInstance().isSocketConnected()) {
                CoachSocketService.getInstance().sendTypingIndicator();
            } else {
                ApiClient.getInstance().getCoachService().indicateTyping("user").enqueue(new retrofit2.Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        Logger.log(tag, "rest typing took " + (System.currentTimeMillis() - now));
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        String params = call.request().url().query();
                        Bundle bundle = new Bundle();
                        bundle.putString("PARAMS", params);
                        bundle.putString("API", "/typing");
                        bundle.putString("EXCEPTION", t.getMessage());
                        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("CM_SYNCED_FAIL", bundle));
                    }
                });
            }

        } else {
            listener.runAfterAuth(() -> authenticate());
        }
    }

    /**
     * Attaches this service as the socket listener only when a coach token key exists; it checks
     * that the key is present, not that its value is non-empty.
     */
    public synchronized void registerChatListener() {
        if (ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.COACH_TOKEN)) {
            CoachSocketService.getInstance().initSocket().setListener(this);

        }
    }

    /**
     * showLoading runs before the token check, so the loading state is shown even when only
     * authentication is deferred.
     */
    void loadHistory() {
        Logger.log(tag, "Loading History");
        listener.showLoading();

        if (!ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.COACH_TOKEN)) {
            listener.runAfterAuth(() -> authenticate());
            return;
        }

        // The in-flight guard comes after the token check, so a deferred auth does not leave
        // historyLoading set.
        if (historyLoading) return;
        historyLoading = true;
        ApiClient.getInstance().getCoachService().loadCoachMessages().enqueue(new retrofit2.Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Cleared on every response and in onFailure, so a failed load can be retried on
                // the next timer tick.
                historyLoading = false;
                int count = 0;
                if (response.code() == 200) {
                    historyLoaded = true;
                    listener.setHistory((CoachDataModel) response.body());
                    // After the archive is handed over, a sync picks up anything newer, and the
                    // socket listener is then attached for live updates.
                    sync();
                    registerChatListener();
                    // The count reads the body only after setHistory has already received it; a
                    // null body gives 0.
                    count = response.body() != null ? ((CoachDataModel) response.body()).getData().size() : 0;
                    Logger.log(tag, "History loaded");
                } else if (response.code() == 401) {
                    ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.COACH_TOKEN, null);
                    ChatApplication.logEventByName("COACH_TOKEN_EXPIRED");

                    listener.runAfterAuth(() -> this.retry());
                } else ChatApplication.logEventByName("CM_RECEIVED_FAIL");
                // Unlike the sync and fetch paths, archive analytics are logged for every
                // response, success or not.
                Bundle b = new Bundle();
                b.putInt("count", count);
                b.putString("API", "/message/archive");
                b.putInt("STATUS", response.code());
                ChatApplication.logEventOrDefer(new AnalyticsUtils.AnalyticsEvent((response.code() == 200 ? "CM_RECEIVED" : "CM_RECEIVED_FAIL"), b), true);

            }

            private void retry() {
                authenticate();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                historyLoading = false;
                Bundle b = new Bundle();
                b.putString("API", "/message/archive");
                b.putString("EXCEPTION", t.getMessage());
                ChatApplication.logEventOrDefer(new AnalyticsUtils.AnalyticsEvent("CM_RECEIVED_FAIL", b), true);

            }
        });

    }

    /**
     * Acknowledges a message as read; a repeat call for an id that is already pending is dropped,
     * and the callback runs only on a 200 response.
     */
    public void acknowledgeMessage(final String messageId, final ObjectCallback callback) {
        //if ack for same messageId is already in progress, then return
        if (pendingAcks.contains(messageId)) return;
        pendingAcks.add(messageId);
        JSONObject obj = new JSONObject();
        try {
            obj.put("messageId", messageId);
            obj.put("type", "user");
            ApiClient.getInstance().getCoachService().acknowledgeRead(JsonRequestBodies.toJsonBody(obj)).enqueue(new retrofit2.Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    if (response != null) {
                        if (response.code() == 200) {
                            DataItem data = (DataItem) response.body();
                            callback.onObjectResult(data);
                        }
                        // The id is released for any non-null response, so a message whose ack
                        // failed can be acknowledged again later.
                        pendingAcks.remove(messageId);

                        Bundle b = new Bundle();
                        b.putString("API", "/v2/message/ack");
                        b.putInt("STATUS_CODE", response.code());
                        ChatApplication.logEventOrDefer(new AnalyticsUtils.AnalyticsEvent(response.code() == 200 ? "CM_ACK" : "CM_ACK_FAILED", b), true);

                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    Logger.log(tag, "Coach message ack failed");
                    pendingAcks.remove(messageId);

                    Bundle b = new Bundle();
                    b.putString("API", "/v2/message/ack");
                    b.putString("EXCEPTION", t.getMessage());
                    ChatApplication.logEventOrDefer(new AnalyticsUtils.AnalyticsEvent("CM_ACK_FAILED", b), true);
                }
            });
        } catch (JSONException e) {
            Logger.log("EXCEPTION", e.getMessage());
        }


    }

    /**
     * Exchanges the app's TOKEN preference for a coach token, then resumes the chat flow; it does
     * nothing while another auth is in flight or when a coach token is already stored.
     */
    void authenticate() {
        if (authInFlight) return;
        authInFlight = true;

        String coachToken = ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.COACH_TOKEN);
        // An existing coach token means no exchange is needed, so the guard is released at once.
        if (!TextUtils.isEmpty(coachToken)) {
            authInFlight = false;
            return;
        }

        final JSONObject obj = new JSONObject();
        try {
            obj.put("token", preferences.getString(ContentPreference.PreferenceKey.TOKEN));
            Call<Map<String, String>> call = ApiClient.getInstance().getCoachService().auth(JsonRequestBodies.toJsonBody(obj));
            call.enqueue(new retrofit2.Callback<Map<String, String>>() {
                @Override
                public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                    authInFlight = false;
                    if (response != null) {
                        if (response.code() == 200) {
                            ChatApplication.logEventByName("COACH_TOKEN_UPDATE");
                            // The new token is stored before resuming, because sync and
                            // loadHistory both read it from preferences.
                            String token = (String) response.body().get("token");
                            preferences.putString(ContentPreference.PreferenceKey.COACH_TOKEN, token);

                            // Resume where the flow stopped: sync if the archive was already
                            // loaded, otherwise load the archive, which also syncs and attaches
                            // the socket.
                            if (historyLoaded) {
                                sync();
                            } else loadHistory();
                            return;

                        }
                    }

                    // Reached for a null response and for any status other than 200.
                    listener.onAuthFailed();
                    ChatApplication.logEventByName("COACH_TOKEN_UPDATE_FAILED");
                }

                @Override
                public void onFailure(Call<Map<String, String>> call, Throwable th) {
                    listener.onAuthFailed();
                    authInFlight = false;

                    ChatApplication.logEventByName("COACH_TOKEN_UPDATE_FAILED");
                }
            });
        } catch (JSONException e) {
            Logger.log("EXCEPTION", e.getMessage());
        }


    }

    public void setListener(CoachListener listener) {
        this.listener = listener;
    }

    public interface CoachListener {
        void addMessages(CoachDataModel data, int count);

        void setMessagingEnabled(boolean enabled);

        void onUnavailable();

        void showLoading();

        void runAfterAuth(Runnable action);

        void hideLoading();

        void setHistory(CoachDataModel data);

        void onAuthFailed();
    }

    /**
     * Accepted at most once every ten seconds; with a last reset at 50000 ms, a call at 58000
     * returns early and a call at 60000 restarts the timer.
     */
    public void resetTimer() {
        Logger.log(tag, "reset timer");
        if (android.os.SystemClock.elapsedRealtime() - lastResetTime < 10000) return;
        lastResetTime = android.os.SystemClock.elapsedRealtime();

        cancelTimer();
        // The socket listener is attached again on every accepted reset, before the new timer
        // starts.
        registerChatListener();
        timer = new Timer();
        // The task runs at once and then every 10000 ms on the Timer's own background thread, not
        // on the main thread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Ticks with no network do nothing, so a tick is skipped rather than queued.
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {

                    // load history first, afterwards ask the socket to sync
                    if (!historyLoaded) {
                        SyncCoachChat.this.loadHistory();
                    } else {
                        // Socket syncs are requested only when a coach token key exists; its
                        // results come back through onSync or onSyncUnavailable.
                        if (ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.COACH_TOKEN)) {
                            CoachSocketService.getInstance().requestSync();

                        }
                    }
                }
            }
        }, 0, 10000);
    }


    /**
     * purge drops the cancelled tasks, but the field keeps the cancelled Timer, so only
     * resetTimer, which builds a new one, can schedule again.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }


}
