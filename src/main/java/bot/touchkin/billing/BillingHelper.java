/*
 * verify and restore each build a fresh listener and start one SubscriptionManager request;
 * restore fetches the current status instead of sending purchases.
 */
package bot.touchkin.billing;

import org.json.JSONArray;

import java.util.List;

/**
 * Checks the user's purchases with the server (SubscriptionManager) and reports once the check
 * is over, whatever its result.
 */
public class BillingHelper {

    private final Callback callback;

    private BillingHelper(Callback callback) {
        this.callback = callback;
    }

    /**
     * The callback must not be null, because both outcomes call it.
     */
    public static BillingHelper start(Callback callback) {
        return new BillingHelper(callback);
    }

    public void verify(JSONArray purchases) {
        SubscriptionManager.withListener(listener()).verifySubscription(purchases);
    }

    public void restore() {
        SubscriptionManager.withListener(listener()).fetchSubscriptionStatus();
    }

    /**
     * Success and error2 reach the same onComplete, so the callback can't tell them apart.
     */
    private SubscriptionManager.SubscriptionListener listener() {
        return new SubscriptionManager.DefaultSubscriptionListener() {
            @Override
            public void onSuccess() {
                callback.onComplete();
            }

            @Override
            public void onError2() {
                callback.onComplete();
            }
        };
    }

    public abstract static class Callback {
        protected abstract void onComplete();
    }
}
