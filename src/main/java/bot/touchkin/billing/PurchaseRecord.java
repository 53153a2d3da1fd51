/*
 * Holds one purchase's order id, product id, currency, price, channel and billing-library
 * ProductDetails, each set once in the constructor; only the ProductDetails can be read back.
 */
package bot.touchkin.billing;

public class PurchaseRecord {

    private final String orderId;
private final String productId;
    private final String currency;
    private final String price;
    private final String channel;
    private final com.android.billingclient.api.ProductDetails billingResult;

    public PurchaseRecord(String orderId, String productId, String currency, String price, String channel, com.android.billingclient.api.ProductDetails billingResult) {
        this.orderId = orderId;
        this.billingResult = billingResult;
        this.productId = productId;
        this.currency = currency;
        this.price = price;
        this.channel = channel;
    }

    public com.android.billingclient.api.ProductDetails getBillingResult() {
        return billingResult;
    }
}
