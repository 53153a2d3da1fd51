package bot.touchkin.ui.bottombar;

import bot.touchkin.billing.SubscriptionManager;

/**
 * Runs once purchases sync. It clears the refresh flag and rebuilds the tab menu, so the tabs show
 * the new subscription state.
 */
class NavigationActivity$PurchaseSyncCallback extends SubscriptionManager.DefaultSubscriptionListener {
        final NavigationActivity navigationActivity;

        NavigationActivity$PurchaseSyncCallback(NavigationActivity activity) {
            navigationActivity = activity;
        }

        @Override
        public void onSuccess() {
            // The pager adapter may not exist yet.
            if (NavigationActivity.getPagerAdapter(navigationActivity) != null) {
                NavigationActivity.getPagerAdapter(navigationActivity).i();
            }
            NavigationActivity.setNeedsDataRefresh(navigationActivity, false);
            NavigationActivity.refreshTabMenu(navigationActivity);
        }
    }
