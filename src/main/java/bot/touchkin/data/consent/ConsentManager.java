/*
 * Static facade for the coach screen: each of its three methods passes straight through to a
 * SubscriptionManager getter. Nothing is stored here, so every answer reflects whatever
 * SubscriptionManager holds at the moment of the call.
 */
package bot.touchkin.data.consent;

import bot.touchkin.billing.SubscriptionManager;

/**
 * The coach consent state as the coach screen reads it, from the subscription status the server
 * last sent (SubscriptionManager's cache).
 */
public final class ConsentManager {

    private ConsentManager() {
    }

    public static boolean isConsentGiven() {
        return SubscriptionManager.isConsent();
    }

    /**
     * Whether the user has coach access (given by an access code or a plan).
     */
    public static boolean hasAccessCode() {
        return SubscriptionManager.hasCoach();
    }

    /**
     * The call to action shown on the coach screen while the user has no coach access.
     */
    public static String getConsentText() {
        return SubscriptionManager.getCoachPurchaseText();
    }
}
