/*
 * Declares the callbacks a coach tab uses to ask its host to buy a plan for a CoachProfile, open
 * subscriptions, and report that loading ended or failed.
 */
package bot.touchkin.ui.coach;

import bot.touchkin.model.CoachProfile;

/**
 * The coach tab's requests to its host: buy a coach plan, check subscriptions, loading state.
 */
public interface CoachActions {

    interface Listener {
        void handlePurchase(CoachProfile profile);

        void onSubscriptionsRequested();

        void onLoadingDone();

        void onLoadingFailed();
    }
}
