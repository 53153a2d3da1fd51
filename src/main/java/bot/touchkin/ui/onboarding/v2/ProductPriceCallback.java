/*
 * Merges billing prices into the single-plan packs and then signals that the plan is ready. Both a
 * successful and a failed price delivery end in applyProductPrices on the UI thread. The failure
 * path also releases the billing client afterwards. An error message is logged with the product
 * ids and leads to the activity's retry snackbar.
 */
package bot.touchkin.ui.onboarding.v2;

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

import java.util.Iterator;
import java.util.List;

class ProductPriceCallback implements StringCallback {
    final PlanLoadCallback parent;
    final boolean eventSent;

    ProductPriceCallback(PlanLoadCallback planLoadCallback) {
        this.parent = planLoadCallback;
        eventSent = false;
    }

    @Override
    public void onItemsLoaded(List prices) {
        // The merge rewrites pack text that the views read, so it is posted to the activity's UI
        // thread.
        parent.conversionPlans.runOnUiThread(() -> applyProductPrices(prices, parent.products, parent.onReady));
    }

    /**
     * Does nothing for an empty price list. Each pack that has a product id is matched against
     * every price; each match fills the pack's texts and runs the ready action, so two matched
     * packs run it twice and no match never runs it.
     */
    private void applyProductPrices(List<PriceDetails> prices, List products, Runnable runnable) {
        if (prices.size() > 0) {
            for (BootCampModel.CoachPack coachPack : (List<BootCampModel.CoachPack>) products) {
                if (!TextUtils.isEmpty(coachPack.getProductId())) {
                    for (PriceDetails priceDetails : prices) {
                        if (coachPack.getProductId().equals(priceDetails.getProductId())) {
                            PriceDetails baseDetail = null;
                            if (!TextUtils.isEmpty(coachPack.getBaseProductId())) {
                                for (PriceDetails details : prices) {
                                    if (details.getProductId().equals(coachPack.getBaseProductId())) {
                                        baseDetail = details;
                                        break;
                                    }
                                }
                            }
                            // A pack naming a base product takes the base price's start time,
                            // monthly rate, total months, monthly equivalent and product id into
                            // this price's end time, intro price, trial days, discount and title.
                            if (baseDetail != null) {
                                priceDetails.setEndTime(baseDetail.getStartTime());
                                priceDetails.setIntroPrice(baseDetail.getMonthlyRate());
                                priceDetails.setTrialDays(baseDetail.getTotalMonths());
                                priceDetails.setDiscount(baseDetail.getMonthlyEquivalent());
                                priceDetails.setTitle(baseDetail.getProductId());
                            }
                            Bundle args = new Bundle();
                            args.putString("type", "SINGLE_PLAN");
                            args.putString("PRODUCT_ID", priceDetails.getProductId());
                            // One TP_SCREEN_LOADED event is logged for each matched product,
                            // tagged SINGLE_PLAN with its product id.
                            ChatApplication.logEventOrDefer(new AnalyticsUtils.AnalyticsEvent("TP_SCREEN_LOADED", args), true);
                            priceDetails.setQuantity(coachPack.getDiscountPercent());
                            coachPack.setSubtitle(PriceFormatter.formatWithSessions(coachPack.getSubtitle(), priceDetails, coachPack.getNumberOfSessions()));
                            // Every key-point placeholder is rewritten from the current product's
                            // price, so with several matched products the later ones see text
                            // already formatted by the earlier ones.
                            if (parent.conversionPlans.keyPointItems != null) for (Iterator it = parent.conversionPlans.keyPointItems.iterator(); it.hasNext(); ) {
                                BootCampModel.CoachPack point = (BootCampModel.CoachPack) it.next();
                                point.setText(PriceFormatter.formatWithSessions(point.getText(), priceDetails, coachPack.getNumberOfSessions()));
                            }
                            coachPack.setTitle(PriceFormatter.formatWithSessions(coachPack.getTitle(), priceDetails, coachPack.getNumberOfSessions()));
                            runnable.run();
                        }
                    }
                }

            }

        }
    }

    @Override
    public void onItemsFailed(List prices) {
        // Failed deliveries still carry prices, so they go through the same merge and then release
        // the billing client.
        parent.conversionPlans.runOnUiThread(() -> onProductsLoaded(prices));
    }

    private void onProductsLoaded(List<PriceDetails> prices) {
        onItemsLoaded(prices);
        parent.conversionPlans.getBillingManager().release();
    }


    /**
     * Releases billing and logs the error with the product ids joined with dashes. The ids are cut
     * to 99 characters, and an error longer than 10 characters is cut to its first 9.
     */
    @Override
    public void onTextReceived(String error) {
        parent.conversionPlans.getBillingManager().release();
        if (TextUtils.isEmpty(error)) error = "null";
        String productIds = "";
        for (Object product : parent.products) {
            productIds = String.format("%s-%s", productIds, ((Product) product).getProductId());
        }
        if (productIds.length() > 99) {
            productIds = productIds.substring(0, 99);
        }
        if (error.length() > 10) {
            error = error.substring(0, 9);
        }
        ChatApplication.logFailure("BILLING_MANAGER_FAILED", error, productIds);
        if (FirebaseRemoteConfig.getInstance().getBoolean("default_price_on_error")) {
            parent.conversionPlans.getBillingManager().release();
        } else {
            Toast.makeText(parent.conversionPlans, "" + error, Toast.LENGTH_SHORT).show();
        }
        // Retries with enablePaymentMode true, so the retry fetches the plan again through
        // loadPlans instead of only querying prices.
        parent.conversionPlans.showLoadError(parent.conversionPlans.paymentMode, false, true);
    }

}
