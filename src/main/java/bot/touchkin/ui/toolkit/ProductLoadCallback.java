/*
 * Receives the result of a billing price query and merges it into the coach packs held by a
 * PurchaseFlowCallback, reading that callback's activity, product list and completion runnable. A
 * loaded result and a failed result both reach applyProductPrices on the UI thread. A failure also
 * ends the billing flow once its list has been applied. A text response is handled as a billing
 * error: the flow is ended, a shortened error is logged with the joined product ids, and a retry
 * snackbar is shown that re-runs the product fetch.
 */
package bot.touchkin.ui.toolkit;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.Product;
import bot.touchkin.model.BootCampModel;
import bot.touchkin.utils.PriceFormatter;
import bot.touchkin.utils.StringCallback;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.List;

class ProductLoadCallback implements StringCallback {

    /**
     * Makes sure PAYMENT_PLAN_SCREEN_LOADED is logged at most once per instance, and only after a
     * non-empty price list arrives.
     */
    boolean sentLoadedEvent;
    final PurchaseFlowCallback flowCallback;

    ProductLoadCallback(PurchaseFlowCallback flowCallback) {
        this.flowCallback = flowCallback;
        this.sentLoadedEvent = false;
    }

    /**
     * Matches each pack to the price entry with the same product id, then rewrites the pack's
     * subtitle, title and text through PriceFormatter using that entry and the pack's session
     * count. packs must hold CoachPack objects and details must hold PriceDetails objects, or the
     * casts throw. An empty details list changes nothing and does not run callback. Otherwise
     * callback runs once per matched pack, so three matched packs run it three times.
     */
    private void applyProductPrices(List details, List packs, Runnable callback) {
        if (details.size() > 0) {
            if (!sentLoadedEvent) {
                sentLoadedEvent = true;
                Bundle mBundle = new Bundle();
                mBundle.putString("type", "MULTI_PLAN");
                ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("PAYMENT_PLAN_SCREEN_LOADED", mBundle));
            }
            for (Object pack : packs) {
                BootCampModel.CoachPack coachPack = (BootCampModel.CoachPack) pack;
                // Packs without a product id are left as they are.
                if (!TextUtils.isEmpty(coachPack.getProductId())) {
                    for (PriceDetails priceDetails : (List<PriceDetails>) details) {
                        if (coachPack.getProductId().equals(priceDetails.getProductId())) {
                            // When the pack names a base product that is also in details, the
                            // matched entry takes the base's start time as its end time and the
                            // base's product id as its title before it is formatted.
                            PriceDetails baseProductDetails = null;
                            if (!TextUtils.isEmpty(coachPack.getBaseProductId())) {
                                for (PriceDetails priceDetails2 : (List<PriceDetails>) details) {
                                    if (priceDetails2.getProductId().equals(coachPack.getBaseProductId())) {
                                        baseProductDetails = priceDetails2;
                                        break;
                                    }
                                }
                            }
                            if (baseProductDetails != null) {
                                priceDetails.setEndTime(baseProductDetails.getStartTime());
                                priceDetails.setTitle(baseProductDetails.getProductId());
                            }
                            // The pack's discount percent is stored in the entry's quantity field,
                            // so the formatter sees it together with the price.
                            priceDetails.setQuantity(coachPack.getDiscountPercent());
                            coachPack.setSubtitle(PriceFormatter.format(coachPack.getSubtitle(),
                                    priceDetails, coachPack.getNumberOfSessions()));
                            coachPack.setTitle(PriceFormatter.format(coachPack.getTitle(), priceDetails,
                                    coachPack.getNumberOfSessions()));
                            coachPack.setText(PriceFormatter.format(coachPack.getText(), priceDetails,
                                    coachPack.getNumberOfSessions()));
                            callback.run();
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies whatever list the failure delivered, then ends the billing flow. This runs on the UI
     * thread, so the runOnUiThread inside onItemsLoaded runs at once and the prices are applied
     * before finishFlow.
     */
    private void finishProductLoad(List items) {
        onItemsLoaded(items);
        flowCallback.activity.getBillingManager().finishFlow();
    }

    @Override
    public void onItemsLoaded(List details) {
        flowCallback.activity.runOnUiThread(() -> applyProductPrices(details, flowCallback.products, flowCallback.onFinished));
    }

    @Override
    public void onItemsFailed(List items) {
        flowCallback.activity.runOnUiThread(() -> finishProductLoad(items));
    }

    @Override
    public void onTextReceived(String response) {
        flowCallback.activity.getBillingManager().finishFlow();
        // An empty or null response is replaced by the word null before it is shortened, logged
        // and shown.
        response = TextUtils.isEmpty(response) ? "null" : response;
        String productId = "";
        // Joins the product ids, each with a leading dash, so ids a and b give -a-b. The result is
        // cut to its first 99 characters.
        for (Object product : flowCallback.products) {
            productId = String.format("%s-%s", productId, ((Product) product).getProductId());
        }
        String message = productId.length() > 99 ? productId.substring(0, 99) : productId;
        // A response longer than 10 characters keeps only its first 9, so a 15-character response
        // becomes 9 characters, while one of exactly 10 is kept whole.
        String res = response.length() > 10 ? response.substring(0, 9) : response;
        ChatApplication.logPurchaseError("BILLING_MANAGER_FAILED", res, message);
        // With the remote flag set, the flow is ended again instead of showing the error as a
        // toast. The retry snackbar is shown in both cases.
        if (FirebaseRemoteConfig.getInstance().getBoolean("default_price_on_error")) {
            flowCallback.activity.getBillingManager().finishFlow();
        } else {
            Toast.makeText(flowCallback.activity, "" + res, Toast.LENGTH_SHORT).show();
        }
        // fromExtras is false, so the snackbar's retry re-runs fetchProducts with the same
        // products and runnable instead of fetching the plan again.
        flowCallback.activity.showRetrySnackbar(true, flowCallback.products, flowCallback.onFinished);
    }
}
