/*
 * Wraps a Play Billing client for one activity. The ready flag follows the connection: work asked
 * for before setup is either queued with runWhenReady or answered at once with an error code. When
 * setup succeeds, the queued tasks run and the owned purchases are loaded. Results go to a
 * BillingListener, with owned purchases through onPurchasesUpdated(int, List), purchase flows
 * through onPurchasesLoaded or onPurchaseFailed, and consumes through onConsumeFinished.
 * BillingCallback fans a few grouped events out to the many names screens override.
 */
package billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

/**
 * Play Billing client of one screen (BillingBaseActivity.initBillingClient creates it). It connects
 * on creation, reports setup, purchases, consumes and failures to its BillingListener, and ends
 * with endConnection. Without a store the client answers BILLING_UNAVAILABLE, which reaches
 * the listener as onError.
 */
public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Needed only to launch the purchase sheet, which has to be shown from an activity.
     */
    private final Activity activity;
    private final BillingListener listener;
    private final BillingClient billingClient;
    /**
     * Tasks waiting for a connection: they run in order on a successful setup, are dropped by
     * endConnection and stay queued after a failed setup.
     */
    private final List<Runnable> pendingTasks = new ArrayList<>();
    /**
     * True only between a successful setup and a disconnect or endConnection.
     */
    private boolean ready;

    public BillingManager(Activity activity, BillingListener listener) {
        this.activity = activity;
        this.listener = listener;
        // setListener(this) makes purchase results arrive in onPurchasesUpdated; pending purchases
        // are enabled for one-time products when the client is built.
        this.billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        // Connecting starts at construction, so callers don't have to call connect first.
        startConnection();
    }

    public void startConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only OK counts as set up; every other code, BILLING_UNAVAILABLE included, goes
                // to onError, and queued tasks keep waiting.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Set before the tasks run, so a task that calls runWhenReady or a query runs
                    // it at once instead of queuing it again.
                    ready = true;
                    listener.onSetupFinished();
                    // The loop runs over a copy, so a task that calls endConnection, which clears
                    // pendingTasks, can't disturb it.
                    List<Runnable> tasks = new ArrayList<>(pendingTasks);
                    pendingTasks.clear();
                    for (Runnable task : tasks) {
                        task.run();
                    }
                    // Owned purchases are loaded after the queued tasks, on every successful
                    // setup, reconnects included.
                    queryPurchases();
                } else {
                    ready = false;
                    listener.onError(billingResult.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // No reconnect is tried here; connect() has to be called to set up again.
                ready = false;
                listener.onServiceDisconnected();
            }
        });
    }

    public void connect() {
        // Does nothing while connected.
        if (!ready) startConnection();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Runs the task once the client is connected: now if it already is, else after setup.
     */
    public void runWhenReady(Runnable task) {
        // When connected, the task runs on the caller's thread; queued tasks run inside the setup
        // callback instead.
        if (ready) {
            task.run();
        } else {
            pendingTasks.add(task);
        }
    }

    /**
     * Queries the details of the given products. Before the client is connected the listener
     * gets SERVICE_DISCONNECTED and no details.
     */
    public void queryPurchases(List products, ProductDetailsResponseListener detailsListener) {
        // Not ready gives SERVICE_DISCONNECTED whatever the list; ready with a null or empty list
        // gives ITEM_UNAVAILABLE. In both cases the listener gets an empty result and no request
        // is sent.
        if (!ready || products == null || products.isEmpty()) {
            BillingResult result = BillingResult.newBuilder()
                    .setResponseCode(ready ? BillingClient.BillingResponseCode.ITEM_UNAVAILABLE
                            : BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                    .build();
            detailsListener.onProductDetailsResponse(result,
                    QueryProductDetailsResult.create(new ArrayList<>(), new ArrayList<>()));
            return;
        }
        // The raw list is cast unchecked, so its elements must be
        // QueryProductDetailsParams.Product objects built by the caller.
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList((List<QueryProductDetailsParams.Product>) products)
                .build();
        billingClient.queryProductDetailsAsync(params, detailsListener);
    }

    /**
     * Loads the purchases the user owns (subscriptions, then one-time products) and reports them
     * through onPurchasesUpdated.
     */
    public void queryPurchases() {
        // Not connected: the listener hears SERVICE_DISCONNECTED with an empty list instead of an
        // error callback.
        if (!ready) {
            listener.onPurchasesUpdated(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, Collections.emptyList());
            return;
        }
        // The one-time query starts only inside the subscription callback, so both lists are in
        // hand when the listener is called once with their union, subscriptions first.
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                (subsResult, subscriptions) -> billingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                        (inappResult, inapp) -> {
                            List<Purchase> owned = new ArrayList<>();
                            if (subscriptions != null) owned.addAll(subscriptions);
                            if (inapp != null) owned.addAll(inapp);
                            // The code passed on is that of the one-time-product query.
                            listener.onPurchasesUpdated(inappResult.getResponseCode(), owned);
                        }));
    }

    public void refreshPurchases() {
        queryPurchases();
    }

    /**
     * Opens the store's purchase sheet for the product; a subscription uses the offer at
     * offerIndex. A refused launch is reported as onPurchaseFailed.
     */
    public void launchPurchaseFlow(ProductDetails productDetails, int offerIndex) {
        BillingFlowParams.ProductDetailsParams.Builder productParams =
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails);
        List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
        // A one-time product has no subscription offers, so offers is null and no token is set;
        // with two offers, offerIndex 1 picks the second and offerIndex 2 sets none.
        if (offers != null && offers.size() > offerIndex) {
            productParams.setOfferToken(offers.get(offerIndex).getOfferToken());
        }
        List<BillingFlowParams.ProductDetailsParams> paramsList = new ArrayList<>();
        paramsList.add(productParams.build());
        BillingResult result = billingClient.launchBillingFlow(activity,
                BillingFlowParams.newBuilder().setProductDetailsParamsList(paramsList).build());
        // Only the launch result is checked here; what the user does in the sheet arrives later
        // through onPurchasesUpdated.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            listener.onPurchaseFailed(result.getResponseCode());
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Called by the client when a purchase flow ends. OK with a list goes to
        // onPurchasesLoaded; anything else, for example USER_CANCELED or OK with a null list, goes
        // to onPurchaseFailed with that code.
        int code = billingResult.getResponseCode();
        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            listener.onPurchasesLoaded(purchases);
        } else {
            listener.onPurchaseFailed(code);
        }
    }

    public void consumeToken(String purchaseToken, ConsumeResponseListener consumeListener) {
        // The manager's listener hears every consume first; the caller's listener, which may be
        // null, is told after.
        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(),
                (billingResult, token) -> {
                    listener.onConsumeFinished(token, billingResult.getResponseCode());
                    if (consumeListener != null) consumeListener.onConsumeResponse(billingResult, token);
                });
    }

    /**
     * consumePurchase and queryProductDetails both consume the token exactly as consumeToken does.
     */
    public void consumePurchase(String purchaseToken, ConsumeResponseListener consumeListener) {
        consumeToken(purchaseToken, consumeListener);
    }

    public void queryProductDetails(String purchaseToken, ConsumeResponseListener consumeListener) {
        consumeToken(purchaseToken, consumeListener);
    }

    public void endConnection() {
        // ready is cleared and the queued tasks are dropped before the client closes, so nothing
        // queued runs afterwards.
        ready = false;
        pendingTasks.clear();
        billingClient.endConnection();
    }

    /**
     * disconnect, finishFlow, finish and release all end the connection the same way.
     */
    public void disconnect() {
        endConnection();
    }

    public void finishFlow() {
        endConnection();
    }

    public void finish() {
        endConnection();
    }

    public void release() {
        endConnection();
    }

    /**
     * A screen's view of one billing session (what initBillingClient reports back). Screens
     * override the names they use; the ones in each group stand for the same event.
     */
    public interface BillingCallback {

        /**
         * Fans out to the four names for a finished setup; the manager itself calls
         * onSetupFinished directly, so the other three run only through onReady.
         */
        default void onReady() {
            onConnected();
            onSetupFinished();
            onServiceConnected();
            onServiceReady();
        }

        /**
         * Fans out to the six names for a failed setup.
         */
        default void onCancelled() {
            onSetupFailed();
            onFailure();
            onFailed();
            onConnectionFailed();
            onBillingUnavailable();
            onBillingFailed();
        }

        /**
         * Passes the code on to the four response-code names; onError is the one the manager also
         * calls itself when setup fails.
         */
        default void onFailed(int result) {
            onBillingError(result);
            onResponseCode(result);
            onError(result);
            onBillingResponse(result);
        }

        /**
         * onPurchasesLoaded(List) is among the targets, and the manager also calls it directly
         * after a purchase flow.
         */
        default void onPurchases(List purchases) {
            onPurchasesUpdated(purchases);
            onListReceived(purchases);
            onProductsQueried(purchases);
            onPurchasesFound(purchases);
            onPurchasesLoaded(purchases);
        }

        /**
         * Each target here is the JSONArray overload, not the List one of the same name.
         */
        default void onRestored(JSONArray purchases) {
            onProductsLoaded(purchases);
            onPurchasesLoaded(purchases);
            onPurchasesReceived(purchases);
            onReceiptsReceived(purchases);
            onPurchaseJson(purchases);
            onPurchasesFound(purchases);
        }

        default void onConnected() {
        }

        default void onSetupFinished() {
        }

        default void onServiceConnected() {
        }

        default void onServiceReady() {
        }

        default void onSetupFailed() {
        }

        default void onFailure() {
        }

        default void onFailed() {
        }

        /**
         * No default method in this interface calls onUpdated, onDone, onProgress or
         * onDisconnected.
         */
        default void onUpdated(List<Purchase> purchases) {
        }

        default void onDone() {
        }

        default void onConnectionFailed() {
        }

        default void onBillingUnavailable() {
        }

        default void onBillingFailed() {
        }

        default void onBillingError(int responseCode) {
        }

        default void onResponseCode(int responseCode) {
        }

        default void onError(int responseCode) {
        }

        default void onBillingResponse(int responseCode) {
        }

        default void onPurchasesUpdated(List purchases) {
        }

        default void onListReceived(List purchases) {
        }

        default void onProductsQueried(List productDetails) {
        }

        default void onPurchasesFound(List purchases) {
        }

        default void onPurchasesLoaded(List purchases) {
        }

        default void onProductsLoaded(JSONArray purchases) {
        }

        default void onPurchasesLoaded(JSONArray purchases) {
        }

        default void onPurchasesReceived(JSONArray purchases) {
        }

        default void onReceiptsReceived(JSONArray purchases) {
        }

        default void onPurchaseJson(JSONArray purchases) {
        }

        default void onPurchasesFound(JSONArray purchases) {
        }

        default void onProgress(int progress) {
        }

        /**
         * The manager calls this when the store service drops the connection.
         */
        default void onServiceDisconnected() {
        }

        default void onDisconnected() {
        }
    }

    /**
     * The manager's own events: setup (onSetupFinished / onError), connection loss, owned
     * purchases (onPurchasesUpdated), finished purchase flows (onPurchasesLoaded /
     * onPurchaseFailed) and consumes.
     */
    public interface BillingListener extends BillingCallback {

        /**
         * token is the one the client reports back for the consume, and result is its response
         * code.
         */
        default void onConsumeFinished(String token, int result) {
        }

        /**
         * The two-argument form that queryPurchases calls, separate from BillingCallback's
         * one-argument onPurchasesUpdated.
         */
        default void onPurchasesUpdated(int responseCode, List purchases) {
        }

        /**
         * Receives both refused launches and failed purchase flows.
         */
        default void onPurchaseFailed(int result) {
        }
    }
}
