/*
 * Carries the screen's activity, product list and completion runnable through billing setup. Once
 * setup finishes, it starts the price query with a ProductLoadCallback that reads these three
 * fields. A setup failure only shows a short toast, and receipts, errors and loaded purchases are
 * not acted on.
 */
package bot.touchkin.ui.toolkit;

import android.widget.Toast;

import bot.touchkin.utils.Logger;

import java.util.List;

import org.json.JSONArray;

import billing.BillingManager;

class PurchaseFlowCallback implements BillingManager.BillingCallback {

    final ToolPremiumActivity activity;

    final List products;

    final Runnable onFinished;

    PurchaseFlowCallback(ToolPremiumActivity activity, List productss, Runnable onFinished) {
        this.activity = activity;
        this.products = productss;
        this.onFinished = onFinished;
    }

    @Override
    public void onReceiptsReceived(JSONArray jsonArray) {

    }

    @Override
    public void onSetupFailed() {
        Toast.makeText(activity, "failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(int i) {

    }

    @Override
    public void onPurchasesLoaded(List activeProducts) {
        Logger.log("", "");
    }

    @Override
    public void onSetupFinished() {
        activity.fetchPricing(products, new ProductLoadCallback(this));
    }
}
