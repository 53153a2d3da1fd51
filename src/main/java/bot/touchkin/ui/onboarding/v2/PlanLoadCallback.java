/*
 * Billing connection callback for the single-plan path. When the connection is ready it asks
 * ConversionPlans to fetch prices for the chosen products. It passes itself to a
 * ProductPriceCallback, which reads the activity, the product list and the ready action from this
 * object. A connection failure only shows a toast.
 */
package bot.touchkin.ui.onboarding.v2;

import android.widget.Toast;

import bot.touchkin.utils.Logger;

import java.util.List;

import org.json.JSONArray;

import billing.BillingManager;

class PlanLoadCallback implements BillingManager.BillingCallback {
    final  ConversionPlans conversionPlans;
    final List products;
    final Runnable onReady;

    PlanLoadCallback(final ConversionPlans activity1, List allProducts, Runnable callback) {
        this.conversionPlans = activity1;
        this.products = allProducts;
        this.onReady = callback;
    }

    @Override
    public void onConnectionFailed() {
        Toast.makeText(conversionPlans, "failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBillingResponse(int responseCode) {

    }

    @Override
    public void onProductsQueried(List productDetails) {
        Logger.log("", "");
    }

    @Override
    public void onConnected() {
        // Starts the price query only after the billing client connects; the product list is the
        // one built in showSinglePlanScreen.
        conversionPlans.fetchPricing(products, new ProductPriceCallback(this));
    }

    @Override
    public void onPurchasesFound(JSONArray purchases) {

    }
}
