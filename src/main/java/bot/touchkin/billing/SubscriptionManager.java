/*
 * Asks the server for the user's subscription status, or sends purchases for verification, and
 * stores the returned status in ContentPreference. Both Retrofit requests run asynchronously, and
 * a 200 response goes to applySubscriptionStatus. That method writes many preference keys,
 * including the whole status as JSON, syncs Firebase Messaging topic subscriptions against the set
 * stored last time, and then notifies the listener. The static getters re-parse that stored JSON
 * on every call, so they always reflect the most recently applied status. Each factory method
 * returns a new instance, with or without a listener.
 */
package bot.touchkin.billing;

import app.api.ApiClient;
import app.api.JsonRequestBodies;

import com.google.android.gms.tasks.Task;

import android.os.Handler;
import android.text.TextUtils;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.BaseModel;
import bot.touchkin.model.SubscriptionStatus;
import bot.touchkin.storage.ConfigPreferences;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.utils.Logger;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.gson.reflect.TypeToken;

public class SubscriptionManager {

    /**
     * May be null. Every callback checks for null before notifying, so a manager without a
     * listener only persists results.
     */
    private SubscriptionListener listener;

    private SubscriptionManager() {
        //No-op
    }

    private SubscriptionManager(SubscriptionListener listener) {
        this.listener = listener;
    }
public static SubscriptionManager newInstance() {
        return new SubscriptionManager();
    }
    public static SubscriptionManager withListener(SubscriptionListener listener) {
        return new SubscriptionManager(listener);
    }

    // The onboarding screens reach this manager under the name BillingManager and these calls.
    public static SubscriptionManager getInstance() {
        return newInstance();
    }

    /**
     * Same as withListener: it returns a new manager bound to the given listener.
     */
    public static SubscriptionManager forListener(SubscriptionListener listener) {
        return withListener(listener);
    }

    /**
     * refreshPurchases, refresh and refreshStatus all start the same status request.
     */
    public void refreshPurchases() {
        fetchSubscriptionStatus();
    }

    public void refresh() {
        fetchSubscriptionStatus();
    }

    public void refreshStatus() {
        fetchSubscriptionStatus();
    }

    public void updateStatus(SubscriptionStatus status) {
        applySubscriptionStatus(status);
    }

    /**
     * Passes the purchase array straight to verifySubscription.
     */
    public void processProductDetails(JSONArray array) {
        verifySubscription(array);
    }

    /**
     * Like every static getter below, this parses the stored status again. Before any status has
     * been saved, the values come from a freshly constructed SubscriptionStatus.
     */
    public static boolean isSubscribed() {
        return getSubscriptionStatus().getSubscription();
    }

    public static boolean isPremiumToolsUnlocked() {
        return getSubscriptionStatus().isPremiumToolsUnlocked();
    }

    public static boolean isRenewDisabled() {
        return getSubscriptionStatus().isRenewDisabled();
    }

    public static boolean isOpenChatByDefault() {
        return getSubscriptionStatus().getOpenChatByDefault();
    }

    public static boolean isCoachChatOpenByDefault() {
        return getSubscriptionStatus().openCoachChatByDefault();
    }

    public static boolean isOptGenAI() {
        return getSubscriptionStatus().isOptGenAI();
    }

    public static boolean isToolSearchAllowed() {
        return getSubscriptionStatus().isAllowToolSearch();
    }

    public static boolean isCoachMessagingDisabled() {
        return getSubscriptionStatus().isDisableCoachMessaging();
    }

    public static boolean isLockEnabled() {
        return getSubscriptionStatus().isEnableLock();
    }

    public static String getPremiumToolsPurchaseText() {
        return getSubscriptionStatus().getPremiumToolsPurchaseText();
    }

    public static String getCoachPaymentMode() {
        return getSubscriptionStatus().getCoachPaymentMode();
    }

    public static Map getFeedbackCues() {
        return getSubscriptionStatus().getFeedbackCues();
    }
    public static Map getFlavorDetails() {
        return getSubscriptionStatus().getFlavorDetails();
    }

    public static Map<String, SubscriptionStatus.SettingOptions> getSettings() {
        return getSubscriptionStatus().getSettings();
    }

    public static Map<String, BaseModel> getTabMap() {
        return getSubscriptionStatus().getTabMap();
    }

    public static Map<String, Object> getAttributes() {
        return getSubscriptionStatus().getUserProperty();
    }

    public static List getTabOrder() {
        return getSubscriptionStatus().getTabOrder();
    }

    public static String getToolsProductId() {
        return getSubscriptionStatus().getTools_productId();
    }

    public static Map getTopBar() {
        return getSubscriptionStatus().getTopBar();
    }

    public static boolean hasCoach() {
        return getSubscriptionStatus().hasCoach();
    }

    public static boolean isClinicalProgramOptedOut() {
        return getSubscriptionStatus().isClinicalProgramOptedOut();
    }

    public static boolean isConsent() {
        return getSubscriptionStatus().isConsent();
    }
    public static String getCoachPurchaseText() {
        return getSubscriptionStatus().getCoachPurchaseText();
    }

    /**
     * Topic subscribe and unsubscribe completions are ignored, so a failed topic change is never
     * retried or reported.
     */
    private static void onTopicSubscribed(Task task) {
    }
    private static void onTopicUnsubscribed(Task task) {
    }
    /**
     * Returns a new default SubscriptionStatus when nothing is stored; otherwise it parses the
     * stored JSON with a new Gson on each call.
     */
    private static SubscriptionStatus getSubscriptionStatus() {
        String status = ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.SUBSCRIBED_SERVER_DATA);
        if (status == null) return new SubscriptionStatus();
        return new com.google.gson.Gson().fromJson(status, SubscriptionStatus.class);
    }

    public void fetchSubscriptionStatus() {
        // The Remote Config value is sent with the device time zone id so the server can pick the
        // purchase-options cohort.
        String cohortVariant = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString("purchase_options_variant");
        ApiClient.getInstance().getBotApiService().getV4SubscriptionStatus(TimeZone.getDefault().getID(), cohortVariant).enqueue(new Callback<SubscriptionStatus>() {
            @Override
            public void onFailure(Call<SubscriptionStatus> call, Throwable t) {
                if (listener != null) listener.onError2();
            }

            @Override
            public void onResponse(Call<SubscriptionStatus> call, Response<SubscriptionStatus> response) {
                // Only 200 is applied. A 302 is treated as an OTP redirect, and any other code,
                // like a network failure, ends in onError2.
                if (response.code() == 200) {
                    applySubscriptionStatus(response.body());
                } else {
                    if (response.code() == 302) {
                        try {
                            // If the redirect body has no "variant", the JSONException is
                            // swallowed and the listener gets no callback for this request.
                            handleOtpRedirect(response);
                        } catch (JSONException e) {
                        }
                    } else {
                        if (listener != null) listener.onError2();
                    }
                }
            }
        });
    }
    /**
     * The no-argument Handler uses the calling thread's Looper, so this must be called on a thread
     * that has one. The delay is in milliseconds.
     */
    public void fetchSubscriptionStatusDelayed(int delay){
        Handler handler=new Handler();
        handler.postDelayed(this::fetchSubscriptionStatus,delay);
    }
    /**
     * Sends the purchases as a JSON body with the time zone id. Success takes the same path as a
     * fetch, but a 302 here counts as an error rather than a redirect.
     */
    public void verifySubscription(JSONArray array) {
        ApiClient.getInstance().getBotApiService().v4SubscriptionVerify(TimeZone.getDefault().getID(), JsonRequestBodies.toJsonBody(array)).enqueue(new Callback<SubscriptionStatus>() {
            @Override
            public void onFailure(Call<SubscriptionStatus> call, Throwable t) {
                if (listener != null) {
                    listener.onError2();
                }
            }

            @Override
            public void onResponse(Call<SubscriptionStatus> call, Response<SubscriptionStatus> response) {
                if (response.code() == 200) {
                    applySubscriptionStatus(response.body());
                } else {
                    if (listener != null) {
                        listener.onError2();
                    }
                }
            }
        });
    }

    /**
     * Reads the error body as JSON, stores its "variant" under OTP_FLOW_TRIGGERED and reports
     * onSuccess. If the body is missing or reading it throws IOException, obj stays null and
     * nothing is stored or reported.
     */
    private void handleOtpRedirect(Response response) throws JSONException {
        JSONObject obj = null;
        try {
            if (response.errorBody() != null) {
                obj = new JSONObject(response.errorBody().string());
            }
        } catch (IOException e) {
            Logger.log("IOException ", e.getMessage());
        }
        if (obj != null) {
            String variant = obj.getString("variant");
            ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.OTP_FLOW_TRIGGERED, variant);
            if (listener != null) {
                listener.onSuccess();
            }
        }
    }

    /**
     * The Boolean is unboxed, so a null value in the topic map would throw NullPointerException.
     */
    private void updateTopic(String topic, Boolean subscribed) {
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        if (subscribed) {
            messaging.subscribeToTopic(topic).addOnCompleteListener(task -> onTopicSubscribed(task));
        } else {
            messaging.unsubscribeFromTopic(topic).addOnCompleteListener(task -> onTopicUnsubscribed(task));
        }
    }

    /**
     * Compares the new topic map with the stored one and calls updateTopic only for topics that
     * are new or whose flag changed. For example, stored {a:true,b:false} and new
     * {a:true,b:true,c:false} subscribe b and unsubscribe c, leaving a untouched. Topics missing
     * from the new map are not unsubscribed, and nothing happens if the stored map parses to null.
     */
    private void updateTopics(Map<String, Boolean> topics) {
        String response = ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.FIREBASE_TOPIC);
        Map<String, Boolean> map = new com.google.gson.Gson().fromJson(response, new TypeToken<Map<String, Boolean>>() {
        }.getType());
        if (map != null) {
            for (Map.Entry<String, Boolean> item : topics.entrySet()) {
                if (map.get(item.getKey()) != null) {
                    if (!map.get(item.getKey()).equals(item.getValue())) {
                        updateTopic(item.getKey(), item.getValue());
                    }
                } else {
                    updateTopic(item.getKey(), item.getValue());
                }
            }
        }
    }

    /**
     * A null status is ignored and the listener is not notified. The listener is called last,
     * after every preference write, so code that reads the static getters in the callback sees the
     * new data.
     */
    public void applySubscriptionStatus(SubscriptionStatus status) {
        if (status == null) return;
        // The flag is stored as the string "true" or "false", not as a boolean preference.
        String subscriptionStatus = Boolean.toString(status.getSubscription());
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.SUBSCRIPTION_FOR_FOR_NOW, subscriptionStatus);
        ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.NEW_DESIGN_CONVERSION, status.isNewDesign());

        if (!TextUtils.isEmpty(status.getFlavor())) {
            ConfigPreferences.getInstance().putString(ConfigPreferences.PreferenceKey.FLAVOUR_TO_SHOW, (status.getFlavor()));
        }

        // This JSON is what every static getter reads. It is written before the extra topic is
        // added below, so the cached status does not contain that topic.
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.SUBSCRIBED_SERVER_DATA, new com.google.gson.Gson().toJson(status));
        if (!(status.getUserProperty() == null || status.getUserProperty().isEmpty())) {
            ChatApplication.logAnalyticsParams((status.getUserProperty()));
        }
        if (status.getSignUpVersion() != null) {
            ContentPreference.getInstance().putInt(ContentPreference.PreferenceKey.SIGN_UP_VERSION, status.getSignUpVersion());
        }
        // Only a true value is written. A false from the server leaves any earlier DATA_SHARING
        // value in place.
        if (status.getShareData()) {
            ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.DATA_SHARING, status.getShareData());
        }
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.TERMS_VERSION, status.getTermsVersion());
        // The accepted terms version is seeded only the first time. After that, TERMS_VERSION can
        // move ahead while ACCEPTED_TERMS_VERSION keeps the older value.
        if (!ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.ACCEPTED_TERMS_VERSION)) {
            ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.ACCEPTED_TERMS_VERSION, status.getTermsVersion());
        }
        if (!TextUtils.isEmpty(status.getNextScreen())) {
            ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.NEXT_SCREEN, status.getNextScreen());
        }
        saveCcStatus(status);
        // A successful status clears any OTP flag left by an earlier 302 redirect.
        if (ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.OTP_FLOW_TRIGGERED))
            ContentPreference.getInstance().remove(ContentPreference.PreferenceKey.OTP_FLOW_TRIGGERED);
        saveLanguage(status.getLanguage());
        Map<String, Boolean> topics = status.getSubscriptionStatus();
        // Adds the "bot.touchkin" topic into the status's own map, so every device stays
        // subscribed to it whenever the server sends topics.
        if (topics != null) topics.put("bot.touchkin", true);
        // When no topics have been stored yet, every topic is applied directly. Otherwise only the
        // differences found by updateTopics are sent to Firebase.
        if (TextUtils.isEmpty(ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.FIREBASE_TOPIC))) {
            if (topics != null) {
                for (Map.Entry<String, Boolean> item : topics.entrySet()) {
                    updateTopic(item.getKey(), item.getValue());
                }
            }
        } else {
            if (topics != null) updateTopics(topics);
        }
        String json = new com.google.gson.Gson().toJson(topics);
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.FIREBASE_TOPIC, json);

        // Exactly one success callback fires: onTokensConsumed when the server lists tokens to
        // consume, and onSuccess otherwise.
        if (status.getConsumeTokens() != null && !status.getConsumeTokens().isEmpty()) {
            if (listener != null) {
                listener.onTokensConsumed(status.getConsumeTokens());
            }
        } else {
            if (listener != null) {
                listener.onSuccess();
            }
        }
    }
    /**
     * A null or empty language changes nothing. A non-empty one is stored and starts a translation
     * fetch for it.
     */
    private void saveLanguage(String language) {
        if (!TextUtils.isEmpty(language)) {
            ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.LANGUAGE, language);
            TranslationManager.fetchTranslations(language);
        }
    }
    /**
     * CC_STATUS is overwritten on every applied status, whether the new value is true or false.
     */
    private void saveCcStatus(SubscriptionStatus status) {
        if (status != null) {
            ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.CC_STATUS, status.isCcStatus());
        }
    }

    /**
     * Each request ends in at most one of these callbacks. onError2 covers both network failures
     * and non-success HTTP codes.
     */
    public interface SubscriptionListener {
        void onSuccess();

        void onTokensConsumed(List<String> consumeTokens);

        void onError2();
    }

    /**
     * Collapses onSuccess and onError2 into a single onResult, so a subclass only needs to
     * implement onResult and onTokensConsumed.
     */
    public abstract static class ResultSubscriptionListener implements SubscriptionListener {

        @Override
        public void onSuccess() {
            onResult();
        }

        @Override
        public void onError2() {
            onResult();
        }

        protected abstract void onResult();
    }

    /**
     * ResultSubscriptionListener under the names the onboarding screens use: the tokens to consume
     * arrive as onSkusLoaded, and onProductsHandled stands for onResult.
     */
    public abstract static class ProductListener extends ResultSubscriptionListener {

        @Override
        protected void onResult() {
            onProductsHandled();
        }

        protected abstract void onProductsHandled();

        @Override
        public void onTokensConsumed(List<String> consumeTokens) {
            onSkusLoaded(consumeTokens);
        }

        /**
         * Receives the consume-token list exactly as the server sent it.
         */
        public abstract void onSkusLoaded(List skuIds);
    }

    /**
     * Does nothing in all three callbacks, so a subclass overrides only the outcome it cares
     * about.
     */
    public abstract static class DefaultSubscriptionListener implements SubscriptionListener {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onTokensConsumed(List<String> consumeTokens) {
        }

        @Override
        public void onError2() {
        }
    }
}
