/*
 * Boots the app's shared services, keeps per-process state, and offers static helpers that the
 * screens call. onCreate does the synchronous setup in a fixed order: preferences, stores, API
 * client and night mode. It then schedules lateBind 30 ms later on a one-thread executor. lateBind
 * chains remote config, Crashlytics, analytics, user id, performance monitoring, the chat socket
 * and a WebView warm-up, one after another. The static loggers all read the analytics field: until
 * lateBind sets it, logEvent, logEventOrDefer and logErrorEvent keep retrying on io threads, while
 * the other loggers drop the event. Socket transports read and write the shared cookies and
 * authHeader lists, and lifecycle callbacks track visible chat screens and decide when a resumed
 * BillingBaseActivity posts an AutoLockEvent.
 */
package bot.touchkin.application;

import accessibility.AccessibilityState;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.api.ApiClient;

import base.wysa.db.ContentPreference;

import app.base.BillingBaseActivity;

import bot.touchkin.application.AnalyticsUtils.AnalyticsEvent;
import bot.touchkin.model.AssessmentModel;
import bot.touchkin.model.LocalNotification;
import bot.touchkin.storage.ConfigPreferences;
import bot.touchkin.storage.DatabaseHelper;
import bot.touchkin.storage.EventStore;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.ui.coach.CoachChatActivity;
import bot.touchkin.utils.AppGuard;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.NetworkUtils;
import bot.touchkin.utils.CryptoHelper;
import bot.touchkin.utils.Md5Util;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.debug.DomainChange;

import com.android.billingclient.api.Purchase;
import com.farimarwat.maxguard.MaxGuard;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.config.AppConfig;

import io.socket.emitter.Emitter;

import org.greenrobot.eventbus.EventBus;

import events.AutoLockEvent;

import com.bumptech.glide.request.target.ViewTarget;

import inapp.wysa.InAppManager;

import io.branch.referral.Branch;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.Transport;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.notifications.NotificationHelper;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

import com.google.firebase.perf.FirebasePerformance;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;

import io.reactivex.schedulers.Schedulers;

import session.SessionManager;

/**
 * Acts as its own activity lifecycle callback, registered in lateBind, and as a process lifecycle
 * observer, added in onCreate; together these feed the visibility flags and the relock state.
 */
public class ChatApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Raw list read by getActivePurchase, which treats each element as a Play Billing Purchase.
     */
    public static List purchases = new ArrayList<>();
    private static FirebasePerformance performanceMonitor;
    /**
     * Pin strings read from string resources by loadCertStrings and used by the static
     * buildCertificatePinner; they stay null until onCreate calls loadCertStrings.
     */
    private static String certPin1;
    private static String certPin3;
    private static String certPin2;
    private static String certPin4;
    private static String certPin5;
    /**
     * Set only by initFirebaseAnalytics during lateBind; the static loggers check it for null to
     * tell whether analytics is ready.
     */
    private static FirebaseAnalytics analytics;
    /**
     * Written by setDeveloperFlag and read by isDeveloperFlagSet.
     */
    private static boolean developerFlag;
    /**
     * Set at the start of onCreate; isNetworkAvailable and setSocketConnected check it for null,
     * and the toast helpers use it as their Context.
     */
    private static Context appContext;
    /**
     * Stays null until connectSocket builds a socket, which it only does when a chat token is
     * stored.
     */
    private Socket socket;
    /**
     * These flags are set on create and resume and cleared on stop for the matching activity type;
     * since the test is instanceof, subclasses of those activities count too.
     */
    private boolean chatActivityVisible = false;
    private boolean coachActivityVisible = false;
    private boolean navigationActivityVisible = false;
    /**
     * Created in lateBind and disposed when the lateBind chain ends, whether it completes or
     * fails.
     */
    private CompositeDisposable disposables;
    static {
        // Runs once when the class loads, before any activity inflates a layout, so AppCompat can
        // load vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Seconds the app may stay in the background before the next BillingBaseActivity resume posts
     * an AutoLockEvent; initRemoteConfig can replace this default.
     */
    private int autoLockTime = 120;
    /**
     * Package-level access to the empty observer, used by the observer class inside lateBind.
     */
    static CompletableObserver getNoOpObserver() {
        return createEmptyObserver();
    }
    /**
     * Set true by connectSocket once the socket object is built, not on a connect event, and also
     * writable through setSocketConnected.
     */
    private boolean socketConnected;
    /**
     * Computed in onAppForegrounded, then consumed and cleared by the first BillingBaseActivity to
     * resume.
     */
    private boolean needsRelock;
    public ChatApplication() {
        // Bound here so the listener calls this instance's bindTransportHeaders; connectSocket
        // attaches it to every new socket manager.
        transportListener = args -> bindTransportHeaders(args);
    }
    /**
     * Runs for each outgoing transport request, where args[0] is the mutable header map keyed by
     * name with a list of values. It overwrites any Cookie entry with the cookies last stored by
     * storeResponseCookies. It also rebuilds authHeader from the current chat token, so a new
     * token goes out on the next request without rebuilding the socket.
     */
    private void applyRequestHeaders(Object[] args) {
        TreeMap headers = (TreeMap) args[0];
        if (headers != null) {
            if (headers.containsKey("Cookie")) {
                Logger.log("Existing header", "" + ((List) headers.get("Cookie")).size());
            }
            headers.put("Cookie", cookies);
            // Clearing first keeps exactly one Bearer value, because the same list instance is
            // reused for every request.
            authHeader.clear();
            authHeader.add("Bearer " + ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.CHAT_TOKEN));
            headers.put("authorization", authHeader);
        }
    }
    /**
     * Static accessor the anonymous observer in lateBind uses to reach this instance's
     * disposables.
     */
    static CompositeDisposable getDisposables(ChatApplication chatApplication) {
        return chatApplication.disposables;
    }
    /**
     * Shared by the two header callbacks: filled from Set-Cookie responses and sent as the Cookie
     * header; it stays empty until a response carries cookies.
     */
    final ArrayList cookies = new ArrayList<>();
    /**
     * Authorization header values sent with every socket request.
     */
    private final ArrayList authHeader = new ArrayList<>();
    /**
     * Clears the session flag; called at the end of lateBind and on every move to the background.
     */
    private static void resetSessionFlag() {
        SessionManager userManager = SessionManager.getInstance();
        userManager.setSessionFlag(false);
    }
    private final Emitter.Listener transportListener;
    /**
     * Runs for each transport response. When Set-Cookie is present, the stored cookies are
     * replaced wholesale rather than merged, so a response with two cookies leaves exactly those
     * two. A response without Set-Cookie keeps the previous cookies.
     */
    private void storeResponseCookies(Object[] args) {
        TreeMap headers = (TreeMap) args[0];
        if (headers.containsKey("Set-Cookie")) {
            List<String> cookieList = (List) headers.get("Set-Cookie");
            cookies.clear();
            cookies.addAll(cookieList);
            Logger.log("Got header", "" + cookieList.size());
        }
    }
    /**
     * The value -1 means the app has not gone to the background yet in this process, so
     * onAppForegrounded skips the relock check on the first start.
     */
    long backgroundTimestamp = -1;
    /**
     * Unlike logEvent, this method and logPurchaseError drop the event when analytics is not
     * ready; DAY comes from getDaysSinceSignup and is -1 before signup.
     */
    public static void logContentEvent(@NonNull String eventName, @NonNull String value, @NonNull String contentType) {
        if (analytics == null) return;
        Bundle bundle = new Bundle();
        bundle.putInt("item_id", 914);
        bundle.putString("value", value);
        bundle.putString("content_type", contentType);
        bundle.putInt("DAY", getDaysSinceSignup());
        analytics.logEvent(eventName, bundle);
    }
    /**
     * Passed to the ContentPreference migrateToEncrypted call in onCreate.
     */
    private static void onContentPrefChanged() {
    }
    /**
     * Ends the whole process; only the developer-options branch in onCreate schedules it.
     */
    private static void exitApp() {
        System.exit(0);
    }
    /**
     * Passed to the ConfigPreferences migrateToEncrypted call in onCreate.
     */
    private static void onConfigChanged() {
    }
    /**
     * Main event path. Before analytics is ready, the event goes to an io-thread action that calls
     * logEvent again, so it keeps being retried until lateBind sets analytics. Once analytics is
     * ready, the method stamps DAY, sends the event to Firebase and then to SessionManager
     * tracking, and asks InAppManager for a delayed trigger by event name. In non-production
     * builds with ENABLE_EVENT_LOG on, it also shows a toast.
     */
    public static void logEvent(AnalyticsEvent event) {
        if (analytics == null) {
            Completable.fromAction(() -> sendEventAsync(event))
                    .subscribeOn(Schedulers.io())
                    .delay(2L, TimeUnit.SECONDS)
                    .subscribe(createEmptyObserver());
            return;
        }
        if (event.getParams() != null) {
            // The params Bundle is changed in place, so the caller's Bundle gains the DAY key;
            // events without params are sent without DAY.
            event.getParams().putInt("DAY", getDaysSinceSignup());
        }
        // andThen starts SessionManager tracking only after the Firebase call returns; an error in
        // either step ends at the empty observer.
        Completable.fromAction(() -> sendAnalyticsEvent(event))
                .subscribeOn(Schedulers.io())
                .andThen(SessionManager.getInstance().trackEvent(event))
                .subscribe(createEmptyObserver());
        InAppManager.getInstance().showDelayedTrigger(event.getName());
        if (ConfigPreferences.getInstance().getBoolean(ConfigPreferences.PreferenceKey.ENABLE_EVENT_LOG)) {
            if (!AppConfig.IS_PRODUCTION) {
                // Posted to the main looper because logEvent can run on an io thread through the
                // retry path, and a Toast needs a Looper thread.
                new Handler(Looper.getMainLooper()).post(() -> showEventToast(event));
            }
        }
    }
    /**
     * Each map entry becomes a Firebase user property with its value turned into a string, e.g. 7
     * becomes "7" and a null value becomes "null". An exception is logged, and the entries after
     * it are skipped.
     */
    public static void logAnalyticsParams(Map params) {
        if (analytics == null) return;
        try {
            Bundle bundle = AppUtils.toBundle(params);
            for (String key : bundle.keySet()) {
                String value = "" + bundle.get(key);
                analytics.setUserProperty(key, value);
            }
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }
    /**
     * Same flow as logEvent. When analytics is not ready, it hands the event to logEventDelayed,
     * which calls back into this method on an io thread with refresh passed along unchanged.
     */
    public static void logEventOrDefer(AnalyticsEvent event, boolean refresh) {
        if (analytics == null) {
            logEventDelayed(event, refresh);
            return;
        }
        if (event.getParams() != null) {
            event.getParams().putInt("DAY", getDaysSinceSignup());
        }
        Completable.fromAction(() -> sendEventDelayed(event))
                .subscribeOn(Schedulers.io())
                .andThen(SessionManager.getInstance().trackEvent(event))
                .subscribe(createEmptyObserver());
        InAppManager.getInstance().showDelayedTrigger(event.getName());
        if (ConfigPreferences.getInstance().getBoolean(ConfigPreferences.PreferenceKey.ENABLE_EVENT_LOG)) {
            if (!AppConfig.IS_PRODUCTION) {
                new Handler(Looper.getMainLooper()).post(() -> showDelayedToast(event));
            }
        }
    }
    /**
     * Builds a params Bundle holding only DAY and routes it through logEvent, so it gets the same
     * retry and toast behavior.
     */
    public static void logEventByName(String name) {
        Bundle params = new Bundle();
        params.putInt("DAY", getDaysSinceSignup());
        logEvent(new AnalyticsEvent(name, params));
    }
    // The screens call the loggers above under these names too.
    public static void logEvent(String name) { logEventByName(name); }
    public static void trackEvent(String name) { logEventByName(name); }
    public static void track(String name) { logEventByName(name); }
    public static void logAction(String name) { logEventByName(name); }
    public static void logSimpleEvent(String name) { logEventByName(name); }
    public static void G(String name) { logEventByName(name); }
    /**
     * Aliases that pass an AnalyticsEvent unchanged to logEvent.
     */
    public static void track(AnalyticsEvent event) { logEvent(event); }
    public static void logAnalyticsEvent(AnalyticsEvent event) { logEvent(event); }
    public static void postEvent(AnalyticsEvent event) { logEvent(event); }
    public static void reportAnalyticsEvent(AnalyticsEvent event) { logEvent(event); }
    public static void E(AnalyticsEvent event) { logEvent(event); }
    /**
     * Aliases that pass the event and refresh flag unchanged to logEventOrDefer.
     */
    public static void trackEvent(AnalyticsEvent event, boolean refresh) { logEventOrDefer(event, refresh); }
    public static void sendEvent(AnalyticsEvent event, boolean refresh) { logEventOrDefer(event, refresh); }
    public static void logEventFlagged(AnalyticsEvent event, boolean refresh) { logEventOrDefer(event, refresh); }
    public static void trackAnalyticsEvent(AnalyticsEvent event, boolean refresh) { logEventOrDefer(event, refresh); }
    public static void logEventWithFlag(AnalyticsEvent event, boolean refresh) { logEventOrDefer(event, refresh); }
    public static void F(AnalyticsEvent event, boolean refresh) { logEventOrDefer(event, refresh); }
    /**
     * Aliases that pass their three arguments to logErrorEvent in the same order, as channel,
     * error and identifier.
     */
    public static void logError(String channel, String error, String identifier) { logErrorEvent(channel, error, identifier); }
    public static void logFailure(String channel, String error, String identifier) { logErrorEvent(channel, error, identifier); }
    public static void trackFailure(String channel, String error, String identifier) { logErrorEvent(channel, error, identifier); }
    public static void logEventWithValue(String channel, String error, String identifier) { logErrorEvent(channel, error, identifier); }
    public static void sendEvent(String channel, String error, String identifier) { logErrorEvent(channel, error, identifier); }
    /**
     * Like logEvent but without the in-app trigger or the toast, and it drops the event instead of
     * retrying when analytics is not ready.
     */
    public static void logSilentEvent(AnalyticsEvent event) {
        if (analytics == null) return;
        if (event.getParams() != null) {
            event.getParams().putInt("DAY", getDaysSinceSignup());
        }
        Completable.fromAction(() -> sendSilentEvent(event))
                .subscribeOn(Schedulers.io())
                .andThen(SessionManager.getInstance().trackEvent(event))
                .subscribe(createEmptyObserver());
    }
    /**
     * Logs the event and, when event logging is enabled outside production, shows its name in a toast.
     */
    public static void logEventWithToast(AnalyticsEvent event) {
        // No retry here: events logged before lateBind sets analytics are dropped.
        if (analytics == null)
            return;
        if (event.getParams() != null) {
            event.getParams().putInt("DAY", getDaysSinceSignup());
        }
        // Unlike logEvent, SessionManager tracking is not chained after the Firebase send.
        Completable.fromAction(() -> sendEventNow(event))
                .subscribeOn(Schedulers.io())
                .subscribe(createEmptyObserver());
        InAppManager.getInstance().showDelayedTrigger(event.getName());
        if (ConfigPreferences.getInstance().getBoolean(ConfigPreferences.PreferenceKey.ENABLE_EVENT_LOG)) {
            // The toast shows only the event name, without the params that logEvent's toast adds.
            if (!AppConfig.IS_PRODUCTION)
                Toast.makeText(appContext, event.getName(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Error and identifier are cut to their first 100 characters, e.g. a 250-character message
     * keeps characters 0 to 99. Null or empty values pass through, and sendExceptionEvent leaves
     * them out of the Bundle. Before analytics is ready, the trimmed values are retried through
     * sendErrorEventAsync, which calls this method again; trimming twice changes nothing.
     */
    public static void logErrorEvent(String channel, String error, String identifier) {
        if (!TextUtils.isEmpty(error) && error.length() > 100)
            error = error.substring(0, 100);
        if (!TextUtils.isEmpty(identifier) && identifier.length() > 100)
            identifier = identifier.substring(0, 100);
        if (analytics == null) {
            // Copies into effectively final locals are needed because error and identifier were
            // reassigned, and a lambda can only capture effectively final variables.
            String finalError = error;
            String finalIdentifier = identifier;
            Completable.fromAction(() -> sendErrorEventAsync(channel, finalError, finalIdentifier))
                    .subscribeOn(Schedulers.io())
                    .delay(2L, TimeUnit.SECONDS)
                    .subscribe(createEmptyObserver());
            return;
        }
        String finalError1 = error;
        String finalIdentifier1 = identifier;
        Completable.fromAction(() -> sendExceptionEvent(channel, finalError1, finalIdentifier1))
                .subscribeOn(Schedulers.io())
                .subscribe(createEmptyObserver());
    }
    /**
     * Builds a DAY-only Bundle and logs it through logEventWithToast, so the event is dropped if
     * analytics is not ready.
     */
    public static void logEventName(String name) {
        Bundle params = new Bundle();
        params.putInt("DAY", getDaysSinceSignup());
        logEventWithToast(new AnalyticsEvent(name, params));
    }
    /**
     * Sends the error text and product id under the given event name, using the fixed keys ERROR
     * and PRODUCT_ID.
     */
    public static void logPurchaseError(@NonNull String name, @NonNull String error, @NonNull String id) {
        if (analytics == null) return;
        Bundle errorEvent = new Bundle();
        errorEvent.putInt("item_id", 914);
        errorEvent.putString("ERROR", error);
        errorEvent.putString("PRODUCT_ID", id);
        errorEvent.putInt("DAY", getDaysSinceSignup());
        analytics.logEvent(name, errorEvent);
    }
    /**
     * Sends a non-fatal exception report to Crashlytics.
     */
    public static void recordException(Exception exception) {
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(exception);
    }
    /**
     * Enables Firebase Crashlytics data collection unless {@link AppConfig#IS_DEBUG} is set.
     */
    private void configureCrashlytics() {
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(!AppConfig.IS_DEBUG);
    }
    /**
     * Tells the bot API whether this app can post notifications. On Android 13 and later, both the
     * POST_NOTIFICATIONS runtime permission and the notification setting must allow it; on older
     * releases only the setting counts. Called from onAppForegrounded when a chat token is stored.
     */
    private void reportNotificationPermission2() {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getApplicationContext());
        boolean areEnabled = notificationManagerCompat.areNotificationsEnabled();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            areEnabled = (ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) && areEnabled;
        }
        Map<String, Object> perm = new HashMap<>();
        perm.put("enabledNotification", areEnabled);
        // The request is asynchronous. Any status other than 200, including other 2xx codes, and
        // any transport failure are logged as REPORT_NOTIF_PERMISSION_ERROR with the code or
        // message.
        ApiClient.getInstance().getBotApiService().reportNotificationPermission(perm).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                Bundle error = new Bundle();
                error.putString("MESSAGE", t.getLocalizedMessage());
                logEvent(new AnalyticsEvent("REPORT_NOTIF_PERMISSION_ERROR", error));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() != 200) {
                    Bundle error = new Bundle();
                    error.putInt("code", response.code());
                    error.putString("MESSAGE", response.message());
                    logEvent(new AnalyticsEvent("REPORT_NOTIF_PERMISSION_ERROR", error));
                }
            }
        });
    }
    /**
     * Observer for fire-and-forget chains: subscribing it starts the chain, and completion or an
     * error ends there with no further handling, so a failing analytics call never reaches the
     * caller.
     */
    private static CompletableObserver createEmptyObserver() {
        return new CompletableObserver() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(@NonNull Throwable e) {
            }
        };
    }

    public static void setDeveloperFlag(boolean developerFlag) {
        ChatApplication.developerFlag = developerFlag;
    }

    /**
     * Runs sendEventWithFlag on an io thread, which re-enters logEventOrDefer; this cycle repeats
     * until analytics is set.
     */
    private static void logEventDelayed(AnalyticsEvent event, boolean daysFromRegistration) {
        Completable.fromAction(() -> sendEventWithFlag(event, daysFromRegistration))
                .subscribeOn(Schedulers.io())
                .delay(2L, TimeUnit.SECONDS)
                .subscribe(createEmptyObserver());
    }
    /**
     * Uses the MD5 hash of ANDROID_ID as the Firebase user id, so the raw device id is not passed
     * to Firebase; an exception from Firebase is logged and leaves the user id unset.
     */
    private void initAnalyticsUserId() {
        String androidId = Settings.Secure.getString(this.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        String userId = Md5Util.md5(androidId);
        try {
            FirebaseAnalytics.getInstance(getApplicationContext()).setUserId(userId);
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }
    /**
     * Returns null until connectSocket has built a socket.
     */
    public Socket getSocket() {
        return socket;
    }
    /**
     * The cast depends on this class being the app's Application, which every Activity's
     * getApplication returns.
     */
    public static ChatApplication getInstance(Activity context) {
        return (ChatApplication) context.getApplication();
    }
    public static ChatApplication fromApplication(Application context) {
        return (ChatApplication) context;
    }
    public boolean isSocketConnected() {
        return socketConnected;
    }
    public static ChatApplication from(Activity context) {
        return getInstance(context);
    }
    /**
     * Static setter for code without the instance; it treats appContext as this Application object
     * and does nothing before onCreate sets it.
     */
    public static void setSocketConnected(boolean connected) {
        if (appContext != null) {
            ((ChatApplication) appContext).socketConnected = connected;
        }
    }
    public boolean hasSocket() {
        return socket != null;
    }
    /**
     * Builds the socket only when none exists; since connectSocket returns without a socket when
     * no chat token is stored, a later call can try again.
     */
    public void initSocket() {
        if (socket == null) {
            connectSocket();
        }
    }
    /**
     * Whole days since the stored signup time, rounded down by integer division, e.g. a signup 3.5
     * days ago gives 302,400,000 ms / 86,400,000 = 3; without a stored timestamp the result is -1.
     */
    private static int getDaysSinceSignup() {
        ContentPreference preference = ContentPreference.getInstance();
        if (!preference.contains(ContentPreference.PreferenceKey.SIGNUP_TIMESTAMP)) return -1;
        long signupTime = preference.getLong(ContentPreference.PreferenceKey.SIGNUP_TIMESTAMP);
        long current = System.currentTimeMillis();
        return (int) ((current - signupTime) / 86400000L);
    }
    /**
     * Reads the five pin strings from string resources into the static fields; onCreate calls it
     * before scheduling lateBind, so the pins are present when lateBind builds the socket's
     * pinner.
     */
    void loadCertStrings(){
        certPin1 = getString(2132017681);
        certPin2 = getString(2132017240);
        certPin3 = getString(2132017239);
        certPin4 = getString(2132017238);
        certPin5 = getString(2132017237);
    }
    /**
     * Adds all five pins for one host; under OkHttp's pinning rule, a connection passes if the
     * server's certificate chain matches any one of them.
     */
    public static CertificatePinner  buildCertificatePinner( String hostname) {
        // A plain-http base (the host setting, DomainChange) has no certificate to pin.
        if (!hostname.startsWith("https://")) return CertificatePinner.DEFAULT;
        // The scheme is stripped because CertificatePinner takes host name patterns, not URLs.
        hostname = hostname.replace("https://", "");
        return new CertificatePinner.Builder()
                .add(hostname,certPin1)
                .add(hostname,certPin2)
                .add(hostname,certPin3)
                .add(hostname,certPin4)
                .add(hostname,certPin5)
                .build();
    }
    /**
     * Returns the first acknowledged purchase in the purchased state,
     * else the first known purchase, or null when there is none.
     */
    public static Purchase getActivePurchase() {
        for (Purchase purchase : (List<Purchase>) purchases) {
            if (purchase.isAcknowledged() && purchase.getPurchaseState() == 1) {
                return purchase;
            }
        }
        // The fallback returns the first element whatever its state, e.g. a list holding only one
        // pending purchase returns that purchase; an empty list gives null.
        return !purchases.isEmpty() ? (Purchase) purchases.get(0) : null;
    }
    /**
     * Creates the socket to the bot host with certificate pinning and
     * attaches the header listeners to its transport.
     * Returns immediately when there is no chat token.
     */
    public synchronized void connectSocket() {
        // Without a chat token no socket is built, and the socket field keeps its previous value.
        if(TextUtils.isEmpty(ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.CHAT_TOKEN))) return;
        try {
            IO.Options opts = new IO.Options();
            // One pinned OkHttp client serves both polling requests and the WebSocket, and is also
            // set as the process-wide default for IO.
            final OkHttpClient okClient = new OkHttpClient.Builder()
                    .certificatePinner(buildCertificatePinner( AppUtils.getBotHost()))
                    .build();
            IO.setDefaultOkHttpWebSocketFactory(okClient);
            IO.setDefaultOkHttpCallFactory(okClient);
            opts.webSocketFactory = okClient;
            opts.callFactory = okClient;
            // With reconnection off, the client does not reconnect by itself after a drop.
            opts.reconnection = false;
            socket = IO.socket(AppUtils.getBotHost(), opts);
            // The manager fires the transport event for each transport it creates, and
            // transportListener attaches the header callbacks there.
            socket.io().on("transport", transportListener);
            socketConnected = true;
            if (socket.connected()) {
                socket.disconnect();
            }
        } catch (URISyntaxException e) {
            // A malformed bot host becomes an unchecked exception; inside lateBind it ends the
            // chain in onError, skipping the WebView warm-up and the completion steps.
            throw new RuntimeException(e);
        }
    }
    public boolean isCoachChatVisible(){
        return coachActivityVisible;
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed as the base context is attached, before other app code runs, so
        // classes in secondary dex files can load on platform releases without native multidex
        // support.
        androidx.multidex.MultiDex.install(this);
    }
    public boolean isChatVisible() {
        return chatActivityVisible;
    }
    public boolean isNavigationVisible(){
        return navigationActivityVisible;
    }
    /**
     * Build constants; because isLiveBuild returns true, onAppBackgrounded always fetches local
     * notifications.
     */
    public static boolean isTestBuild() {
        return false;
    }
    public static boolean isLiveBuild() {
        return true;
    }
    /**
     * The language checks compare the stored LANGUAGE value case-insensitively; an unset value
     * matches none of them.
     */
    public static boolean isEnglish() {
        return "en".equalsIgnoreCase(ContentPreference.getInstance().getString
                (ContentPreference.PreferenceKey.LANGUAGE));
    }
    public static boolean isHindi() {
        return "hi".equalsIgnoreCase(ContentPreference.getInstance().getString
                (ContentPreference.PreferenceKey.LANGUAGE));
    }
    public static boolean isHindiEnglish(){
        return "hi_en".equalsIgnoreCase(
                ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.LANGUAGE));
    }
    public static boolean isLegacyFeatureOn() {
        return false;
    }
    public static boolean isMarathi() {
        return "mr".equalsIgnoreCase(ContentPreference.getInstance().getString
                (ContentPreference.PreferenceKey.LANGUAGE));
    }
    /**
     * Returns false before onCreate has set appContext.
     */
    public static boolean isNetworkAvailable() {
        boolean isAvailable = false;
        if (appContext != null) {
            isAvailable = NetworkUtils.isConnected(appContext);
        }
        return isAvailable;
    }
    public static boolean isOfflineMode() {
        return false;
    }
    public static boolean isDeveloperFlagSet() {
        return developerFlag;
    }
    public static boolean isSpanish(){
        return "es".equalsIgnoreCase(
                ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.LANGUAGE));
    }

    public static boolean isExperimentalFeatureOn() {
        return false;
    }
    public static boolean isFeedbackDisabled() {
        return false;
    }
    // Flavour flags the screens ask for; this build is the main multilingual app.
    public static boolean isSleepApp() {
        return false;
    }
    public static boolean isAlternateFlavor() {
        return false;
    }
    public static boolean getAppFlag() {
        return false;
    }
    public static boolean isCeMarkingApp() {
        return false;
    }
    public static boolean isRestrictedApp() {
        return false;
    }
    public static boolean isUkApp() {
        return false;
    }
    public static boolean isIndiaApp() {
        return false;
    }
    public static boolean isSelfHelpMode() {
        return false;
    }
    public static boolean isAnimationDisabled() {
        return false;
    }
    public static boolean useTransparentBackground() {
        return false;
    }
    public static boolean isMultilingual() {
        return true;
    }
    public static boolean isAuthV5Enabled() {
        return true;
    }
    public static boolean isAuthV6Enabled() {
        return true;
    }
    public static boolean isLanguageSelectionEnabled() {
        return true;
    }
    /**
     * True only for the forced night mode that onCreate may set; follow-system or unset modes
     * count as light.
     */
    public static boolean isDarkMode() {
        return AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES;
    }
    /**
     * Retry step for logEvent: calling logEvent again checks analytics afresh.
     */
    private static void sendEventAsync(AnalyticsEvent event) {
        logEvent(event);
    }
    /**
     * Runs on an io thread, and only after logEvent has seen analytics set.
     */
    private static void sendAnalyticsEvent(AnalyticsEvent event) {
        analytics.logEvent(event.getName(), event.getParams());
    }
    private static void showEventToast(AnalyticsEvent event) {
        Toast.makeText(appContext, event.getName() + " " + event.getParams(), Toast.LENGTH_SHORT).show();
    }
    private static void sendEventDelayed(AnalyticsEvent event) {
        analytics.logEvent(event.getName(), event.getParams());
    }
    private static void showDelayedToast(AnalyticsEvent event) {
        Toast.makeText(appContext, event.getName() + " " + event.getParams(), Toast.LENGTH_SHORT).show();
    }
    private static void sendSilentEvent(AnalyticsEvent event) {
        analytics.logEvent(event.getName(), event.getParams());
    }
    private static void sendErrorEventAsync(String channel, String finalError, String finalIdentifier) {
        logErrorEvent(channel, finalError, finalIdentifier);
    }
    /**
     * Every error goes under the single EXCEPTION event name; channel is always set, while ERROR
     * and IDENTIFIER are added only when they are not empty.
     */
    private static void sendExceptionEvent(String channel, String finalError, String finalIdentifier) {
        Bundle errorEvent = new Bundle();
        errorEvent.putString("channel", channel);
        if (!TextUtils.isEmpty(finalError))
            errorEvent.putString("ERROR", finalError);
        if (!TextUtils.isEmpty(finalIdentifier))
            errorEvent.putString("IDENTIFIER", finalIdentifier);
        errorEvent.putInt("DAY", getDaysSinceSignup());
        analytics.logEvent("EXCEPTION", errorEvent);
    }
    private static void sendEventWithFlag(AnalyticsEvent event, boolean daysFromRegistration) {
        logEventOrDefer(event, daysFromRegistration);
    }
    /**
     * Setting analytics here ends the retry loops in logEvent, logEventOrDefer and logErrorEvent;
     * collection is off in debug builds.
     */
    private void initFirebaseAnalytics(){
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setAnalyticsCollectionEnabled(!AppConfig.IS_DEBUG);
    }
    private static void initPerformanceMonitor(){
        performanceMonitor = FirebasePerformance.getInstance();
        performanceMonitor.setPerformanceCollectionEnabled(!AppConfig.IS_DEBUG);
    }
    /**
     * Runs first in lateBind so FirebaseApp is initialized before the later Firebase steps; it
     * reads the currently active values and does not fetch new ones itself.
     */
    private void initRemoteConfig() {
        FirebaseApp.initializeApp(this);
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // When remote config holds a value, it is cast to int and replaces the 120-second default.
        if (!TextUtils.isEmpty(remoteConfig.getString("auto_lock_time"))) {
            autoLockTime = (int) remoteConfig.getLong("auto_lock_time");
        }
    }
    /**
     * Creates and discards a WebView so the WebView provider is loaded before a screen needs one;
     * any exception is logged and startup continues.
     */
    private void warmUpWebView() {
        try {
            new WebView(getApplicationContext());
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }
    private static void sendEventNow(AnalyticsEvent event) {
        analytics.logEvent(event.getName(), event.getParams());
    }
    /**
     * Assigns the header setter callbacks to the transport layer
     *
     * @param args Initializing arguments for the transport
     */
    private void bindTransportHeaders(@NonNull final Object[] args){
        // args[0] is the new Transport; registering both header callbacks on it means each
        // transport, including ones created later by the manager, sends cookies and the token.
        final Emitter socket = (Transport) args[0];
        socket.on("requestHeaders", this::applyRequestHeaders);
        socket.on("responseHeaders", this::storeResponseCookies);
    }
    /**
     * Deferred initialization run shortly after onCreate: activity lifecycle,
     * sequential background init (remote config, Crashlytics, analytics, user id,
     * performance monitoring, socket, WebView), then app version logging and session flag reset.
     */
    void lateBind() {
        // Tells Glide which view-tag id to use for its request bookkeeping, leaving the default
        // view tag free for app code.
        ViewTarget.setTagId(2131362436);
        Logger.log("ChatApplication", "lateBind: " + Thread.currentThread());
        // Each lateBind run gets a new composite, which holds the chain's subscription until the
        // chain ends.
        disposables = new CompositeDisposable();
        // Registered here rather than in onCreate, so activities created before lateBind runs are
        // not reported to onActivityCreated.
        registerActivityLifecycleCallbacks(this);

        // andThen subscribes each step only after the previous one completes, so the steps run
        // strictly in this order even though each switches threads; an error in any step skips the
        // rest and goes to onError.
        Completable
                .fromAction(this::initRemoteConfig)
                .subscribeOn(Schedulers.io())
                .andThen(Completable.fromAction(this::configureCrashlytics)
                        .subscribeOn(Schedulers.io()))
                .andThen(Completable.fromAction(this::initFirebaseAnalytics)
                        .subscribeOn(Schedulers.io()))
                .andThen(Completable.fromAction(this::initAnalyticsUserId)
                        .subscribeOn(Schedulers.io()))
                .andThen(Completable.fromAction(ChatApplication::initPerformanceMonitor)
                        .subscribeOn(Schedulers.io()))
                .andThen(Completable.fromAction(this::connectSocket)
                        .subscribeOn(Schedulers.io()))
                .andThen(Completable.fromAction(this::warmUpWebView)
                        .subscribeOn(AndroidSchedulers.mainThread()))
                .observeOn(AndroidSchedulers.mainThread())
                .delay(30L, TimeUnit.MILLISECONDS)
                .subscribe(new CompletableObserver() {

                    // Records the app_version_code user property through logAnalyticsParams.
                    private static void logAppVersion() {
                        Map<String, Object> params = new HashMap<>();
                        params.put("app_version_code", 914);
                        logAnalyticsParams(params);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Runs on subscription, before the first step, so the bot cache is cleared
                        // before the socket is built.
                        AppUtils.clearBotCache(getApplicationContext());
                        getDisposables(ChatApplication.this).add(d);
                        Logger.log("onSubscribe", "" + System.currentTimeMillis());
                    }

                    @Override
                    public void onComplete() {
                        // Logged on an io thread; analytics is set by now because
                        // initFirebaseAnalytics ran earlier in the chain.
                        Completable.fromAction(() -> logAppVersion())
                                .subscribeOn(Schedulers.io())
                                .subscribe(getNoOpObserver());
                        // Disposing after completion releases the chain; anything added to the
                        // composite after this is disposed at once.
                        getDisposables(ChatApplication.this).dispose();
                        AssessmentModel model = new AssessmentModel();
                        model.getPayload();
                        resetSessionFlag();
                        Logger.log("onComplete", "" + System.currentTimeMillis());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On failure only the chain is released; the version log, the assessment
                        // payload call and the session flag reset are skipped.
                        getDisposables(ChatApplication.this).dispose();
                    }

                });
    }
    /**
     * Mandatory initialization completed synchronously in onCreate:
     * cert pins, lifecycle observer, SharedPreferences, utils,
     * night mode, notifications, API client, ThreadPool scheduling.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so the static helpers that need a Context work for the rest of onCreate.
        appContext = getApplicationContext();
        // In production, MaxGuard starts only if the remote config flag enable_maxguard is on and
        // the device runs Android 7.0 or later.
        if(AppConfig.IS_PRODUCTION){
            if(FirebaseRemoteConfig.getInstance().getBoolean("enable_maxguard")){
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N){
                    MaxGuard maxGuard = new MaxGuard();
                    maxGuard.startMaxGuard();
                }
            }
        }
        // Reads the developer-options setting in production builds; the warning toast and the exit
        // three seconds later also need isLegacyFeatureOn, which returns false in this class.
        if (AppConfig.IS_PRODUCTION) {
            int developerSettingsEnabled = Settings.Secure.getInt(
                    this.getContentResolver(),
                    Settings.Global.DEVELOPMENT_SETTINGS_ENABLED,
                    0
            );

            if (isLegacyFeatureOn() && developerSettingsEnabled == 1) {
                logEventByName("DEVELOPER_OPTIONS_ON");
                Toast.makeText(appContext, 2132017325,
                        Toast.LENGTH_LONG).show();

                new Handler(Looper.getMainLooper()).postDelayed(
                        ChatApplication::exitApp,
                        3000L
                );
            }
        }
        loadCertStrings();
        // The process-level observer delivers ON_START and ON_STOP for the whole app, driving
        // onAppForegrounded and onAppBackgrounded.
        LifecycleObserver lifecycleObserver = this;
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
        // Both preference stores are initialized before their migrateToEncrypted calls and before
        // any later step reads them.
        ContentPreference.init(this);
        ConfigPreferences.initializeWithApplication(this);
        ContentPreference.getInstance().migrateToEncrypted(ChatApplication::onContentPrefChanged);
        ConfigPreferences.getInstance().migrateToEncrypted(ChatApplication::onConfigChanged);
        EventStore.init(this);
        TranslationManager.init(this);
        // The coach base falls back to a fixed URL when DomainChange has none.
        InAppManager.init(this, AppUtils.getBotHost(), DomainChange.coachUrl != null ? DomainChange.coachUrl : "https://api.coach.example", "bot");
        CryptoHelper.init(this);
        DatabaseHelper.initialize(this);
        ContentPreference prefs = ContentPreference.getInstance();
        // A missing IS_DAY key or a true value selects light mode; only a stored false selects
        // night mode.
        if(!prefs.contains(ContentPreference.PreferenceKey.IS_DAY) || prefs.getBoolean(ContentPreference.PreferenceKey.IS_DAY)){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        NotificationHelper.getInstance().init(getApplicationContext());
        ApiClient.initialize(this);
        // A one-thread executor runs lateBind 30 ms later off the main thread, so onCreate returns
        // first.
        ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);
        scheduler.schedule(this::lateBind, 30, TimeUnit.MILLISECONDS);

        // AppGuard setup failures are caught so they cannot stop startup.
        try {
            AppGuard.getInstance().init(this);
        } catch (Exception e){
            e.getStackTrace();
        }
        // Branch logging and test mode are turned on only outside production, and tracking is
        // disabled in debug builds.
        if(!AppConfig.IS_PRODUCTION) {
            Branch.enableLogging();
            Branch.enableTestMode();
        }
        // Initialize the Branch object
        Branch.getAutoInstance(this)
                .disableTracking(AppConfig.IS_DEBUG);

        // Provide the application context to AccessibilityState.holder
        AccessibilityState.holder.init(appContext);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof WysaChatActivity) {
            chatActivityVisible = true;
            Logger.log("MainActivity", "true");
        } else if (activity instanceof CoachChatActivity) {
            coachActivityVisible = true;
        } else if (activity instanceof NavigationActivity) {
            navigationActivityVisible = true;
        }
    }
    @Override
    public void onActivityStarted(Activity activity) {
    }
    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof WysaChatActivity) {
            chatActivityVisible = true;
        } else if (activity instanceof CoachChatActivity) {
            coachActivityVisible = true;
        } else if (activity instanceof NavigationActivity) {
            navigationActivityVisible = true;
        }
        // The relock is delivered once: only the first BillingBaseActivity to resume after a long
        // background stay gets the AutoLockEvent.
        if (activity instanceof BillingBaseActivity && needsRelock) {
            EventBus.getDefault().post(new AutoLockEvent());
            needsRelock = false;
        }
    }
    @Override
    public void onActivityPaused(Activity activity) {
    }
    @Override
    public void onActivityStopped(Activity activity) {
        // Stopped, not paused, clears the flag, so a screen that is only partly covered still
        // counts as visible.
        if (activity instanceof WysaChatActivity) {
            chatActivityVisible = false;
        } else if (activity instanceof CoachChatActivity) {
            coachActivityVisible = false;
        } else if (activity instanceof NavigationActivity) {
            navigationActivityVisible = false;
        }
    }
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
    @Override
    public void onActivityDestroyed(Activity activity) {
    }
    @Override
    public void onActivityPostPaused(@NonNull Activity activity) {
    }
    /**
     * ProcessLifecycleOwner sends ON_STOP shortly after the last activity stops, not on a
     * configuration change. The method fetches the local notification plan from the bot API and
     * hands it to NotificationHelper for scheduling, then records the background time and resets
     * the session flag on an io thread.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        if(isLiveBuild()) {
            logEventByName("FETCHING_NOTIFICATIONS");
            ApiClient.getInstance().getBotApiService().getLocalNotifications().enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    Bundle error = new Bundle();
                    error.putString("MESSAGE", t.getLocalizedMessage());
                    logEvent(new AnalyticsEvent("NOTIFICATIONS_FETCH_ERROR", error));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Only a 200 with a body schedules notifications; anything else is logged with
                    // its code and message.
                    if (response.body() != null && response.code() == 200) {
                        logEventByName("NOTIFICATIONS_FETCHED");
                        LocalNotification localNotification = (LocalNotification) response.body();
                        NotificationHelper.getInstance().schedule(getApplicationContext(), localNotification);
                        logEventByName("NOTIFICATIONS_SCHEDULED");
                    } else {
                        Bundle error = new Bundle();
                        error.putInt("code", response.code());
                        error.putString("MESSAGE", response.message());
                        logEvent(new AnalyticsEvent("NOTIFICATIONS_FETCH_ERROR", error));
                    }
                }
            });
        }
        // onAppForegrounded measures the background stay against this timestamp.
        backgroundTimestamp = System.currentTimeMillis();
        Completable.fromAction(ChatApplication::resetSessionFlag)
                .subscribeOn(Schedulers.io())
                .subscribe(createEmptyObserver());
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        // The permission report needs a stored chat token.
        if( ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.CHAT_TOKEN))
           reportNotificationPermission2();
        // e.g. backgrounded at 1,000,000 ms and foregrounded at 1,150,000 ms gives 150 s, above
        // the default 120, so needsRelock becomes true. 120,999 ms rounds down to 120 s and does
        // not count, since the test is strictly greater. The flag is recomputed on every start, so
        // a short stay clears a pending relock.
        if (backgroundTimestamp != -1) {
            long currentTime = System.currentTimeMillis();
            long timeInBackground = (currentTime - backgroundTimestamp) / 1000; // Convert to seconds

            needsRelock = timeInBackground > autoLockTime;
        }
    }
}
