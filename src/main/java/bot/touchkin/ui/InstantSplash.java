/*
 * Entry activity: it starts a Branch session, may run release startup and a root check, and then
 * runs a chain of tasks on the io scheduler. The chain clears the bot cache, submits install
 * attribution once, re-runs onNewIntent and fetches remote config. onNewIntent decides where to
 * go: a stored multi-login logout stops it; with a stored TOKEN it opens ActivityAnimationSplash,
 * or NavigationActivity for deep-link intents. Without a token, it polls until the Branch callback
 * has set branchDataReady and then opens language selection or onboarding. startNextActivity
 * copies the launch intent's extras and data onto each target, and onCreate only styles the
 * window, shows the logout dialog and runs the configured security checks.
 */
package bot.touchkin.ui;

import static base.wysa.db.ContentPreference.PreferenceKey.SUBMITTED_ATTRIBUTION;
import static base.wysa.db.ContentPreference.PreferenceKey.TOKEN;

import app.api.ApiClient;

import com.google.android.gms.tasks.Task;

import io.branch.referral.BranchError;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.config.AppConfig;
import app.notifications.NotificationHelper;
import auth.session.SessionReset;

import base.wysa.db.ContentPreference;

import bot.touchkin.R;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.ResponseModel;
import bot.touchkin.services.MessagingService;
import bot.touchkin.storage.ConfigPreferences;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.onboarding.ActivityAnimationSplash;
import bot.touchkin.ui.onboarding.uk.OnboardingBaseActivity;
import bot.touchkin.ui.onboarding.v2.ActivityLanguageSelection;
import bot.touchkin.ui.onboarding.v2.ActivityOnBoarding;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.InstallReferrerHelper;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.RootDetectedDialog;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.scottyab.rootbeer.RootBeer;
import com.google.gson.Gson;

import io.branch.referral.Branch;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import startup.ReleaseStartup;

/**
 * On app entry, the required initializers are run
 * in the background. Then the view moves to the Activity Animation
 * Splash Screen or to onboarding.
 */

public class InstantSplash extends OnboardingBaseActivity {

    /**
     * Assigned in onStart and read by onNewIntent, so routing depends on onStart having run first.
     */
    private ContentPreference preferences2;
    private CompositeDisposable disposables2;
    /**
     * Assigned in fetchRemoteConfig; loadConfigFromXml reads it, and it is only reached after a
     * fetch has completed.
     */
    private FirebaseRemoteConfig remoteConfig;

    /**
     * Filled by checkMultiLogin from the stored MULTI_LOGIN JSON; it stays null when nothing could
     * be parsed.
     */
    private ResponseModel loginResponse = null;
    /**
     * Set to true by onBranchData whether or not any data came back; waitForBranchThenNavigate
     * polls this flag.
     */
    private boolean branchDataReady = false;
    /**
     * A single listener shared by the first Branch init and any forced re-init.
     */
    Branch.BranchReferralInitListener branchCallback = this::onBranchData;
    Handler handler = new Handler(Looper.getMainLooper());

    private Completable createInitTask() {
        return Completable.fromAction(this::prepareApp).subscribeOn(Schedulers.io());
    }

    /**
     * True for any data URI, or for extras that contain questionId, action or coach; e.g. an
     * intent whose only extra is "action" counts.
     */
    private boolean hasDeepLinkExtras(Intent intent) {
        return intent.getData() != null
                || (intent.getExtras() != null && (intent.getExtras().containsKey("questionId")
                || intent.getExtras().containsKey("action")
                || intent.getExtras().containsKey("coach")));
    }

    private void routeFromIntent(Intent nextIntent, Intent launchIntent) {
        if (hasDeepLinkExtras(launchIntent)) {
            openNavigationActivity();
        } else {
            startNextActivity(nextIntent);
        }
    }

    /**
     * delay postpones the completion signal, not the action: onNewIntent runs at once, and the
     * config task starts one second later.
     */
    private Completable createRetryTask() {
        return Completable.fromAction(this::retryNewIntent).subscribeOn(Schedulers.io()).delay(1, TimeUnit.SECONDS);
    }

    private void initBranchSession() {
        Branch.sessionBuilder(this)
                .withCallback(branchCallback)
                .withData(getIntent() != null ? getIntent().getData() : null)
                .init();
    }

    /**
     * Counts the device as rooted if any one RootBeer check fires; in that case it also schedules
     * finishAffinity 3 s later, which leaves the caller's dialog on screen until the app closes.
     */
    private boolean isDeviceCompromised() {
        RootBeer scanner = new RootBeer(this);
        boolean rooted = scanner.detectRootManagementApps() || scanner.detectPotentiallyDangerousApps()
                || scanner.checkForBinary("su") || scanner.checkForDangerousProps()
                || scanner.checkForRWPaths() || scanner.detectTestKeys()
                || scanner.checkSuExists() || scanner.checkForRootNative() || scanner.checkForMagiskBinary();
        if (rooted) new Handler().postDelayed(this::finishAffinity, 3000);
        return rooted;
    }

    private void prepareApp() {
        AppUtils.clearBotCache(InstantSplash.this);
    }

    private void retryNewIntent() {
        // Re-runs routing with the launch intent from inside the background chain.
        onNewIntent(getIntent());
    }

    /**
     * Stores the raw parameters, passes them to referral handling and hands any "$deeplink_path"
     * to NavigationActivity.pendingUri. Marking the data ready even on an error or null parameters
     * still releases the navigation wait.
     */
    private void onBranchData(JSONObject referringParams, BranchError error) {
        if (referringParams != null) {
            ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.BRANCH_DATA, referringParams.toString());
            Logger.log("branchApp","params log is "+referringParams);
            AppUtils.handleReferralData(referringParams.toString());
            if (referringParams.has("$deeplink_path")) {
                NavigationActivity.pendingUri = referringParams.optString("$deeplink_path");
            }
        }
        branchDataReady = true;
    }

    private void submitAttribution() {
        // Skipped whenever SUBMITTED_ATTRIBUTION is already stored.
        if (!ContentPreference.getInstance().contains(SUBMITTED_ATTRIBUTION)) {
            InstallReferrerHelper referrerHelper = new InstallReferrerHelper();
            referrerHelper.fetchInstallReferrer(this);
        }
    }

    private void onLogoutConfirmed(Context context, DialogInterface dialogInterface, int i) {
        // Checks shouldLoggedOut again; when it is true, local data is cleared and the root deep
        // link opens with a slide animation.
        if (loginResponse.shouldLoggedOut()) {
            SessionReset.clearLocalData(context);
            AppUtils.openDeepLink(InstantSplash.this, "exampleapp://");
            overridePendingTransition(R.anim.slide_up, R.anim.slide_up_to_bottom);
        }
    }

    /**
     * Empty next step that startConfigFetch passes to fetchRemoteConfig.
     */
    private static void noOp() {
    }

    private void startConfigFetch() {
        fetchRemoteConfig(InstantSplash::noOp);
    }

    /**
     * Logs the elapsed milliseconds, activates the fetched values only on success, reports the
     * outcome and then runs nextStep either way.
     */
    private void onConfigFetched(long startTime, Runnable nextStep, Task task) {
        Logger.log("fetching config", "took:" + (System.currentTimeMillis() - startTime));
        if (task.isSuccessful()) {
            remoteConfig.activate();
            reportConfigStatus(true);
        } else {
            reportConfigStatus(false);
        }
        nextStep.run();
    }

    private void reportConfigStatus(boolean success) {
        // if user has already logged out, don't hit the endpoint
        if (!ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.CHAT_TOKEN))
            return;

        // Sends every default key with its current remote value, plus "activated" and
        // "notifications"; a null map is replaced with an empty one.
        Map<String, Object> params = loadConfigFromXml(this, R.xml.remote_config_defaults);
        if (params == null) params = new HashMap<>();

        params.put("activated", success ? "true" : "false");
        params.put("notifications", NotificationHelper.getInstance().getNotificationStatus(getApplicationContext()));
        ApiClient.getInstance().getBotApiService().postRemoteConfig(params).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                Logger.log("response", "network call failed");
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only a 200 response has its message logged; other codes and failures are only
                // dropped or logged.
                if (response.code() == 200) {
                    ResponseModel model = (ResponseModel) response.body();
                    Logger.log("response", model.getMessage());
                }
            }
        });
    }

    private Completable createAttributionTask() {
        return Completable.fromAction(this::submitAttribution).subscribeOn(Schedulers.io());
    }

    private void showLoggedOutDialog(Context activity) {
        // Does nothing without a parsed response; empty server text falls back to a fixed title
        // and message, and the dialog cannot be cancelled, so only "Okay" closes it.
        if (loginResponse == null) return;
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.TakeBreakDialog).create();
        dialog.setTitle(TextUtils.isEmpty(loginResponse.getPopupTitle())
                ? "New login" : loginResponse.getPopupTitle());
        dialog.setMessage(TextUtils.isEmpty(loginResponse.getMessage())
                ? "You have been logged out of this device because there was another sign in on another device." :
                loginResponse.getMessage());
        dialog.setButton(AlertDialog.BUTTON_POSITIVE,
                "Okay",
                (DialogInterface.OnClickListener) (dialogInterface, i) -> onLogoutConfirmed(activity, dialogInterface, i));
        dialog.setCancelable(false);
        dialog.show();
    }

    private Completable createConfigTask() {
        return Completable.fromAction(this::startConfigFetch).subscribeOn(Schedulers.io());
    }

    /**
     * Applies the settings (a 1800-second minimum interval) and the XML defaults on every call;
     * without CHAT_TOKEN it returns before fetching, so nextStep never runs.
     */
    private void fetchRemoteConfig(Runnable nextStep) {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(1800L)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        long startTime = System.currentTimeMillis();
        if (!ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.CHAT_TOKEN))
            return;

        // The listener is bound to this activity, so it is called on the main thread and is
        // removed if the activity stops first.
        remoteConfig.fetch(1800L).addOnCompleteListener(this, task ->
                onConfigFetched(startTime, nextStep, task));
    }

    /**
     * Any failure counts as not logged out, including a missing or unparsable value that leaves
     * loginResponse null and throws on the call below.
     */
    private boolean checkMultiLogin() {
        try {
            String loginResponseString = ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.MULTI_LOGIN);
            loginResponse = new Gson().fromJson(loginResponseString, ResponseModel.class);
            return loginResponse.shouldLoggedOut();
        } catch (Exception e) {
            return false;
        }

    }

    protected void startNextActivity(Intent intent) {
        // Ignored once finishing, so when several routes fire only the first one starts an
        // activity.
        if (isFinishing()) {
            return;
        }
        // Copies the launch intent's extras and data so deep-link information reaches the next
        // screen.
        Intent existingIntent = getIntent();
        if (existingIntent.getExtras() != null) {
            intent.putExtras(existingIntent.getExtras());
        }
        if (existingIntent.getData() != null) {
            intent.setData(existingIntent.getData());
        }
        startActivity(intent);
        finish();
        super.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void retryRequest() {
    }

    public void openNavigationActivity() {
        // Cancel the notification when the user enters the app
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(MessagingService.requestCode);
        }
        Intent bottomNavigationViewIntent = new Intent(InstantSplash.this, NavigationActivity.class);
        bottomNavigationViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startNextActivity(bottomNavigationViewIntent);
        finish();
    }

    /**
     * Walks the XML resource and records each text inside a "key" element together with the
     * current remote value for it as a string. For example, the text foo inside a key element
     * gives foo mapped to remoteConfig's value for foo. Any parse error returns an empty map.
     */
    public Map loadConfigFromXml(Context context, int configId) {
        Map<String, Object> myParams = new HashMap<>();

        XmlPullParser xmlParser = context.getResources().getXml(configId);
        try {
            int event = xmlParser.getEventType();
            boolean isKey = false;

            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && xmlParser.getName().equals("key"))
                    isKey = true;
                if (event == XmlPullParser.END_TAG && xmlParser.getName().equals("key"))
                    isKey = false;
                if (event == XmlPullParser.TEXT && isKey) {
                    String key = xmlParser.getText();
                    myParams.put(key, remoteConfig.getValue(key).asString());
                }
                xmlParser.next();
                event = xmlParser.getEventType();
            }

        } catch (Exception e) {
            return new HashMap<>();
        }
        return myParams;
    }

    protected void waitForBranchThenNavigate() {
        // Reschedules itself every 250 ms until the Branch callback has run, and only then picks
        // the onboarding route.
        if (!branchDataReady) {
            new Handler().postDelayed(InstantSplash.this::waitForBranchThenNavigate, 250);
            return;
        }
        Intent nextIntent;
        if (ChatApplication.isLanguageSelectionEnabled()) {
            nextIntent = new Intent(this, ActivityLanguageSelection.class);
        } else {
            nextIntent = new Intent(this, ActivityOnBoarding.class);
        }
        // Language selection is used when it is enabled, otherwise onboarding; either way the
        // "on_boarding" extra is true.
        nextIntent.putExtra("on_boarding", true);
        startNextActivity(nextIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 3211 with OK re-routes and then finishes; 456 with OK re-routes and logs the
        // unlock; any other result, including 456 cancelled, finishes.
        if (resultCode == RESULT_OK && requestCode == 3211) {
            onNewIntent(getIntent());
            finish();
        } else if (resultCode == RESULT_OK && requestCode == 456) {
            // the screen lock was unlocked, reload the app
            onNewIntent(getIntent());
            ChatApplication.logEventByName("SCREEN_LOCK_UNLOCKED");
        } else { // otherwise the application is closed
            finish();
        }
        // A cancelled 456 is also logged, after the finish call above.
        if (resultCode == RESULT_CANCELED && requestCode == 456) {
            ChatApplication.logEventByName("SCREEN_LOCK_CANCEL");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window transitions and colours are only set on Lollipop and later; the background is
        // transparent or white depending on the application setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setBackgroundDrawableResource(ChatApplication.useTransparentBackground() ?
                    R.color.scn_transparent : R.color.white);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, ChatApplication.useTransparentBackground() ?
                    R.color.scn_transparent : R.color.white));
            getWindow().setExitTransition(null);
        }
        // Shows the forced-logout dialog right away; onNewIntent then stops routing for the same
        // condition.
        if (checkMultiLogin()) {
            showLoggedOutDialog(InstantSplash.this);
        }
        // A debuggable build closes the app only when the remote flag enforce_security_checks is
        // true; enabled developer options close it only when language selection is enabled.
        if (AppConfig.SECURITY_CHECKS) {
            if (AppUtils.isDebugBuild(this)) {
                Logger.log("SecurityCheck", "Possibility of debugger attached");
                if (FirebaseRemoteConfig.getInstance().getBoolean("enforce_security_checks")) {
                    Toast.makeText(this, R.string.debugger_error_message, Toast.LENGTH_LONG).show();
                    finishAffinity();
                }
            }
            // Reads the global developer-settings key through Settings.Secure, defaulting to 0
            // when it is absent.
            int developerOptions = Settings.Secure.getInt(getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
            if (ChatApplication.isLanguageSelectionEnabled() && (developerOptions == 1)) {
                ChatApplication.logEventByName("DEVELOPER_OPTIONS_ON");
                Toast.makeText(this, 2132017325, Toast.LENGTH_LONG).show();
                finishAffinity();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A pending forced logout stops routing here and leaves the user on the dialog.
        if (checkMultiLogin()) {
            super.onNewIntent(intent);
            return;
        }
        // Branch re-initialises only when the branch_force_new_session extra is present and true.
        if (intent != null
                && intent.hasExtra("branch_force_new_session")
                && intent.getBooleanExtra("branch_force_new_session", false)) {
            Branch.sessionBuilder(this)
                    .withCallback(branchCallback)
                    .reInit();
        }
        // A stored TOKEN means the user is set up, so the animation splash is opened unless the
        // intent carries a deep link.
        if (preferences2.contains(TOKEN)) {
            Intent animationIntent = new Intent(this, ActivityAnimationSplash.class);
            routeFromIntent(animationIntent, intent);
            finish();
            super.onNewIntent(intent);
        } else {
            // Without a token, the first check for Branch data happens after 500 ms.
            handler.postDelayed(this::waitForBranchThenNavigate,500);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        initBranchSession();

        // ReleaseStartup runs only when SECURITY_CHECKS is not true.
        if (!AppConfig.SECURITY_CHECKS.equals(true)){
            ReleaseStartup.run(this);
        }

        // The root check runs only when the remote flag rooted_device_check is on; returning early
        // skips the background chain, so no routing happens.
        if (FirebaseRemoteConfig.getInstance().getBoolean("rooted_device_check") && isDeviceCompromised()) {
            RootDetectedDialog.showRootDetectedDialog(this);
            return;
        }

        // Preferences are initialised before preferences2 is read and before the chain can reach
        // onNewIntent.
        ConfigPreferences.initializeWithApplication(this.getApplication());
        preferences2 = ContentPreference.getInstance();
        disposables2 = new CompositeDisposable();

        Completable initTask = createInitTask();
        Completable attributionTask = createAttributionTask();
        Completable configTask = createConfigTask();
        Completable retryTask = createRetryTask();

        // Runs the steps one after another: clear cache, attribution, re-route plus a one-second
        // wait, then the config fetch; an error in any step skips the remaining ones.
        initTask.andThen(attributionTask)
                .andThen(retryTask)
                .andThen(configTask)
                .subscribeOn(Schedulers.io())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables2.add(d);
                    }

                    @Override
                    public void onComplete() {
                        // The disposables are released on both completion and error, so nothing
                        // stays subscribed afterwards.
                        if (disposables2 != null)
                            disposables2.dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (disposables2 != null) {
                            disposables2.dispose();
                        }
                    }
                });
    }
}
