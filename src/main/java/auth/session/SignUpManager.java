/*
 * Registers a user (or updates the nickname) with the server and stores the credentials it
 * returns. signUp builds a JSON body from device details, stored referral and attribution data,
 * the nickname, the chosen language and the module type. It then picks an endpoint from feature
 * flags and the action. On a 200 reply for a user who does not yet hold both tokens,
 * handleSignupSuccess saves tokens, the user id and flags, then records acceptance of the terms.
 * Failures become SIGN_UP_FAILURE analytics events. The FCM token field is shared state that is
 * filled asynchronously, so it reaches a request body only after an earlier fetch has completed.
 */
package auth.session;

import app.api.ApiClient;
import app.api.JsonRequestBodies;
import app.api.TokenMigrator;

import com.google.android.gms.tasks.Task;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.TermsConditions;
import bot.touchkin.model.UserModel;
import bot.touchkin.storage.ConfigPreferences;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.TermsAcknowledger;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpManager {

    /**
     * Set by storeFcmToken when the Firebase token task succeeds with a non-null result. While it
     * is null, every buildSignupBody call starts another fetch.
     */
    private String fcmToken;
    protected final ContentPreference preferences;

    public SignUpManager() {
        this.preferences = ContentPreference.getInstance();
    }

    /**
     * Turns a query such as "utm_source=x&utm_medium=y" into {"utm_source":"x","utm_medium":"y"}.
     * Pieces with no value are dropped, for example "a=". A piece with more than one "=" keeps
     * only the first value, so "a=b=c" gives a→b. A repeated key keeps its last value.
     */
    private JSONObject parseReferrerParams(String str) {
        String[] split=str.split("&");
        JSONObject jsonObject = new JSONObject();

        for (String param : split) {
            String[] keyValuePairs = param.split("=");
            if (keyValuePairs.length > 1) {
                try {
                    jsonObject.put(keyValuePairs[0], keyValuePairs[1]);
                } catch (JSONException e) {
                    Logger.log("EXCEPTION", e.getMessage());
                }
            }
        }

        return jsonObject;
    }

    /**
     * Build values fall back to empty strings if reading them throws. A JSONException in the main
     * block stops any further fields from being added but still returns what was put so far. When
     * a token is known, it is also saved to preferences as a side effect.
     */
    private JSONObject buildDeviceInfo(Context context) {
        JSONObject jsonObject = new JSONObject();
        String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        String manufacturer = "";
        String model = "";
        String product = "";
        String sdk = "";
        String hostInfo = "";
        String logMessage;
        try {
            manufacturer = Build.MANUFACTURER;
            model = Build.MODEL;
            product = Build.PRODUCT;
            sdk = Build.VERSION.SDK_INT + "";
            hostInfo = Build.HOST + " " + System.getProperty("os.version") + " " + System.getProperty("os.name");
        } catch (Exception e) {
            logMessage = e.getMessage();
            Logger.log("EXCEPTION", logMessage);
        }
        try {
            Calendar calendar = Calendar.getInstance();
            jsonObject.put("mobile_device_id", "gcmId");
            if (!TextUtils.isEmpty(this.fcmToken)) {
                jsonObject.put("device_token", this.fcmToken);
                this.preferences.putString(ContentPreference.PreferenceKey.FIRE_BASE__TOKEN, this.fcmToken);
            }
            jsonObject.put("mobile_os", "android");
            jsonObject.put("imei", androidId);
            // The raw offset is in milliseconds and ignores daylight saving; for example, a zone
            // at UTC+5:30 gives "19800000".
            jsonObject.put("timezone_offset", ""+calendar.getTimeZone().getRawOffset());
            jsonObject.put("timezone", ""+calendar.getTimeZone().getID());
            jsonObject.put("manufacturer", manufacturer);
            jsonObject.put("model", model);
            jsonObject.put("product", product);
            jsonObject.put("mobile_os_version", sdk);
            jsonObject.put("kernel", hostInfo);
            jsonObject.put("app", "bot");
            jsonObject.put("version", 914);
            jsonObject.put("bundle_id", context.getPackageName());
            jsonObject.put("referralCode", ConfigPreferences.getInstance().getString(ConfigPreferences.PreferenceKey.REFERRER_CODE));


            // Install attribution is sent only when the stored referrer query contains "utm". The
            // parsed pairs and the raw string go together under install_attribution.
            if (ConfigPreferences.getInstance().contains(ConfigPreferences.PreferenceKey.REFERRER_QUERY)) {
                String referrerString = ConfigPreferences.getInstance().getString(ConfigPreferences.PreferenceKey.REFERRER_QUERY);
                if (referrerString.contains("utm")) {
                    JSONObject parameterObject = parseReferrerParams(referrerString);
                    parameterObject.put("raw", referrerString);
                    jsonObject.put("install_attribution", parameterObject);
                }
            }
            // This inner try means malformed stored attribution JSON is logged and skipped, while
            // the referrer fields below are still added.
            try {
                if (ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.BRANCH_DATA)) {
                    JSONObject branch_data = new JSONObject(ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.BRANCH_DATA));
                    jsonObject.put("branch_attribution", branch_data);
                }
            } catch (JSONException e) {
                logMessage = e.getMessage();
                Logger.log("EXCEPTION", logMessage);
            }
            // channel and sid are sent only together with a referrer, never on their own.
            if (ConfigPreferences.getInstance().contains(ConfigPreferences.PreferenceKey.REFERRER)) {
                jsonObject.put("referrer", ConfigPreferences.getInstance().getString(ConfigPreferences.PreferenceKey.REFERRER));
                if (ConfigPreferences.getInstance().contains(ConfigPreferences.PreferenceKey.CHANNEL)) {
                    jsonObject.put("channel", ConfigPreferences.getInstance().getString(ConfigPreferences.PreferenceKey.CHANNEL));
                }
                if (ConfigPreferences.getInstance().contains(ConfigPreferences.PreferenceKey.SID)) {
                    jsonObject.put("sid", ConfigPreferences.getInstance().getString(ConfigPreferences.PreferenceKey.SID));
                }
            }
        } catch (JSONException e) {
            logMessage = e.getMessage();
            Logger.log("EXCEPTION", logMessage);
        }
        return jsonObject;
    }

    /**
     * A user counts as signed in only when both TOKEN and CHAT_TOKEN are stored; either one alone
     * is not enough.
     */
    private boolean hasTokens() {
        ContentPreference pref = ContentPreference.getInstance();
        return pref.contains(ContentPreference.PreferenceKey.TOKEN)
                && pref.contains(ContentPreference.PreferenceKey.CHAT_TOKEN);
    }

    private void storeFcmToken(Task<String> r) {
        if (r.isSuccessful() && r.getResult() != null) {
            this.fcmToken = (String) r.getResult();
        }
    }

    private void acceptTerms() {
        TermsConditions termsConditions = new TermsConditions();
        termsConditions.setSignup(Boolean.TRUE);
        termsConditions.setHash(null);
        ChatApplication.logEventByName("TERMS_PP_ACCEPTED");
        TermsAcknowledger.acceptTerms(termsConditions, "SIGN_UP");
    }

    /**
     * The token fetch completes asynchronously, so the body returned here carries device_token
     * only if an earlier fetch has already set fcmToken.
     */
    protected JSONObject buildSignupBody(Context context) {
        if (fcmToken == null) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> storeFcmToken(task));
        }
        return buildDeviceInfo(context);
    }

    /**
     * Transport failures and HTTP errors both log SIGN_UP_FAILURE with the API label. This one
     * adds the throwable's message; reportSignupHttpError adds the status code.
     */
    protected void reportSignupFailure(String source, Throwable throwable) {

        Bundle bundle = new Bundle();
        bundle.putString("API", source);
        bundle.putString("ERROR", throwable.getMessage());
        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("SIGN_UP_FAILURE", bundle));

    }

    protected void reportSignupHttpError(String source, Response response) {

        Bundle bundle = new Bundle();
        bundle.putString("API", source);
        bundle.putInt("STATUS_CODE",response.code());
        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("SIGN_UP_FAILURE", bundle));
    }

    /**
     * Expects a 200 response whose body is a UserModel. A tokens object is handed to
     * TokenMigrator; otherwise the separate token and chat token strings are stored. Terms
     * acceptance is recorded last, after the id, signup time and accepted-terms flag have been
     * saved.
     */
    protected void handleSignupSuccess(Response response) {
        preferences.putBoolean(ContentPreference.PreferenceKey.NEW_DESIGN_CONVERSION,((UserModel)response.body()).isNewDesign());
        // Clears any cached chat history left from a previous account.
        preferences.putString(ContentPreference.PreferenceKey.CACHE_HISTORY_CHAT, null);

        Bundle bundle=new Bundle();
        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("APP_LOGGED_IN",bundle));

        if (((UserModel) response.body()).getTokens()!= null){
            TokenMigrator.INSTANCE.saveTokens(((UserModel) response.body()).getTokens());
        }else{
            preferences.putString(ContentPreference.PreferenceKey.TOKEN,((UserModel)response.body()).getToken());
            preferences.putString(ContentPreference.PreferenceKey.CHAT_TOKEN,((UserModel)response.body()).getChatToken());
        }

        preferences.putLong(ContentPreference.PreferenceKey.SIGNUP_TIMESTAMP,System.currentTimeMillis());
        preferences.putString(ContentPreference.PreferenceKey.ID,((UserModel)response.body()).getId());
        preferences.putBoolean(ContentPreference.PreferenceKey.ACCEPTED_VERSION_TERMS,true);

        // The alternate bot host is stored only when auth v5 is enabled and the host exactly
        // matches an entry in the fixed list. Any other non-empty host is ignored.
        if (ChatApplication.isAuthV5Enabled()) {
            String botHost = ((UserModel)response.body()).getBotHost();
            if (botHost!=null && !botHost.isEmpty()) {
                ArrayList<String> dirspast = new ArrayList<>();
                Collections.addAll(dirspast, new String[]{"https://chat-host-a.example", "https://chat-host-b.example", "https://chat-host-b.example"});
                if (dirspast.contains(botHost)) {
                    preferences.putString(ContentPreference.PreferenceKey.ALTERNATE_BOT_HOST, botHost);
                }
            }
        }
        acceptTerms();
    }

    /**
     * Endpoints are chosen in layers, and each later rule overrides the earlier ones. v4 is the
     * default, v5 applies when enabled, v6 applies when the app is multilingual or v6 is enabled,
     * and updateNickName applies whenever action is "update_nickname". For example, a multilingual
     * build with v5 on and action "update_nickname" calls updateNickName. The callback receives
     * null on any failure.
     */
    public void signUp(final String nickname, final String moduleType, final SignUpCallback callback,Context context,String action) {
        final SignUpManager signUpManager = this;

        JSONObject jsonObject = buildSignupBody(context);

        try {
            jsonObject.put("nickname", nickname);
            if (ContentPreference.getInstance().containsKeyName("SELECTED_LANGUAGE")) {
                jsonObject.put("selectedLanguage", ContentPreference.getInstance().getStringByName("SELECTED_LANGUAGE"));
            }
            if (!TextUtils.isEmpty(moduleType)) {
                jsonObject.put("module_type", moduleType);
            }
        }
        catch (JSONException e) {
            Logger.log("EXCEPTION", e.getMessage());
        }


        Call<UserModel> callMain;
        Call<UserModel> authV4 = ApiClient.getInstance().getApiServices().authV4(JsonRequestBodies.toJsonBody(jsonObject));

        if(ChatApplication.isAuthV5Enabled()) {
            callMain = ApiClient.getInstance().getApiServices().authV5(JsonRequestBodies.toJsonBody(jsonObject));
        }else{
            callMain = authV4;
        }

        if(ChatApplication.isMultilingual() || ChatApplication.isAuthV6Enabled()) {
            callMain = ApiClient.getInstance().getApiServices().authV6(JsonRequestBodies.toJsonBody(jsonObject));
        }

        if (!TextUtils.isEmpty(action) && action.equals("update_nickname")) {
            callMain = ApiClient.getInstance().getApiServices().updateNickName(JsonRequestBodies.toJsonBody(jsonObject));
        }

        callMain.enqueue(new Callback<UserModel>() {
            @Override
            public void onFailure(Call<UserModel> call, Throwable t) {
                reportSignupFailure("/v2/user/signup", t);
                callback.onResult(null);
            }

            @Override
            public void onResponse(Call<UserModel> call, Response<UserModel> response) {

                // When both tokens already exist, the body is passed straight through whatever the
                // status code, and nothing is stored or reported. A nickname update by a signed-in
                // user, for example, takes this path.
                if (!isSignedIn(signUpManager)) {
                    if (response.code() == 200) {
                        handleSignupSuccess(response);
                        callback.onResult(response.body());
                    }else{
                        reportSignupHttpError("/v2/user/signup", response);
                        callback.onResult(null);
                    }
                } else {
                    callback.onResult(response.body());
                }
            }
        });
    }

    /**
     * Gives the response callback access to the private token check.
     */
    static boolean isSignedIn(SignUpManager signUpManager) {
        return signUpManager.hasTokens();
    }


    /**
     * Receives the server's UserModel, or null after a transport failure or after a non-200 reply
     * for a user who is not yet signed in.
     */
    public interface SignUpCallback {
        void onResult(UserModel userModel);
    }

}
