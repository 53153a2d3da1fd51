/*
 * Describes one purchasable plan for display and purchase, read from JSON by Gson on top of the
 * fields it inherits from Product. It holds texts for headers, buttons, prices and expiry, and
 * lists of FAQ, info and key-point items, reviews and purchase options. It also holds optional
 * dismiss blocks, a cross setting and a promo card. The getters for the display price and the
 * expiry text fill in and store a default template when the value is empty. The product type lives
 * in itemType, a field inherited from Product.
 */
package bot.touchkin.model;

import android.text.TextUtils;

import bot.touchkin.billing.Product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import inapp.wysa.InAppModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlanDetailsModel extends Product implements Serializable {

    @SerializedName("back_message")
    private String backMessage;
    @Expose
    @SerializedName("button_hint")
    private String buttonHint;
    @Expose
    @SerializedName("button_text")
    private String buttonText;
    @Expose
    @SerializedName("buttons")
    private List<CardsItem.Buttons> buttons;
    @SerializedName("cross")
    private Cross cross;
    @Expose
    @SerializedName("cta")
    protected Cta cta;
    @Expose
    @SerializedName("description")
    protected String description;
    /**
     * Read through getDisplayPrice, which may overwrite an empty value with a default.
     * setDisplayPrice can clear it to empty again, and the next get restores the default.
     */
    @Expose
    @SerializedName("displayPrice")
    protected String displayPrice;
    @Expose
    @SerializedName("duration_text")
    protected String duration_text;
    @Expose
    @SerializedName("expand")
    private boolean expand;
    @Expose
    @SerializedName("expires_at")
    String expiry;
    @Expose
    @SerializedName("expiry_text")
    String expiryText;
    /**
     * Set to null explicitly, which is also the default, so faq and info stay null when the JSON
     * omits them; callers must check before iterating.
     */
    @Expose
    @SerializedName("faq")
    protected List<Item> faq = null;
    @Expose
    @SerializedName("header")
    String headerText;
    @Expose
    @SerializedName("id")
    protected String id;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("info")
    protected List<Item> info = null;
    @SerializedName("dismiss_popup")
    private InAppModel inAppModel;
    @Expose
    @SerializedName("key_points")
    protected List<Item> keyPoints;
    /**
     * Both "payment_dismiss" and "screen_dismiss" are read into the same DismissModel shape of
     * image, title, subtitle and buttons.
     */
    @SerializedName("payment_dismiss")
    private DismissModel paymentDismiss;
    @SerializedName("product_disclaimer")
    private String planDeclaimer;
    @Expose
    @SerializedName("price")
    private String price;
    @SerializedName("promo_card")
    private ScratchCardModel promoCard;
    @SerializedName("purchase_options")
    protected ArrayList<BootCampModel.CoachPack> purchaseOptions;
    @Expose
    @SerializedName("reviews")
    ArrayList<Reviews> reviews;
    @SerializedName("screen_dismiss")
    private DismissModel screenDismiss;
    @SerializedName("screen_type")
    private String screenType;
    @Expose
    @SerializedName("short_description")
    protected String shortDescription;
    @Expose
    @SerializedName("subtitle")
    String subtitle;
    @Expose
    @SerializedName("tag")
    protected String tag;
    @Expose
    @SerializedName("text")
    protected String text;
    @Expose
    @SerializedName("title")
    protected String title;
    @Expose
    @SerializedName("trial_text")
    private String trial_text;
    @SerializedName("type")
    String type;
    @SerializedName("view_type")
    private String viewType;
    @SerializedName("author")
    private String author;
    /**
     * The JSON key "background" is read into mBackground and returned by getBackground; there is
     * no setter.
     */
    @SerializedName("background")
    private String mBackground;

    public String getBackground() {
        return mBackground;
    }

    public String getButtonHint() {
        return buttonHint;
    }

    public String getButtonText() {
        return buttonText;
    }

    public List<CardsItem.Buttons> getButtons() {
        return buttons;
    }

    public Cross getCross() {
        return cross;
    }

    public Cta getCta() {
        return cta;
    }

    public String getDescription() {
        return description;
    }

    /**
     * An empty or missing price text is replaced by a template holding a {weekly_price} token, and
     * the template is written back into the field. After the first call the field is never empty,
     * and a later serialization includes it. The token is returned as-is; nothing here replaces
     * it.
     */
    public String getDisplayPrice() {
        if (TextUtils.isEmpty(displayPrice)) {
            displayPrice = "{weekly_price} / week";
        }

        return displayPrice;
    }

    public String getDuration_text() {
        return duration_text;
    }

    public String getExpiry() {
        return expiry;
    }

    /**
     * Works like getDisplayPrice: an empty value becomes a template with an {expiry_time} token,
     * which is stored and returned unreplaced. getExpiry, by contrast, returns the raw
     * "expires_at" string with no fallback.
     */
    public String getExpiryText() {
        if (TextUtils.isEmpty(expiryText)) {
            expiryText = "Expires in {expiry_time}";
        }

        return expiryText;
    }

    public List<Item> getFaq() {
        return faq;
    }

    public String getHeaderText() {
        return headerText;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public InAppModel getInAppModel() {
        return inAppModel;
    }

    public List<Item> getInfo() {
        return info;
    }

    public List<Item> getKeyPoints() {
        return keyPoints;
    }

    public DismissModel getPaymentDismiss() {
        return paymentDismiss;
    }

    public String getPlanDeclaimer() {
        return planDeclaimer;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Reads itemType, inherited from Product, rather than the "type" field that getType returns;
     * the two are separate values.
     */
    public String getProductType() {
        return itemType;
    }

    public ScratchCardModel getPromoCard() {
        return promoCard;
    }

    public ArrayList<BootCampModel.CoachPack> getPurchaseOptions() {
        return purchaseOptions;
    }

    public ArrayList<Reviews> getReviews() {
        return reviews;
    }

    public DismissModel getScreenDismiss() {
        return screenDismiss;
    }

    public String getScreenType() {
        return screenType;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getTrial_text() {
        return trial_text;
    }

    public String getType() {
        return type;
    }

    public String getViewType() {
        return viewType;
    }

    public String getauthor() {
        return author;
    }

    public boolean isExpand() {
        return expand;
    }

    /**
     * Returns backMessage, the "back_message" text; this class has no setter for it.
     */
    public String onBackPressText() {
        return backMessage;
    }

    public void setButtonHint(String buttonHint) {
        this.buttonHint = buttonHint;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setCross(Cross cross) {
        this.cross = cross;
    }

    public void setCta(Cta cta) {
        this.cta = cta;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayPrice(String displayPrice) {
        this.displayPrice = displayPrice;
    }

    public void setDuration_text(String duration_text) {
        this.duration_text = duration_text;
    }

    public void setFaq(List<Item> faq) {
        this.faq = faq;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setInAppModel(InAppModel inAppModel) {
        this.inAppModel = inAppModel;
    }

    public void setInfo(List<Item> info) {
        this.info = info;
    }

    public void setPaymentDismiss(DismissModel paymentDismiss) {
        this.paymentDismiss = paymentDismiss;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Writes the inherited itemType that getProductType returns.
     */
    public void setProductType(String itemType) {
        this.itemType = itemType;
    }

    public void setPurchaseOptions(ArrayList<BootCampModel.CoachPack> purchaseOptions) {
        this.purchaseOptions = purchaseOptions;
    }

    public void setReviews(ArrayList<PlanDetailsModel.Reviews> reviews) {
        this.reviews = reviews;
    }

    public void setScreenDismiss(DismissModel screenDismiss) {
        this.screenDismiss = screenDismiss;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrial_text(String trial_text) {
        this.trial_text = trial_text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public static class Cross implements Serializable {
        @SerializedName("delay")
        long delay = 0L;
        @SerializedName("position")
        String position;

        public long getDelay() {
            return delay;
        }

        public String getPosition() {
            return position;
        }

        public void setDelay(long delay) {
            this.delay = delay;
        }

        public void setPosition(String position) {
            this.position = position;
        }
    }

    /**
     * An image, title, subtitle and list of buttons; the buttons use CardsItem.Buttons, the same
     * type as the plan's top-level "buttons" list.
     */
    public static class DismissModel implements Serializable {
        @Expose
        @SerializedName("buttons")
        List<CardsItem.Buttons> buttons;
        @Expose
        @SerializedName("image")
        String image;
        @Expose
        @SerializedName("subtitle")
        String subtitle;
        @Expose
        @SerializedName("title")
        String title;

        public List<CardsItem.Buttons> getButtons() {
            return buttons;
        }

        public String getImage() {
            return image;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }

        public void setButtons(List<CardsItem.Buttons> buttons) {
            this.buttons = buttons;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * One entry of the faq, info or key_points lists; the plan uses this single shape for all
     * three, and fields absent from an entry stay null. The key "viewType" is camel case here,
     * unlike the plan's own "view_type".
     */
    public static class Item implements Serializable {
        @Expose
        @SerializedName("background_image")
        String background_image;
        @Expose
        @SerializedName("button_text")
        private String buttonText;
        @Expose
        @SerializedName("image")
        String image;
        @Expose
        @SerializedName("text")
        private String text;
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("viewType")
        String viewType;

        public String getBackground_image() {
            return background_image;
        }

        public String getButtonText() {
            return buttonText;
        }

        public String getImage() {
            return image;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }

        public String getViewType() {
            return viewType;
        }

        public void setBackground_image(String background_image) {
            this.background_image = background_image;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * A rating and its text. Rating is a float, so a missing value becomes 0.0 and an integer JSON
     * value is read as that number in float form.
     */
    public static class Reviews implements Serializable {
        @Expose
        @SerializedName("rating")
        float rating;
        @Expose
        @SerializedName("review")
        String review;

        public float getRating() {
            return rating;
        }

        public String getReview() {
            return review;
        }

        public void setRating(float rating) {
            this.rating = rating;
        }

        public void setReview(String review) {
            this.review = review;
        }
    }
}
