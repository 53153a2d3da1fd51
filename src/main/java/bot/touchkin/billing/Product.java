/*
 * Describes a purchasable product as Gson maps it from server JSON, including an optional discount
 * tag with a shape and a text. getItemType turns the server's type words into billing type names
 * and writes the result back into the field.
 */
package bot.touchkin.billing;

import android.text.TextUtils;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Product implements Serializable {

    @SerializedName(value = "discount_percent")
    private int discountPercent;

    @Expose
    @SerializedName(value = "base_productId")
    protected String baseProductId;

    @SerializedName(value = "base_product_type")
    protected String baseProductType;

    @SerializedName(value = "product_type")
    protected String itemType;

    /**
     * The -1 initializer applies whenever neither the JSON nor setNumberOfSessions supplies a
     * value.
     */
    @SerializedName(value = "sessionCount")
    protected int numberOfSessions = -1;

    @SerializedName(value = "tags")
    protected DiscountTags tags;

    @Expose
    @SerializedName(value = "productId")
    protected String productId;

    @Expose
    @SerializedName(value = "weekly_price_round")
    protected Double weeklyPriceMultiplier;

    public String getBaseProductId() {
        return baseProductId;
    }

    public String getBaseProductType() {
        return baseProductType;
    }

    public int getDiscountPercent() {
        return discountPercent;
    }

    /**
     * Rewrites the field in place as well as returning it. "subscription" becomes "subs" and
     * "onetime" becomes "inapp", matching substrings too, so "onetime" returns "inapp". A null or
     * empty type becomes "subs".
     */
    public String getItemType() {
        if (!TextUtils.isEmpty(itemType)) {
            itemType = itemType.replace("subscription", "subs");
            itemType = itemType.replace("onetime", "inapp");
        } else {
            itemType = "subs";
        }
        return itemType;
    }

    public int getNumberOfSessions() {
        return numberOfSessions;
    }

    public String getProductId() {
        return productId;
    }

    public DiscountTags getTags() {
        return tags;
    }

    /**
     * This is a boxed Double, so it is null when the JSON has no weekly_price_round.
     */
    public Double getWeeklyPriceMultiplier() {
        return weeklyPriceMultiplier;

    }

    public void setDiscountPercent(int discountPercent) {
        this.discountPercent = discountPercent;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setNumberOfSessions(int numberOfSessions) {
        this.numberOfSessions = numberOfSessions;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Holds the nested "tags" object, with its shape and text read as plain strings.
     */
    public static class DiscountTags implements Serializable {
        @Expose
        @SerializedName(value = "shape")
        String shape;

        @Expose
        @SerializedName(value = "text")
        String text;

        public String getShape() {
            return shape;
        }

        public String getText() {
            return text;
        }
    }
}
