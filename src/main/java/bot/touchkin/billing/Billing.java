/*
 * Each Billing holds an optional Callback. verify sends the purchases to SubscriptionManager and
 * turns its success and error2 events into onVerified and onVerifyFailed. The nested
 * ConsentManager answers coach questions from SubscriptionManager and the consent store.
 */
package bot.touchkin.billing;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Verifies store purchases with the server (SubscriptionManager) and reports the result; its
 * ConsentManager tells whether the coach plan is on for this user.
 */
public class Billing {

    private final Callback callback;

    private Billing(Callback callback) {
        this.callback = callback;
    }

    public static Billing getInstance() {
        // Without a callback, verify still sends the request, but its result is dropped.
        return new Billing(null);
    }

    public static Billing getInstance(Callback callback) {
        return new Billing(callback);
    }

    public void verify(JSONArray purchases) {
        SubscriptionManager.withListener(new SubscriptionManager.DefaultSubscriptionListener() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onVerified();
            }

            // Only onSuccess and onError2 are mapped here; any other event goes to
            // DefaultSubscriptionListener's own methods.
            @Override
            public void onError2() {
                if (callback != null) callback.onVerifyFailed();
            }
        }).verifySubscription(purchases);
    }

    public interface Callback {
        void onVerified();

        void onVerifyFailed();
    }

    public static class ConsentManager {

        public static boolean isCoachEnabled() {
            return SubscriptionManager.hasCoach();
        }

        public static boolean isCoachActive() {
            // Active needs both the coach plan and given consent; enabled needs only the plan.
            return SubscriptionManager.hasCoach() && bot.touchkin.data.consent.ConsentManager.isConsentGiven();
        }

        /** The store ids of the coach plans; none are known until the server names them. */
        public static List<String> getSkus() {
            return new ArrayList<>();
        }
    }
}
