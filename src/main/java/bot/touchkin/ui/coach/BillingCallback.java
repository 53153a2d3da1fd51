/*
 * Passes billing events from a BillingBaseActivity back to CoachChatFragment. When the billing
 * service is ready, it connects the activity's BillingManager. Purchases that are found or loaded
 * go to CoachChatFragment.verifyPurchases as a JSON array, together with the stored Runnable.
 */
package bot.touchkin.ui.coach;

import app.base.BillingBaseActivity;

import billing.BillingManager;

import bot.touchkin.utils.Logger;

import com.android.billingclient.api.Purchase;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BillingCallback implements BillingManager.BillingListener {
    final CoachChatFragment fragment;

    final BillingBaseActivity activity;
    final Runnable runnable;

    BillingCallback(CoachChatFragment fragment, BillingBaseActivity activity, Runnable runnable) {
        this.fragment = fragment;
        this.activity = activity;
        this.runnable = runnable;
    }

    @Override
    public void onBillingFailed() {
        // The runnable runs before the flow is finished, so the caller continues even though
        // billing failed.
        runnable.run();
        if (activity != null && activity.getBillingManager() != null)
            activity.getBillingManager().finishFlow();
        Logger.log("in failed billing manager call", "");

    }

    @Override
    public void onBillingResponse(int responseCode) {

    }

    @Override
    public void onPurchasesFound(List purchases) {
        // A null or empty purchase list is ignored: verifyPurchases is not called and the runnable
        // does not run.
        if (purchases != null && !purchases.isEmpty()) {
            try {
                JSONObject body;
                JSONArray content = new JSONArray();
                for (Purchase purchase : (List<Purchase>) purchases) {
                    body = new JSONObject();
                    body.put("data", purchase.getOriginalJson());
                    body.put("signature", purchase.getSignature());
                    body.put("orderId", purchase.getOrderId());
                    // Pending purchases are kept and flagged rather than filtered out.
                    body.put("pending", purchase.getPurchaseState() == Purchase.PurchaseState.PENDING);
                    content.put(body);
                }
                fragment.verifyPurchases(activity, runnable, content);
            } catch (JSONException e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
        }
    }

    @Override
    public void onServiceReady() {
        final BillingManager manager = activity.getBillingManager();
        if (manager != null)
            manager.connect();
    }

    @Override
    public void onPurchasesLoaded(JSONArray content) {
        Logger.log("in success", "");
        fragment.verifyPurchases(activity, runnable, content);

    }
}
