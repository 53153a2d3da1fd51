/*
 * Turns the two ways billing reports purchases, queried Purchase objects or a prepared JSON array,
 * into the same CoachFragment.verifyPurchases call, and disconnects billing when the client fails.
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

/**
 * Billing flow started from runAfterAuth. On connect it loads the owned purchases. Results go to the
 * fragment for server verification, which runs the runnable on success.
 */
class PurchaseCallback implements BillingManager.BillingCallback {
    /**
     * The fragment receives verification results and supplies the current activity on failure; the
     * stored activity is used only to query purchases.
     */
    final CoachFragment fragment;
    final Runnable runnable;
    final BillingBaseActivity activity;

    PurchaseCallback(CoachFragment fragment, Runnable runnable, BillingBaseActivity activity) {
        this.fragment = fragment;
        this.runnable = runnable;
        this.activity = activity;
    }

    @Override
    public void onConnected() {
        BillingManager manager = activity.getBillingManager();
        if (manager != null) {
            manager.queryPurchases();
        }
    }

    @Override
    public void onPurchases(List purchases) {
        // With no purchases, verification never starts, so the runnable is not run.
        if (purchases == null || purchases.isEmpty()) {
            return;
        }

        try {
            JSONArray array = new JSONArray();
            // Each purchase becomes one object with data, signature, orderId and a pending flag.
            // Example: two purchases, one in PENDING state, give a two-element array with pending
            // true on that one.
            for (Purchase purchase : (List<Purchase>) purchases) {
                JSONObject json = new JSONObject();
                json.put("data", purchase.getOriginalJson());
                json.put("signature", purchase.getSignature());
                json.put("orderId", purchase.getOrderId());
                json.put("pending", purchase.getPurchaseState() == Purchase.PurchaseState.PENDING);
                array.put(json);
            }
            fragment.verifyPurchases(runnable, array);
        } catch (JSONException e) {
            // A JSON error is logged and no verification is sent.
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    @Override
    public void onPurchaseJson(JSONArray jsonArray) {
        Logger.log("in success", "");
        fragment.verifyPurchases(runnable, jsonArray);
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onFailed() {
        // Uses the fragment's current activity rather than the stored one, and skips the
        // disconnect when detached or when no manager exists.
        BillingBaseActivity billing = (BillingBaseActivity) fragment.getActivity();
        if (billing != null && billing.getBillingManager() != null) {
            billing.getBillingManager().disconnect();
        }
        Logger.log("in failed billing manager call", "");
    }
}
