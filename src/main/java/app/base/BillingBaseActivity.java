/*
 * Base activity that subclasses extend to get Google Play billing, price lookup, access-code
 * redemption, in-app message dialogs, deep-link and notification handling, startup security checks
 * and the auto-lock screen. Billing goes through one BillingManager held in a field. Every
 * initBillingClient call ends the previous connection and builds a new one, whose listener
 * forwards results to the given BillingCallback, mostly on the main thread. Product lookups fill
 * the shared products list and the static purchasesById map, and later purchase and analytics
 * calls read them back. onCreate must run before fetchPricing or the rating flow, because it sets
 * up the preferences and the disposable container they use.
 */
package app.base;

import app.api.ApiClient;
import app.api.JsonRequestBodies;
import app.config.AppConfig;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import base.wysa.db.ContentPreference;

import billing.BillingManager;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.CallbackCache;
import bot.touchkin.billing.Product;
import bot.touchkin.billing.PurchaseRecord;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.model.BaseModel;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.model.ResponseModel;
import bot.touchkin.model.SubscriptionStatus;
import bot.touchkin.otp_verification.OtpBaseActivity;
import bot.touchkin.storage.ConfigPreferences;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.ui.ApplicationPinScreen;
import bot.touchkin.ui.InstantSplash;
import bot.touchkin.ui.auth.PinActivity;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.dialogs.BottomSheetDialog;
import bot.touchkin.ui.dialogs.GenericScreenDialog;
import bot.touchkin.ui.onboarding.PrivacyAndTermsActivity;
import bot.touchkin.ui.onboarding.uk.ActivityGpScreen;
import bot.touchkin.ui.onboarding.v2.ConversionPlans;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.InAppReviewHelper;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.ObjectCallback;
import bot.touchkin.utils.RootDetectedDialog;
import bot.touchkin.utils.StringCallback;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import inapp.wysa.InAppManager;
import inapp.wysa.InAppModel;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.databinding.LinearContentBindingBase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import events.AutoLockEvent;

import listeners.PurchaseListener;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.ReviewInfo;

import com.scottyab.rootbeer.RootBeer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import com.google.android.gms.tasks.Task;

/**
 * Implements the subscription and purchase listener interfaces so SubscriptionManager and the
 * in-app dialogs can call back into the current screen. onSuccess, onError2, reloadNavigation and
 * resumeBillingFlow are empty or minimal here, and subclasses can override them.
 */
public abstract class BillingBaseActivity extends AppCompatActivity implements SubscriptionManager.SubscriptionListener, PurchaseListener {
    /**
     * A boxed Integer that auto-unboxes to 0 when passed to List.get, so get(ZERO) always selects
     * the first offer or pricing phase.
     */
    public static final Integer ZERO = 0;

    /**
     * Maps a product id to its ProductDetails. processProductDetails adds every priced product,
     * and handleProductDetails adds the product it launches. buildPurchaseExtras and
     * buildProductExtras read it for analytics currency. It is static, so entries outlive this
     * activity, and a second lookup of the same id overwrites the entry.
     */
    public static Map purchasesById = new HashMap<>();
    /**
     * Holds at most one dialog. showProgressDialog creates one only while this is null, and
     * dismissProgressDialog always resets it to null.
     */
    protected ProgressDialog progressDialog = null;
    /**
     * PurchaseRecords built by the current lookup. fetchPricing and queryPurchasesThen clear it
     * first. deliverProducts and handleProductDetails test its size to decide between a result and
     * the not-found path.
     */
    private final ArrayList products = new ArrayList<>();
    private final String tag = getClass().getSimpleName();
    /**
     * Request code used for the lock screen. onActivityResult finishes the activity when that
     * screen returns anything other than RESULT_OK.
     */
    protected int pinRequestCode = 7742;
    protected ContentPreference contentPreference;
    CompositeDisposable disposables;
    /**
     * Null until the first initBillingClient call. fetchPricing returns early while it is null,
     * and each new initBillingClient call replaces it after ending the old connection.
     */
    private BillingManager billingManager;
    /**
     * Set just before a purchase flow is launched, so onPurchaseFailed can attach that product's
     * analytics. It is only assigned there, so a later failure reports against the last launched
     * product.
     */
    private String pendingProductId;
    /**
     * Set to true by openConversionPlans, and no shown code sets it back. Once it is true,
     * buildPurchaseExtras reports the channel "inapp_message" instead of the caller's source for
     * subscription products.
     */
    private boolean inAppFlow = false;

    // Purchases without an orderId get a placeholder one.
    private String addOrderIdIfMissing(String data) {
        // If the text is not valid JSON, the catch returns it unchanged. For example,
        // {"productId":"p"} comes back with the placeholder orderId added, while an existing
        // orderId is left as it is.
        try {
            JSONObject dataObject = new JSONObject(data);
            if (!dataObject.has("orderId")) {
                dataObject.put("orderId", "play-point-redeemed");
            }
            return dataObject.toString();
        } catch (JSONException e) {
            return data;
        }
    }

    /**
     * Routes the user after a successful redeem, based on nextScreen and flavor details. An empty
     * body or blank nextScreen only refreshes the subscription status. Otherwise both onboarding
     * flags are cleared first, so onboarding screens show again, and the checks run in order:
     * feed, referral screens, the three onboarding_screen_type values, the reset flag, and finally
     * the status refresh.
     */
    private void handleRedeemSuccess(Response<SubscriptionStatus> response) {
        if (response.body() == null || TextUtils.isEmpty(response.body().getNextScreen())) {
            resumeBillingFlow();
            return;
        }
        ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.ONB_COMPLETED, false);
        ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.BUILD_SPACE_SEEN, false);
        if ("feed".equals(response.body().getNextScreen())) {
            reloadNavigation();
        } else if ("referral_result".equals(response.body().getNextScreen())
                || "referral_agreement".equals(response.body().getNextScreen())) {
            Intent intent = new Intent(getApplicationContext(), ActivityGpScreen.class);
            intent.putExtra("type", response.body().getNextScreen());
            startActivityForResult(intent, 7583);
        } else if (response.body().getFlavorDetails().get("onboarding_screen_type") != null &&
                response.body().getFlavorDetails().get("onboarding_screen_type").equals("mobile_verification")) {
            ChatApplication.logEvent("SSC_REDEEMED");
            openOtpVerification();
            ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.OTP_FLOW_TRIGGERED, (String) response.body().getFlavorDetails().get("onboarding_screen_type"));
        } else if (response.body().getFlavorDetails().get("onboarding_screen_type") != null &&
                response.body().getFlavorDetails().get("onboarding_screen_type").equals("mobile_dob_verification")) {
            Intent intent = new Intent();
            // The screen is named by a class-name string rather than a class reference. NEW_TASK
            // with CLEAR_TASK removes the current stack, so back cannot return here. The showDob
            // extra asks that screen to also collect date of birth.
            intent.setClassName(BillingBaseActivity.this, "wysa.app.research.ui.otp_verification.OtpBaseActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("showDob", true);
            startActivity(intent);
            overridePendingTransition(0, 0);

        } else if (response.body().getFlavorDetails().get("onboarding_screen_type") != null &&
                response.body().getFlavorDetails().get("onboarding_screen_type").equals("credential_verification")) {
            startActivity(new Intent(this, OtpBaseActivity.class));
        } else if (response.body().isResetOnbData()) {
            Intent intent = new Intent(this, NavigationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("type", response.body().getNextScreen());
            startActivity(intent);
        } else {
            resumeBillingFlow();
        }
    }

    /**
     * Handles the 302 response, whose error body carries a variant. A body that cannot be read is
     * logged and treated as absent. Only the variant "mobile_verification" acts. A body without a
     * variant key makes getString throw JSONException, which the caller logs.
     */
    private void handleRedeemVariantError(Response<SubscriptionStatus> response) throws JSONException {
        JSONObject jsonObject = null;
        try {
            jsonObject = response.errorBody() != null ? new JSONObject(response.errorBody().string()) : null;
        } catch (IOException e) {
            Logger.log("IOException ", e.getMessage());
        }
        if (jsonObject != null &&
                jsonObject.getString("variant").equals("mobile_verification")) {
            ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.OTP_FLOW_TRIGGERED, (String) jsonObject.get("variant"));
            ChatApplication.logEvent("SSC_REDEEMED");
            openOtpVerification();
        }
    }

    /**
     * Handles the 403 response. The error body is first read as a SubscriptionStatus, and if it
     * carries an in-app model, that dialog is shown. Otherwise the body is read as a ResponseModel
     * and its message is toasted. The translated invalid_code text is used only when Gson returns
     * null, as it does for empty body text. Malformed JSON lands in the catch and shows nothing.
     */
    private void handleRedeemErrorBody(Response<SubscriptionStatus> response) {
        try {
            String errorResponse = response.errorBody() != null ? response.errorBody().string() : null;
            if (errorResponse != null) {
                SubscriptionStatus subscriptionStatus = new Gson().fromJson(errorResponse, SubscriptionStatus.class);
                if (subscriptionStatus != null && subscriptionStatus.getInAppModel() != null) {
                    inapp.wysa.InAppModel inAppModel = subscriptionStatus.getInAppModel();
                    InAppManager.getInstance().showDialog(inAppModel, getSupportFragmentManager());
                } else {
                    ResponseModel errorModel = new Gson().fromJson(errorResponse, ResponseModel.class);
                    Toast.makeText(this, errorModel == null ?
                            TranslationManager.getTranslation(this, "invalid_code", R.string.invalid_code) :
                            errorModel.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    /**
     * Handles the 429 response by toasting the server's message. A missing or blank message shows
     * nothing, and any parse or read exception is only logged.
     */
    private void showResponseMessage(Response<SubscriptionStatus> response) {
        try {
            ResponseModel res = new Gson().fromJson(response.errorBody().string(), ResponseModel.class);
            if (res != null && !TextUtils.isEmpty(res.getMessage())) {
                Toast.makeText(this, res.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    /**
     * Consume results are deliberately dropped. Token consumption goes ahead without waiting for
     * or checking the outcome.
     */
    private static void ignoreConsumeResult(BillingResult billingResult, String token) {
    }


    /**
     * Errors from the pricing observable are only logged. The StringCallback gets no call on this
     * path.
     */
    private void onPricingError(Throwable throwable) {
        Logger.log(tag, "getPricing: exception on fetching prices ");
    }

    /**
     * Delivers cached price details through onItemsLoaded, ahead of the fresh lookup.
     */
    private static void deliverPricing(StringCallback callback, List products) {
        callback.onItemsLoaded(products);
    }

    private static void emitPurchases(ObservableEmitter emitter, BillingResult billingResult,
            QueryProductDetailsResult purchases) {
        // Emits the single list and completes, so the subscriber in fetchPricing runs
        // processProductDetails exactly once per lookup. A null emitter means nothing is
        // delivered.
        if (emitter != null) {
            emitter.onNext(purchases.getProductDetailsList());
            emitter.onComplete();
        }
    }

    private static void emitMergedPurchases(QueryProductDetailsResult subscriptions,
            ObservableEmitter emitter, BillingResult billingResult,
            QueryProductDetailsResult inapp) {
        // Subscription details come first in the merged list, followed by one-time products, and
        // processProductDetails keeps that order.
        ArrayList results = new ArrayList<>();
        results.addAll(subscriptions.getProductDetailsList());
        results.addAll(inapp.getProductDetailsList());
        if (emitter != null) {
            emitter.onNext(results);
            emitter.onComplete();
        }
    }

    private void queryMergedPurchases(List inappIds, ObservableEmitter emitter,
            BillingResult billingResult, QueryProductDetailsResult subscriptions) {
        // The one-time query starts inside the subscription query's callback, so both results
        // exist when they are merged.
        billingManager.queryPurchases(inappIds, (result, inapp) ->
                emitMergedPurchases(subscriptions, emitter, result, inapp));
    }

    // Subscriptions and one-time products are queried separately and merged into one list.
    private void queryProductDetails(List subscriptionIds,
            List inappIds, ObservableEmitter emitter) {
        // With both kinds present, two queries run one after the other and are merged. Otherwise
        // one query runs with whichever list is non-empty.
        if (!subscriptionIds.isEmpty() && !inappIds.isEmpty()) {
            billingManager.queryPurchases(subscriptionIds, (result, subscriptions) ->
                    queryMergedPurchases(inappIds, emitter, result, subscriptions));
        } else {
            billingManager.queryPurchases(subscriptionIds.isEmpty() ? inappIds : subscriptionIds, (result, products) ->
                    emitPurchases(emitter, result, products));
        }
    }

    private void deliverProducts(StringCallback callback, List pricing) {
        // Reads the shared products list rather than the pricing argument. So "Product not found"
        // is sent only when no record was built since the last clear. Otherwise the priced list
        // goes to onItemsFailed.
        if (products.size() == 0) {
            callback.onTextReceived("Product not found");
            return;
        }
        callback.onItemsFailed(pricing);
    }

    private static void deliverFetchError(StringCallback callback) {
        // Sent when the emitted list is null.
        callback.onTextReceived("Fatal error during the API action");
    }

    /**
     * Turns queried ProductDetails into PurchaseRecords and PriceDetails, caching each in
     * purchasesById and CallbackCache. It stops silently if the activity is finishing.
     * Subscriptions use only their first offer, while one-time products use their single offer.
     * The result is posted to the main thread, whatever thread the billing result arrived on.
     */
    private void processProductDetails(StringCallback callback, List response) {
        if (isFinishing()) {
            return;
        }
        if (response != null) {
            List pricing = new ArrayList<>();
            for (ProductDetails productDetails : (List<ProductDetails>) response) {
                if (productDetails.getSubscriptionOfferDetails() != null) {
                    ProductDetails.SubscriptionOfferDetails offer = (ProductDetails.SubscriptionOfferDetails) productDetails.getSubscriptionOfferDetails().get(0);
                    List<ProductDetails.PricingPhase> prices = offer.getPricingPhases().getPricingPhaseList();

                    // The pricing phase with the highest amount is taken as the price.
                    ProductDetails.PricingPhase finalPriceObject = prices.get(0);
                    // lastPrice starts at Long.MIN_VALUE, so the first phase always replaces it,
                    // even a free one at 0 micros. Ties keep the earlier phase. For example,
                    // phases of 990000 and 9990000 micros select the second, and its formatted
                    // price becomes the record's price.
                    long lastPrice = Long.MIN_VALUE;
                    for (ProductDetails.PricingPhase price : prices) {
                        if (price.getPriceAmountMicros() > lastPrice) {
                            lastPrice = price.getPriceAmountMicros();
                            finalPriceObject = price;
                        }
                    }
                    // Stored so later analytics calls can find this product's type and currency by
                    // id.
                    purchasesById.put(productDetails.getProductId(), productDetails);

                    PurchaseRecord request = new PurchaseRecord(
                            productDetails.getProductId(),
                            productDetails.getTitle(),
                            finalPriceObject.getFormattedPrice(),
                            productDetails.getDescription(),
                            productDetails.getProductType(),
                            productDetails
                    );
                    products.add(request);
                    StringCallback.PriceDetails priceDetails = new StringCallback.PriceDetails();
                    priceDetails.setCurrencyCode(finalPriceObject.getPriceCurrencyCode());
                    priceDetails.setPrice(finalPriceObject.getFormattedPrice());
                    // Despite its name, setStartTime receives the price amount in micros, so 9.99
                    // is passed as 9990000.
                    priceDetails.setStartTime(finalPriceObject.getPriceAmountMicros());
                    priceDetails.setPeriod(finalPriceObject.getBillingPeriod());
                    // The billing period is the library's ISO 8601 duration, such as P1M or P1Y,
                    // and it is passed unchanged to both the period and the monthly-equivalent
                    // calculation.
                    priceDetails.updateMonthlyEquivalent(finalPriceObject.getBillingPeriod());
                    priceDetails.setProductId(productDetails.getProductId());
                    priceDetails.setDescription(productDetails.getProductType());
                    // For the base plan "introprice", the formatted price shown is the first
                    // phase's price, while price keeps the highest. For example, with phases 0.99
                    // and 9.99, the formatted price is 0.99 and the price is 9.99.
                    if ("introprice".equalsIgnoreCase(offer.getBasePlanId())) {
                        priceDetails.setFormattedPrice(prices.get(0).getFormattedPrice());
                    }
                    pricing.add(priceDetails);
                    // A later fetchPricing can hand these cached details back before its own query
                    // completes.
                    CallbackCache.getInstance().saveCallback(priceDetails);

                } else if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                    // One-time offers have no pricing phases, so their price is taken directly and
                    // the period is an empty string.
                    ProductDetails.OneTimePurchaseOfferDetails offer = productDetails.getOneTimePurchaseOfferDetails();
                    purchasesById.put(productDetails.getProductId(), productDetails);

                    PurchaseRecord request = new PurchaseRecord(
                            productDetails.getProductId(),
                            productDetails.getTitle(),
                            offer.getFormattedPrice(),
                            productDetails.getDescription(),
                            productDetails.getProductType(),
                            productDetails
                    );
                    products.add(request);

                    StringCallback.PriceDetails priceDetails = new StringCallback.PriceDetails();
                    priceDetails.setCurrencyCode(offer.getPriceCurrencyCode());
                    priceDetails.setPrice(offer.getFormattedPrice());
                    priceDetails.setStartTime(offer.getPriceAmountMicros());
                    priceDetails.setPeriod("");
                    priceDetails.updateMonthlyEquivalent("");
                    priceDetails.setProductId(productDetails.getProductId());
                    priceDetails.setDescription(productDetails.getProductType());
                    pricing.add(priceDetails);
                    CallbackCache.getInstance().saveCallback(priceDetails);
                }
            }
            runOnUiThread(() -> deliverProducts(callback, pricing));
        } else {
            runOnUiThread(() -> deliverFetchError(callback));
        }
    }

    /**
     * Completion step for queryPurchasesThen. On response code 0, the billing library's OK, it
     * builds PurchaseRecords. With flag set, it launches the purchase of the first product.
     * Without flag, it refreshes purchases. If no product matched, it runs the runnable. Any other
     * code logs the failure and ends the connection, and the runnable is not run.
     */
    private void handleProductDetails(Runnable runnable, boolean flag,
            BillingResult result, QueryProductDetailsResult details) {
        if (isFinishing()) {
            return;
        }
        if (result.getResponseCode() == 0) {
            for (ProductDetails productDetails : (List<ProductDetails>) details.getProductDetailsList()) {
                if (productDetails.getSubscriptionOfferDetails() != null) {
                    // Picks the pricing phase with the highest amount, the same way
                    // processProductDetails does. Only the first product is stored in
                    // purchasesById here.
                    ProductDetails.SubscriptionOfferDetails offer = (ProductDetails.SubscriptionOfferDetails) productDetails.getSubscriptionOfferDetails().get(ZERO);
                    List<ProductDetails.PricingPhase> priceList = offer.getPricingPhases().getPricingPhaseList();
                    ProductDetails.PricingPhase finalPriceObject = priceList.get(ZERO);
                    long lastPrice = Long.MIN_VALUE;
                    for (ProductDetails.PricingPhase price : priceList) {
                        if (price.getPriceAmountMicros() > lastPrice) {
                            lastPrice = price.getPriceAmountMicros();
                            finalPriceObject = price;
                        }
                    }
                    PurchaseRecord request = new PurchaseRecord(
                            productDetails.getProductId(),
                            productDetails.getTitle(),
                            finalPriceObject.getFormattedPrice(),
                            productDetails.getDescription(),
                            productDetails.getProductType(),
                            productDetails
                    );
                    products.add(request);
                } else if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                    PurchaseRecord request = new PurchaseRecord(
                            productDetails.getProductId(),
                            productDetails.getTitle(),
                            productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice(),
                            productDetails.getDescription(),
                            productDetails.getProductType(),
                            productDetails
                    );
                    products.add(request);
                }
            }
            if (!products.isEmpty()) {
                if (flag) {
                    if (!details.getProductDetailsList().isEmpty()) {
                        ProductDetails firstDetails = (ProductDetails) details.getProductDetailsList().get(0);
                        purchasesById.put(firstDetails.getProductId(), firstDetails);
                        // Recorded before launching, so onPurchaseFailed can build analytics for
                        // this product if the flow fails.
                        pendingProductId = firstDetails.getProductId();
                        // The first record's getBillingResult() value is passed to the launch
                        // along with 0.
                        billingManager.launchPurchaseFlow(((PurchaseRecord) products.get(0)).getBillingResult(), 0);
                    } else {
                        ChatApplication.logError("BILLING_MANAGER_FAILED", "Product details list is empty", "ERROR");
                    }
                } else {
                    billingManager.refreshPurchases();
                }
            } else {
                // No product matched the request. purchaseProduct passes the payment callback's
                // onCancelled as this runnable.
                runnable.run();
            }
        } else {
            ChatApplication.logError("BILLING_MANAGER_FAILED", "Code = " + result.getResponseCode(), "ERROR");
            // Ending the connection here means the next purchase or lookup builds a fresh client
            // through initBillingClient.
            getBillingManager().endConnection();
        }
    }

    private static void onRatingTaskResult(Task task) {
    }

    private void onRatingError(Exception e) {
        InAppReviewHelper.showFallbackFlow(this);
    }

    /**
     * On a successful review request, it launches the review flow and records the current time
     * under RATE_TIME_OPEN before the flow finishes. A failed request, or a failed launch, shows
     * InAppReviewHelper's fallback instead.
     */
    private void handleRatingFlow(ReviewManager manager, Task task) {
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
            Task flow = manager.launchReviewFlow(this, reviewInfo);
            contentPreference.putString(ContentPreference.PreferenceKey.RATE_TIME_OPEN, new DateTime().toString());
            flow.addOnCompleteListener(BillingBaseActivity::onRatingTaskResult);
            flow.addOnFailureListener(this::onRatingError);
        } else {
            InAppReviewHelper.showFallbackFlow(this);
        }
    }

    /**
     * Uses the panel's tag "closed" or "opened" as its state, which bindSubscriptionTerms sets
     * before installing this listener. Each visibility is set before its 1000 ms fade, so the
     * opening state shows the right panel and title, and the closing state shows the middle view.
     */
    private static void toggleTermsPanel(LinearContentBindingBase binding, View v) {
        if (binding.leftPanel.getTag().equals("closed")) {
            binding.leftPanel.setTag("opened");
            binding.middleView.setVisibility(View.INVISIBLE);
            AppUtils.fadeOut(binding.middleView, 1000);
            binding.rightPanel.setVisibility(View.VISIBLE);
            AppUtils.fadeIn(binding.rightPanel, 1000);
            binding.titleView.setVisibility(View.VISIBLE);
            AppUtils.fadeIn(binding.titleView, 1000);
        } else {
            binding.leftPanel.setTag("closed");
            binding.middleView.setVisibility(View.VISIBLE);
            AppUtils.fadeIn(binding.middleView, 1000);
            binding.rightPanel.setVisibility(View.INVISIBLE);
            AppUtils.fadeOut(binding.rightPanel, 1000);
            binding.titleView.setVisibility(View.GONE);
            AppUtils.fadeOut(binding.titleView, 1000);
        }
    }

    private void openTermsPage(View v) {
        // Opens the terms URL from string resources in the full-screen viewer.
        AppUtils.showFullScreenImage(getResources().getString(R.string.ToUrl), getSupportFragmentManager(), true);
    }

    private void openPrivacyPage(View v) {
        AppUtils.showFullScreenImage(getResources().getString(R.string.PrivacyUrl), getSupportFragmentManager(), true);
    }

    private void showPlayConnectError() {
        // The toast is created from the application context, and any exception while showing it is
        // logged instead of thrown.
        try {
            Toast.makeText(getApplicationContext(), "Could not connect to Google Play",
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    /**
     * Adds the in-app dialog only on API 17 or later, where isDestroyed exists, and only while the
     * activity is alive. commitAllowingStateLoss lets the add happen after state was saved,
     * instead of throwing IllegalStateException, but the dialog may then be lost if the activity
     * is restored.
     */
    public void showBottomSheet(InAppModel inAppModel) {
        FragmentManager manager = getSupportFragmentManager();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1
                && manager != null && !isFinishing() && !isDestroyed()) {
            BottomSheetDialog bottomSheetDialog =
                    new BottomSheetDialog(inAppModel);
            manager.beginTransaction()
                    .add(bottomSheetDialog, "bottom_sheet_dialog")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Unlike showBottomSheet, the manager and the activity state are not checked here, so getSupportFragmentManager()
     * must return a manager when this is called.
     */
    private void showFullScreenPopup(InAppModel inAppModel, PurchaseListener listener) {
        FragmentManager manager = getSupportFragmentManager();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            GenericScreenDialog fragmentDialog = new GenericScreenDialog(inAppModel, listener);
            // A non-cancelable dialog cannot be closed with back or an outside tap, so it can only
            // leave through its own buttons and listener.
            fragmentDialog.setCancelable(false);
            manager.beginTransaction()
                    .add(fragmentDialog, "full_screen_popup")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Writes the bitmap as PNG under cache/images, creating that folder on first use and
     * overwriting any file with the same id. PNG is lossless, so the quality value does not change
     * the output. Write errors are only logged, and the path is returned either way.
     */
    public File saveBitmapToCache(Bitmap bitmapImage, String uniqueFileId, int quality) {
        File directory = new File(getCacheDir(), "images");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        try (FileOutputStream fos = new FileOutputStream(directory + "/" + uniqueFileId)) {
            bitmapImage.compress(Bitmap.CompressFormat.PNG, quality, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
        // File treats the leading slash in the child name as relative to the directory, so this is
        // the same path the stream wrote to.
        return new File(directory, String.format("/%s", uniqueFileId));
    }

    /**
     * The caller must pass a URI that has a query, which handleDeepLink checks first. The whole
     * query is stored, then each key is checked by looking for its text anywhere in the query
     * string. A code is redeemed at once only when a chat token exists. Otherwise it is only
     * stored.
     */
    protected void saveReferrerFromUri(Uri uri) {
        ConfigPreferences.getInstance().putString2(ConfigPreferences.PreferenceKey.REFERRER_QUERY, uri.getQuery());
        if (uri.getQuery().contains("referrer")) {
            ConfigPreferences.getInstance().putString2(ConfigPreferences.PreferenceKey.REFERRER, uri.getQueryParameter("referrer"));
        }
        if (uri.getQuery().contains("channel")) {
            ConfigPreferences.getInstance().putString2(ConfigPreferences.PreferenceKey.CHANNEL, uri.getQueryParameter("channel"));
        }
        if (uri.getQuery().contains("sid")) {
            ConfigPreferences.getInstance().putString2(ConfigPreferences.PreferenceKey.SID, uri.getQueryParameter("sid"));
        }
        if (uri.getQuery().contains("code")) {
            ConfigPreferences.getInstance().putString2(ConfigPreferences.PreferenceKey.REFERRER_CODE, uri.getQueryParameter("code"));
            if (ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.CHAT_TOKEN)) {
                redeemAccessCode(uri.getQueryParameter("code"), null);
            }
        }
    }

    /**
     * Called from onCreate and onNewIntent. The hook-library scan runs only when AppConfig.debug
     * is set. A stored language overrides the locale, and an empty value leaves the system locale
     * in place.
     */
    protected void applyStartupSettings() {
        if (AppConfig.debug) {
            checkFridaHooks();
        }
        String language = ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.LANGUAGE);
        if (!TextUtils.isEmpty(language)) {
            AppUtils.setAppLocale(this, language);
        }
    }

    @Override
    public void onTokensConsumed(List<String> tokens) {
        for (String token : tokens) {
            getBillingManager().consumeToken(token, BillingBaseActivity::ignoreConsumeResult);
        }
        onSuccess();
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError2() {
    }

    // Looks for Frida instrumentation libraries in the app's lib folder.
    protected void checkFridaHooks() {
        // Checks two fixed names under the app's lib folder and stops at the first match. The
        // match is always logged. The app closes only when the remote flag enforce_security_checks
        // is true.
        String[] fridaHooks = {"libfrida-gadget.so", "frida"};
        for (String fridaHook : fridaHooks) {
            File file = new File("/data/data/bot.touchkin/lib/" + fridaHook);
            if (file.exists()) {
                if (FirebaseRemoteConfig.getInstance().getBoolean("enforce_security_checks")) {
                    Toast.makeText(this, R.string.icantallow, Toast.LENGTH_LONG).show();
                    finishAffinity();
                }
                ChatApplication.logEvent("FRIDA_DETECTED");
                break;
            }
        }
    }

    public BillingManager getBillingManager() {
        // Returns null until initBillingClient has run.
        return billingManager;
    }

    /**
     * Builds a purchase analytics bundle from the cached ProductDetails. An unknown id, a null
     * entry, or a product with neither offer type gives an empty Bundle. Subscriptions use the
     * first phase of their first offer for currency and apply the inapp_message channel when
     * inAppFlow is set. One-time products always use source.
     */
    public Bundle buildPurchaseExtras(String source, String productId) {
        String channel = inAppFlow ? "inapp_message" : source;
        if (purchasesById.containsKey(productId)) {
            ProductDetails details =
                    (ProductDetails) purchasesById.get(productId);
            if (details == null) {
                return new Bundle();
            } else if (details.getSubscriptionOfferDetails() != null) {
                ProductDetails.SubscriptionOfferDetails offer = (ProductDetails.SubscriptionOfferDetails) details.getSubscriptionOfferDetails()
                        .get(ZERO);
                ProductDetails.PricingPhase price = (ProductDetails.PricingPhase) offer.getPricingPhases().getPricingPhaseList().get(ZERO);
                return AnalyticsUtils.AnalyticsEvent.buildPurchaseChannelBundle(details.getProductType(), price.getPriceCurrencyCode(), channel, productId);
            } else if (details.getOneTimePurchaseOfferDetails() != null) {
                return AnalyticsUtils.AnalyticsEvent.buildPurchaseChannelBundle(details.getProductType(), details.getOneTimePurchaseOfferDetails().getPriceCurrencyCode(), source, productId);
            }
        }
        return new Bundle();
    }

    /**
     * Same lookup as buildPurchaseExtras, but the bundle carries no channel. onPurchaseFailed uses
     * it for failure events.
     */
    Bundle buildProductExtras(String productId) {
        if (purchasesById.containsKey(productId)) {
            ProductDetails details =
                    (ProductDetails) purchasesById.get(productId);
            if (details == null) {
                return new Bundle();
            } else if (details.getSubscriptionOfferDetails() != null) {
                ProductDetails.SubscriptionOfferDetails offer = (ProductDetails.SubscriptionOfferDetails) details.getSubscriptionOfferDetails()
                        .get(ZERO);
                ProductDetails.PricingPhase price = (ProductDetails.PricingPhase) offer.getPricingPhases().getPricingPhaseList().get(ZERO);
                return AnalyticsUtils.AnalyticsEvent.buildPurchaseBundle(productId, details.getProductType(), price.getPriceCurrencyCode());
            } else if (details.getOneTimePurchaseOfferDetails() != null) {
                return AnalyticsUtils.AnalyticsEvent.buildPurchaseBundle(productId, details.getProductType(), details.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
            }
        }
        return new Bundle();
    }

    /**
     * Starts a purchase. It logs PAYMENT_ASKED, then builds a new billing client. Once that client
     * is ready, it queries the one product with flag true, so handleProductDetails launches the
     * purchase flow. The results come back through onPurchases. onRestored is left empty, so
     * purchase updates delivered there are not used in this flow.
     */
    public void purchaseProduct(String productId, String productType, PaymentCallback callback, String source) {
        QueryProductDetailsParams.Product purchaseRequest = QueryProductDetailsParams.Product.newBuilder()
                .setProductType(productType)
                .setProductId(productId)
                .build();
        ChatApplication.logAnalyticsEvent(new AnalyticsUtils.AnalyticsEvent("PAYMENT_ASKED",
                buildPurchaseExtras(source, productId)));
        initBillingClient(new BillingManager.BillingCallback() {

            @Override
            public void onRestored(JSONArray purchases) {
            }

            private void queryThen(PaymentCallback callback, QueryProductDetailsParams.Product purchaseRequest) {
                // If the store returns no such product, the payment callback's onCancelled runs,
                // which is the only place this flow calls it.
                queryPurchasesThen(callback::onCancelled, true, List.of(purchaseRequest));
            }

            @Override
            public void onCancelled() {
                ChatApplication.logAnalyticsEvent(new AnalyticsUtils.AnalyticsEvent("PAYMENT_CANCELLED",
                        buildPurchaseExtras(source, productId)));
                Toast.makeText(BillingBaseActivity.this, R.string.fail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(int result) {
                callback.onFailed();
            }

            @Override
            public void onPurchases(List purchases) {
                // A null or empty list does nothing. coach is chosen by the product id not
                // containing "tool", so "tool_pack" logs TOOL_ events and "coach_monthly" logs
                // COACH_ events. Pending purchases are toasted and left out of the array.
                // onPurchased gets whatever entries were collected, which may be none.
                if (purchases != null && !purchases.isEmpty()) {
                    try {
                        JSONArray subscriptionStatus = new JSONArray();
                        boolean coach = !productId.contains("tool");
                        for (Purchase purchase : (List<Purchase>) purchases) {
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                                ChatApplication.logAnalyticsEvent(new AnalyticsUtils.AnalyticsEvent(coach ? "COACH_PAYMENT_PENDING" : "TOOL_PAYMENT_PENDING",
                                        buildPurchaseExtras(source, productId)));
                                Toast.makeText(BillingBaseActivity.this, "Pending Transaction", Toast.LENGTH_SHORT).show();
                            } else {
                                // Each entry holds the purchase JSON with an orderId ensured, plus
                                // orderId, signature and the pending flag. consumePurchases passes
                                // this array on for verification.
                                JSONObject finalObject = new JSONObject();
                                finalObject.put("data", addOrderIdIfMissing(purchase.getOriginalJson()));
                                finalObject.put("orderId", purchase.getOrderId());
                                finalObject.put("signature", purchase.getSignature());
                                finalObject.put("pending", purchase.getPurchaseState() == Purchase.PurchaseState.PENDING);
                                subscriptionStatus.put(finalObject);
                            }
                        }
                        ChatApplication.logAnalyticsEvent(new AnalyticsUtils.AnalyticsEvent(coach ? "COACH_PAYMENT_SUCCEEDED" : "TOOL_PAYMENT_SUCCEEDED",
                                buildPurchaseExtras(source, productId)));
                        ChatApplication.logAnalyticsEvent(new AnalyticsUtils.AnalyticsEvent("PAYMENT_SUCCEEDED",
                                buildPurchaseExtras(source, productId)));
                        callback.onPurchased(subscriptionStatus);
                    } catch (JSONException e) {
                        Logger.log("EXCEPTION", e.getMessage());
                        // A JSON build failure logs the raw purchases and PAYMENT_FAILED, and the
                        // PaymentCallback is not called.
                        ChatApplication.logError("IN_APP_ERROR", new Gson().toJson(purchases) + ".. Code : ", "IN_APP_ERROR");
                        ChatApplication.logAnalyticsEvent(new AnalyticsUtils.AnalyticsEvent("PAYMENT_FAILED",
                                buildPurchaseExtras(source, productId)));
                    }
                }
            }

            @Override
            public void onReady() {
                // runWhenReady defers the query until the new client reports it is connected.
                billingManager.runWhenReady(() -> queryThen(callback, purchaseRequest));
            }
        });
    }

    /**
     * Clears the shared products first, so handleProductDetails only sees records from this query.
     * flag chooses between launching a purchase and refreshing purchases.
     */
    public void queryPurchasesThen(Runnable runnable, boolean flag, List list) {
        products.clear();
        billingManager.queryPurchases(list, (billingResult, details) -> handleProductDetails(runnable, flag, billingResult, details));
    }

    /**
     * Does nothing when feedback is disabled. Only a 200 response with a titled body shows the
     * rating dialog. A 200 response without one is dropped silently, and other codes and failures
     * are logged.
     */
    public void fetchFeedbackPopup(String action, String actionFrom) {
        if (!ChatApplication.isFeedbackDisabled()) {
            ApiClient.getInstance().getBotApiService().getFeedbackContent(action).enqueue(new Callback<InAppModel>() {
                @Override
                public void onResponse(Call<InAppModel> call, Response<InAppModel> response) {
                    if (response.code() == 200 && response.body() != null && response.body().getTitle() != null) {
                        InAppModel inAppModel = response.body();
                        AppUtils.showRatingFeedback(getSupportFragmentManager(), inAppModel, actionFrom);
                    } else if (200 != response.code()) {
                        Logger.log("failed", "onFailure: ");
                    }
                }

                @Override
                public void onFailure(Call<InAppModel> call, Throwable t) {
                    Logger.log("failed", "onFailure: ");
                }
            });
        }
    }

    /**
     * Loads prices for the given Product list and reports them to the StringCallback. It clears
     * products first. Without a billing client it returns, and the callback is never called. Items
     * not typed "subs" are queried as inapp and have their item type changed to "inapp".
     */
    public void fetchPricing(List productList, StringCallback callback) {
        Logger.log("BillingManager", "getPricing");
        products.clear();
        if (billingManager == null) return;

        List subscriptionIds = new ArrayList<>();
        List inappIds = new ArrayList<>();
        boolean hasBaseId = false;
        for (Product item : (List<Product>) productList) {
            String productType = "inapp";
            if (!TextUtils.isEmpty(item.getItemType()) && item.getItemType().equals("subs")) {
                productType = "subs";
            } else {
                item.setItemType("inapp");
            }
            if (!TextUtils.isEmpty(item.getProductId())) {
                QueryProductDetailsParams.Product productDetail = QueryProductDetailsParams.Product.newBuilder()
                        .setProductType(productType)
                        .setProductId(item.getProductId())
                        .build();
                if (productType.equals("subs")) {
                    subscriptionIds.add(productDetail);
                } else {
                    inappIds.add(productDetail);
                }
            }
            // Base product ids go to the front of their list. For example, item A of type subs
            // with base B gives subscriptionIds [B, A]. Any base id also turns off the cached
            // shortcut below.
            if (!TextUtils.isEmpty(item.getBaseProductId())) {
                hasBaseId = true;
                QueryProductDetailsParams.Product productDetail = QueryProductDetailsParams.Product.newBuilder()
                        .setProductType(productType)
                        .setProductId(item.getBaseProductId())
                        .build();
                if (productType.equals("subs")) {
                    subscriptionIds.add(0, productDetail);
                } else {
                    inappIds.add(0, productDetail);
                }
            }
        }
        // Cached prices are delivered right away while fresh ones are fetched.
        List cachedPricings = CallbackCache.getInstance().loadCallbacks(productList);
        // The cache is used only with no base ids and a cached entry for every product. For
        // example, 3 products with 3 cached entries qualify, but 3 with 2 do not. The fresh query
        // still runs, so the callback can receive both cached and fresh results.
        if (!hasBaseId && cachedPricings.size() > 0 && productList.size() == cachedPricings.size()) {
            runOnUiThread(() -> deliverPricing(callback, cachedPricings));
        }
        // No scheduler is set, so processProductDetails runs on whichever thread the billing
        // callback emits on. The subscription is added to disposables, so onDestroy disposes it.
        disposables.add(Observable.create(emitter ->
                queryProductDetails(subscriptionIds, inappIds, emitter)
        ).subscribe(response ->
                processProductDetails(callback, (List) response), throwable ->
                onPricingError((Throwable) throwable)));
    }

    @Override
    public void openConversionPlans(Map details) {
        inAppFlow = true;
        Gson gson = new Gson();
        PlanDetailsModel planDetailsModel =
                (PlanDetailsModel) gson.fromJson(gson.toJson(details), PlanDetailsModel.class);
        Intent intent = new Intent(BillingBaseActivity.this, ConversionPlans.class);
        intent.putExtra("SCREEN_CONFIG", planDetailsModel);
        intent.putExtra("source", "chat");
        startActivityForResult(intent, 3432);
        overridePendingTransition(R.anim.anim_slide_in_up, R.anim.anim_slide_out_up);
    }

    /**
     * The first path segment overrides the host when present, so a URI whose host differs but
     * whose path starts with referrer still counts. A referrer link saves its query. Without a
     * chat token, the app then restarts at the splash screen in a cleared task.
     */
    protected void handleDeepLink(Uri data) {
        if (data != null) {
            Logger.log(tag, "handleDeepLinkedData: " + data);
            String host = data.getHost();
            List<String> params = data.getPathSegments();
            if (params.size() > 0 && params.get(0) != null) {
                host = params.get(0);
            }
            if (host != null) {
                if (host.equalsIgnoreCase("referrer") && data.getQuery() != null) {
                    saveReferrerFromUri(data);
                    if (!ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.CHAT_TOKEN)) {
                        Intent mainIntent = new Intent(this, InstantSplash.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(mainIntent);
                    }
                }
            }
        }
    }

    /**
     * Passes any extras to AppUtils for click handling. When the extras carry the Firebase Cloud
     * Messaging message id, it acknowledges the open to the server with the device's time zone id.
     * The result is only logged on 200, and failures are ignored.
     */
    protected void handleNotificationOpened() {
        if (getIntent() == null) {
            return;
        }
        Bundle extra = getIntent().getExtras();
        AppUtils.handleNotificationClick(extra);
        if (extra != null && extra.containsKey("google.message_id")) {
            Map<String, String> payload = new HashMap<>();
            payload.put("eventType", "opened");
            payload.put("notificationId", extra.getString("google.message_id"));
            ApiClient.getInstance().getBotApiService()
                    .setNotificationAcknowledge(TimeZone.getDefault().getID(), payload)
                    .enqueue(new Callback<Object>() {
                        @Override
                        public void onResponse(Call<Object> call, Response<Object> response) {
                            if (response.code() == 200) {
                                Logger.log("NotificationACK", "success");
                            }
                        }

                        @Override
                        public void onFailure(Call<Object> call, Throwable t) {
                        }
                    });
        }
    }

    /**
     * Redeems an access code. The request body holds the code, the source "settings", the sid when
     * stored, and 914 as version. It is sent only when a chat token exists. Otherwise the code is
     * stored as INVITED_REFERRAL and the app restarts at the splash screen. Each response path
     * dismisses the progress dialog. The callback may be null, as saveReferrerFromUri passes.
     */
    public void redeemAccessCode(String code, ObjectCallback callback) {
        showProgressDialog(TranslationManager.getTranslation(this, "redeem_code", R.string.redeem_code), this);
        try {
            JSONObject object = new JSONObject();
            object.put("code", code);
            object.put("source", "settings");
            if (ConfigPreferences.getInstance().hasKey(ConfigPreferences.PreferenceKey.SID)) {
                object.put("sid", ConfigPreferences.getInstance().getString(ConfigPreferences.PreferenceKey.SID));
            }
            object.put("version", 914);
            if (ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.CHAT_TOKEN)) {
                ApiClient.getInstance().getBotApiService().validateAccessCode(JsonRequestBodies.toJsonBody(object)).enqueue(new Callback<SubscriptionStatus>() {
                    @Override
                    public void onResponse(Call<SubscriptionStatus> call, Response<SubscriptionStatus> response) {
                        switch (response.code()) {
                            case 302:
                                dismissProgressDialog();
                                try {
                                    handleRedeemVariantError(response);
                                } catch (JSONException e) {
                                    Logger.log("EXCEPTION", e.getMessage());
                                }
                                break;
                            case 200:
                                // The redeemed code is stored, and any pending invite code is
                                // removed. Routing waits for applySubscriptionStatus to call
                                // onSuccess. The callback gets TRUE right after, without waiting,
                                // and the coach token is refreshed if the plan includes a coach.
                                ConfigPreferences.getInstance().putString2(ConfigPreferences.PreferenceKey.REFERRER_CODE, code);
                                if (ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.INVITED_REFERRAL)) {
                                    ContentPreference.getInstance().remove(ContentPreference.PreferenceKey.INVITED_REFERRAL);
                                }
                                ChatApplication.logEvent("ACCESS_CODE_SUCCESS");
                                dismissProgressDialog();
                                SubscriptionManager.withListener(new SubscriptionManager.SubscriptionListener() {
                                    @Override
                                    public void onTokensConsumed(List<String> tokens) {
                                    }

                                    @Override
                                    public void onSuccess() {
                                        handleRedeemSuccess(response);
                                    }

                                    @Override
                                    public void onError2() {
                                    }
                                }).applySubscriptionStatus(response.body());
                                if (callback != null) callback.onObjectResult(Boolean.TRUE);
                                if (response.body() != null && response.body().hasCoach()) {
                                    refreshCoachToken();
                                }
                                break;
                            case 403:
                                ChatApplication.logEvent("ACCESS_CODE_INVALID");
                                dismissProgressDialog();
                                handleRedeemErrorBody(response);
                                break;
                            case 429:
                                dismissProgressDialog();
                                showResponseMessage(response);
                                break;
                            default:
                                dismissProgressDialog();
                                ChatApplication.logEvent("ACCESS_CODE_FAILED");
                                Toast.makeText(BillingBaseActivity.this, "Server Error!", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Call<SubscriptionStatus> call, Throwable t) {
                        dismissProgressDialog();
                        Logger.log("EXCEPTION", t.getMessage());
                    }
                });
            } else {
                dismissProgressDialog();
                ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.INVITED_REFERRAL, code);
                startActivity(new Intent(this, InstantSplash.class));
                finish();
            }
        } catch (Exception e) {
            // JSON build errors are logged, and no request is sent.
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    protected void resumeBillingFlow() {
        // Refetches the subscription status through a new SubscriptionManager. Subclasses can
        // override this.
        SubscriptionManager.newInstance().fetchSubscriptionStatus();
    }

    protected void reloadNavigation() {
        // Only logs here. Subclasses override it to rebuild their navigation when the redeem
        // routes to the feed.
        Logger.logDebug(tag, "reloadNavigation :");
    }

    @Override
    public void showInAppPopup(InAppModel model) {
        showBottomSheet(model);
    }

    /**
     * The finally block clears the field even when dismiss throws, so the next showProgressDialog
     * can create a new dialog.
     */
    public void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception ignored) {
        } finally {
            progressDialog = null;
        }
    }

    @Override
    public void showGenericScreen(inapp.wysa.InAppModel inAppModel, PurchaseListener purchaseListener) {
        showFullScreenPopup(inAppModel, purchaseListener);
    }

    @Override
    public void showRatingFeedback(InAppModel model) {
        AppUtils.showRatingFeedback(getSupportFragmentManager(), model, "INAPP");
    }

    @Override
    public void onInAppButtonClicked(inapp.wysa.InAppModel.Button button) {
        Logger.log(tag, "inAppButtonClicked: ");
        if (!TextUtils.isEmpty(button.getProductId()) && !TextUtils.isEmpty(button.getProductType())) {
            purchaseProduct(button.getProductId(), button.getProductType(), new PaymentCallback() {
                @Override
                public void onPurchased(JSONArray subscriptionStatus) {
                    consumePurchases(subscriptionStatus, success -> finishPurchase(button, success), BillingBaseActivity.this);
                }

                @Override
                public void onFailed() {
                }

                @Override
                public void onCancelled() {
                    // Checked for null because cancellation can arrive after the manager is gone.
                    if (getBillingManager() != null) getBillingManager().endConnection();
                }

                private void finishPurchase(inapp.wysa.InAppModel.Button button, boolean success) {
                    // Ends the billing connection and dismisses the dialog that consumePurchases
                    // opened. TOOLKIT_TAB opens navigation at index 2 and coach opens it with the
                    // coach extra, both in a cleared task. The activity finishes on every path,
                    // including a failed result or an empty source.
                    getBillingManager().endConnection();
                    dismissProgressDialog();
                    if (success && !TextUtils.isEmpty(button.getmSource())) {
                        switch (button.getmSource()) {
                            case "TOOLKIT_TAB":
                                Intent intent = new Intent(BillingBaseActivity.this, NavigationActivity.class);
                                intent.putExtra("index", 2);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                                break;
                            case "coach":
                                Intent coachIntent = new Intent(BillingBaseActivity.this, NavigationActivity.class);
                                coachIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                coachIntent.putExtra("coach", "open");
                                startActivity(coachIntent);
                                break;
                        }
                    }
                    finish();
                    overridePendingTransition(0, 0);
                }
            }, "TAG");
        } else if (button.getAction().equals("open_uri")) {
            AppUtils.openDeepLink(this, button.getUri());
        }
    }

    public void onModelReceived(FragmentManager manager, boolean source, BaseModel responseModel) {
    }

    public void askForInAppRating() {
        // Logs the ask, then requests review info asynchronously. handleRatingFlow decides between
        // the review flow and the fallback.
        ChatApplication.logEvent("ASKED_IN_APP_RATING");
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> handleRatingFlow(manager, task));
    }

    @Override
    public void onInAppMessageResult(boolean flag, InAppModel model) {
    }

    protected void openPinScreen() {
        Intent intent = new Intent(this, PinActivity.class);
        startActivity(intent);
    }

    /**
     * Verifies purchases with the server, then reports the outcome. A null or empty array does
     * nothing: no dialog opens and the callback is not called. Otherwise a non-cancelable dialog
     * opens in the given context, and the callback must dismiss it. Verified tokens are consumed
     * with results ignored, then true is reported. A verification error reports false.
     */
    public void consumePurchases(JSONArray purchases, BooleanCallback callback, Context context) {
        if (purchases != null && purchases.length() > 0) {
            showProgressDialog(getString(R.string.redeeming_purchases), context);
            SubscriptionManager.withListener(new SubscriptionManager.SubscriptionListener() {
                @Override
                public void onTokensConsumed(List<String> tokens) {
                    for (String token : tokens) {
                        if (getBillingManager() != null) {
                            getBillingManager().consumeToken(token,
                                    BillingBaseActivity::ignoreConsumeResult);
                        }
                    }
                    onSuccess();
                }

                @Override
                public void onSuccess() {
                    callback.onResult(true);
                }

                @Override
                public void onError2() {
                    callback.onResult(false);
                }

            }).verifySubscription(purchases);
        }

    }

    public void onCodeRedeemed() {
        openOtpVerification();
    }

    public void openOtpVerification() {
        // Opens the OTP screen by class-name string in a cleared task, without a transition
        // animation.
        Intent intent = new Intent();
        intent.setClassName(BillingBaseActivity.this, "wysa.app.research.ui.otp_verification.OtpBaseActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public void openPrivacyAndTerms(String s) {
        Intent intent = new Intent(this, PrivacyAndTermsActivity.class);
        intent.putExtra("QUERY", s);
        // The QUERY extra is passed to the terms screen unchanged.
        startActivityForResult(intent, 2324);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results for request code 456 or pinRequestCode come from lock screens. Anything other
        // than RESULT_OK finishes the activity, so its content is not shown without unlocking.
        if (requestCode == 456 || requestCode == pinRequestCode) {
            if (resultCode == RESULT_OK) {
                Logger.log("Unlocked", "device");
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentPreference = ContentPreference.init(getApplicationContext());
        disposables = new CompositeDisposable();
        applyStartupSettings();
        if (AppConfig.debug && AppUtils.isDebugBuild(this)) {
            Logger.log("SecurityCheck", "Possibility of debugger attached");
            if (FirebaseRemoteConfig.getInstance().getBoolean("enforce_security_checks")) {
                Toast.makeText(this, R.string.please_root, Toast.LENGTH_LONG).show();
                finishAffinity();
            }
        }
        if (FirebaseRemoteConfig.getInstance().getBoolean("rooted_device_check")) {
            RootBeer rootBeer = new RootBeer(this);
            if (rootBeer.isRooted()) {
                RootDetectedDialog.showRootDetectedDialog(this);
            }
        }
    }

    public void onIntentExtra(Intent intent) {
    }

    @Override
    protected void onStart() {
        // Registers with EventBus only while started, so only a visible screen receives
        // AutoLockEvent. The isRegistered guard matters because EventBus throws if the same
        // subscriber registers twice.
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy stops pending pricing subscriptions from running
        // processProductDetails after the activity is gone.
        if (disposables != null) {
            disposables.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleNotificationOpened();
        handleDeepLink(intent.getData());
        setIntent(new Intent());
        applyStartupSettings();
        if (AppConfig.debug && AppUtils.isDebugBuild(this)) {
            Logger.log("SecurityCheck", "Possibility of debugger attached");
            if (FirebaseRemoteConfig.getInstance().getBoolean("enforce_security_checks")) {
                Toast.makeText(this, R.string.please_root, Toast.LENGTH_LONG).show();
                finishAffinity();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Shown only when the remote flag show_subscription_terms is set. The panel tag is set to
     * "closed" before the toggle listener is installed, because toggleTermsPanel reads it. With
     * the flag off, the root is made INVISIBLE, which keeps its layout space.
     */
    public void bindSubscriptionTerms(LinearContentBindingBase binding) {
        if (FirebaseRemoteConfig.getInstance().getBoolean("show_subscription_terms")) {
            binding.getRoot().setVisibility(View.VISIBLE);
            AppUtils.fadeIn(binding.getRoot(), 700);
            binding.leftPanel.setTag("closed");
            binding.titleView.setText(FirebaseRemoteConfig.getInstance().getString("subscription_terms_content"));
            binding.leftPanel.setOnClickListener(v -> toggleTermsPanel(binding, v));
            binding.topView.setOnClickListener(this::openTermsPage);
            binding.bottomView.setOnClickListener(this::openPrivacyPage);
        } else {
            binding.getRoot().setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe
    public void showLock(AutoLockEvent event) {
        Intent intent;
        if (AppUtils.hasLockPin()) {
            intent = new Intent(this, ApplicationPinScreen.class);
            intent.putExtra("REQUEST", "CHECK");
            startActivityForResult(intent, pinRequestCode);
            ChatApplication.logEvent("SCREEN_LOCK_SHOWED");
        } else if (ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.SYSTEM_LOCK_ENABLE)) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                openPinScreen();
            }
        }

    }

    void showPlayServiceError() {
        // Posts the toast to the main thread because billing errors can arrive on another thread.
        // It is skipped while finishing.
        if (!isFinishing()) {
            runOnUiThread(this::showPlayConnectError);
        }
    }

    // The coach chat and the sign-up screen start billing under these names.
    public void connectBilling(BillingManager.BillingCallback billingCallback) {
        // Each of these entry points builds a new client, ending any existing connection.
        initBillingClient(billingCallback);
    }

    public void setupBilling(BillingManager.BillingCallback billingCallback) {
        initBillingClient(billingCallback);
    }

    public void restorePurchases(BillingManager.BillingCallback billingCallback) {
        initBillingClient(billingCallback);
    }

    /**
     * The purchases the store holds for this user, as the records the server verifies. A store
     * that cannot be reached cancels.
     */
    public void queryPurchases(Object productIds, String productType, bot.touchkin.ui.JsonCallback callback) {
        // onReady starts the purchase query. The results arrive through onPurchasesUpdated, which
        // builds JSON entries, skips pending purchases, and calls onRestored only when at least
        // one remains. If no entry remains, the JsonCallback is not called.
        initBillingClient(new BillingManager.BillingCallback() {
            @Override
            public void onReady() {
                getBillingManager().queryPurchases();
            }

            @Override
            public void onRestored(JSONArray purchases) {
                callback.onPurchases(purchases);
            }

            @Override
            public void onCancelled() {
                callback.onCancelled();
            }
        });
    }

    /**
     * Replaces the billing client and bridges its listener events to billingCallback. Setup
     * completion and purchase results are posted to the main thread. Any setup error cancels the
     * callback and logs PLAY_SERVICE_UNAVAILABLE with the status code.
     */
    public void initBillingClient(BillingManager.BillingCallback billingCallback) {
        if (billingManager != null) billingManager.endConnection();
        billingManager = new BillingManager(this, new BillingManager.BillingListener() {
            @Override
            public void onError(int response) {
                billingCallback.onCancelled();
                // 3: Google Play could not be reached
                if (response == 3) {
                    showPlayServiceError();
                }
                Bundle bundle = new Bundle();
                bundle.putInt("STATUS_CODE", response);
                ChatApplication.reportAnalyticsEvent(new AnalyticsUtils.AnalyticsEvent("PLAY_SERVICE_UNAVAILABLE", bundle));
            }

            @Override
            public void onSetupFinished() {
                Logger.log("BILLING", "Setup Finish");
                runOnUiThread(billingCallback::onReady);
            }

            @Override
            public void onConsumeFinished(String token, int result) {
                Logger.log("BILLING", "onConsumeFinished setup");
            }

            @Override
            public void onPurchasesUpdated(int responseCode, List purchases) {
                // Pending purchases are skipped here, and an array is forwarded only when at least
                // one other purchase remains.
                runOnUiThread(() -> {
                    if (purchases != null && !purchases.isEmpty()) {
                        try {
                            JSONArray subscriptionStatus = new JSONArray();
                            for (Purchase purchase : (List<Purchase>) purchases) {
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                                    continue;
                                }
                                JSONObject finalObject = new JSONObject();
                                finalObject.put("data", addOrderIdIfMissing(purchase.getOriginalJson()));
                                finalObject.put("orderId", purchase.getOrderId());
                                finalObject.put("signature", purchase.getSignature());
                                finalObject.put("pending", purchase.getPurchaseState() == Purchase.PurchaseState.PENDING);
                                subscriptionStatus.put(finalObject);
                            }
                            if (subscriptionStatus.length() > 0) {
                                billingCallback.onRestored(subscriptionStatus);
                            }
                        } catch (JSONException e) {
                            Logger.log("EXCEPTION", e.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onPurchaseFailed(int result) {
                if (billingManager != null) {
                    billingManager.endConnection();
                }
                if (1 == result) {
                    billingCallback.onFailed(result);
                } else {
                    billingCallback.onCancelled();
                }
                if (TextUtils.isEmpty(pendingProductId)) return;
                boolean cancelled = result == 1;
                Bundle bundle = buildProductExtras(pendingProductId);
                bundle.putInt("REASON", result);
                ChatApplication.logAnalyticsEvent(new AnalyticsUtils.AnalyticsEvent(cancelled
                        ? "PAYMENT_CANCELLED"
                        : "PAYMENT_FAILED", bundle));
            }

            @Override
            public void onPurchasesLoaded(List purchases) {
                // Loaded purchases reach purchaseProduct's onPurchases on the main thread.
                runOnUiThread(() -> billingCallback.onPurchases(purchases));
            }
        });
    }

    public void shareImage(File file, String shareTxt, Context context) {
        // The FileProvider authority is the package name. getUriForFile throws
        // IllegalArgumentException when the file is outside the provider's configured paths.
        Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName(), file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, shareTxt);
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        context.startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * Does nothing if a dialog already exists, in which case its message is not updated, or if the
     * activity is finishing. The dialog cannot be canceled by the user, so callers must dismiss
     * it.
     */
    protected void showProgressDialog(String message, Context context) {
        try {
            if (progressDialog == null && !isFinishing()) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(message);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    /**
     * Runs only when no coach token is stored. It exchanges the stored TOKEN for a coach token
     * through the coach service. A non-200 response or a network failure refetches the
     * subscription status and logs the failure.
     */
    protected void refreshCoachToken() {
        if (TextUtils.isEmpty(ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.COACH_TOKEN))) {
            Logger.log("DEBUG!", "REFRESHING TOKE");
            JSONObject object = new JSONObject();
            try {
                object.put("token", ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.TOKEN));
                ApiClient.getInstance().getCoachService().auth(JsonRequestBodies.toJsonBody(object)).enqueue(new Callback<Map<String, String>>() {
                    @Override
                    public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                        if (response.code() == 200) {
                            Logger.log("DEBUG!", "REFRESHED");
                            ChatApplication.logEvent("COACH_TOKEN_UPDATE");
                            String coachToken = (String) response.body().get("token");
                            ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.COACH_TOKEN, coachToken);
                        } else {
                            SubscriptionManager.newInstance().fetchSubscriptionStatus();
                            ChatApplication.logEvent("COACH_TOKEN_UPDATE_FAILED");
                        }
                    }

                    @Override
                    public void onFailure(Call<Map<String, String>> call, Throwable t) {
                        SubscriptionManager.newInstance().fetchSubscriptionStatus();
                        ChatApplication.logEvent("COACH_TOKEN_UPDATE_FAILED");
                    }
                });
            } catch (JSONException e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
        }
    }

    /**
     * onPurchased receives the array of verification entries built in purchaseProduct's
     * onPurchases.
     */
    public interface PaymentCallback {
        void onPurchased(JSONArray subscriptionStatus);

        void onFailed();

        void onCancelled();
    }

    /**
     * consumePurchases reports true after verification succeeds and false on a verification error.
     */
    public interface BooleanCallback {
        void onResult(boolean result);
    }


}
