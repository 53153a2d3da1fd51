/*
 * Holds account and app-configuration state that Gson parses from a server response: subscription,
 * coach and tools flags, purchase and button texts, product ids, per-setting options, tab order
 * and tab models, shortcut and feedback maps, and a set of feature switches. Most getters return
 * the parsed value unchanged, including null for absent objects. A few substitute defaults
 * instead; some put the default only in the returned value, and some write it into the field.
 * Setters let callers overwrite a few values after parsing, and the class implements Serializable
 * for Java serialization.
 */
package bot.touchkin.model;

import android.text.TextUtils;

import inapp.wysa.InAppModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubscriptionStatus implements Serializable {

    @Expose
    @SerializedName("subscription")
    private boolean subscription;

    @Expose
    @SerializedName("premium_tools_unlocked")
    private boolean premiumToolsUnlocked;

    @Expose
    @SerializedName("premium_tools_purchase_text")
    private String premiumToolsPurchaseText;

    @Expose
    @SerializedName("coach_purchase_text")
    private String coachPurchaseText;

    @Expose
    @SerializedName("coach")
    private boolean coach;

    @SerializedName("disableCoachMessaging")
    private boolean disableCoachMessaging;

    @Expose
    @SerializedName("tools")
    private boolean tools;



    /**
     * The JSON object under "topics" is stored here as a map from key to flag and is returned by
     * getSubscriptionStatus. It stays null when the key is absent.
     */
    @Expose
    @SerializedName("topics")
    private Map<String, Boolean> subscriptionStatus;

    @Expose
    @SerializedName("productId")
    private String productId;

    @Expose
    @SerializedName("tools_productId")
    private String tools_productId;

    @Expose
    @SerializedName("share_data")
    private boolean shareData;

    @Expose
    @SerializedName("button_text")
    private String ButtonText;

    @Expose
    @SerializedName("footerText")
    private String footerText;

    @Expose
    @SerializedName("flavor")
    private String flavor;

    @Expose
    @SerializedName("settings")
    private Map<String, SettingOptions> settings;

    @Expose
    @SerializedName("openWysaChatByDefault")
    private boolean openChatByDefault;

    @SerializedName("openCoachChatByDefault")
    private boolean openCoachChatByDefault;

    @SerializedName("lang")
    String language;

    @SerializedName("error_popup")
    private InAppModel inAppModel;

    @SerializedName("shortcut")
    private Map<String, String> topBar;

    @SerializedName("new_conversion_design")
    private boolean newDesign;

    @SerializedName("show_toolpacks")
    private boolean showToolPacks;
    @SerializedName("next_screen_type")
    private String nextScreen;

    /**
     * The class has an implicit no-argument constructor, so Gson runs this initializer, and the
     * field stays false when the key is missing.
     */
    @Expose
    @SerializedName("reset_onboarding_data")
    private boolean resetOnbData=false;

    @Expose
    @SerializedName("tab_order")
    private List<String> tabOrder;
    @Expose
    @SerializedName("bottom_tab")
    private Map<String, BaseModel> tabMap;

    @Expose
    @SerializedName("terms_version")
    private String termsVersion;

    @SerializedName("messageFeedbackEligibility")
    private Map<String, Boolean> feedbackCues;

    @Expose
    @SerializedName("variant")
    private String variant;

    /**
     * Boxed so that a missing key stays null; isCcStatus reads that null as true.
     */
    @Expose
    @SerializedName("cc_status")
    private Boolean ccStatus;

    @Expose
    @SerializedName("forceAppLock")
    private boolean enableLock;

    @Expose
    @SerializedName("allow_tools_search")
    private boolean allowToolSearch=false;

    @SerializedName("disableRenew")
    private boolean renewDisabled;

    /**
     * Stored and returned boxed by getSignUpVersion, so a caller that unboxes it must handle null
     * when the key is absent.
     */
    @Expose
    @SerializedName("signup_version")
    private Integer signUpVersion;

    @Expose
    @SerializedName("segments")
    private Map<String, Object> userProperty;

    @Expose
    @SerializedName("optedForGenAI")
    private boolean optGenAI;

    /**
     * Starts as an empty map, so getFlavorDetails returns an empty map rather than null when the
     * response omits the key.
     */
    @Expose
    @SerializedName("flavor_details")
    private Map<String, Object> flavorDetails=new HashMap<>();

    @Expose
    @SerializedName("consumeTokens")
    private List<String> consumeTokens;

    @SerializedName("coachPaymentMode")
    private String coachPaymentMode;

    @Expose
    @SerializedName("clinicalProgramOptedOut")
    private boolean clinicalProgramOptedOut;

    @Expose
    @SerializedName("consent")
    private boolean consent;

    public void setDisableCoachMessaging(boolean disableCoachMessaging) {
        this.disableCoachMessaging = disableCoachMessaging;
    }

    public boolean isDisableCoachMessaging() {
        return disableCoachMessaging;
    }

    public boolean isRenewDisabled() {
        return renewDisabled;
    }

    public boolean showToolPacks() {
        return showToolPacks;
    }

    public boolean isNewDesign() {
        return newDesign;
    }

    public Map<String, String> getTopBar() {
       return topBar;
    }

    public InAppModel getInAppModel() {
        return inAppModel;
    }

    public boolean openCoachChatByDefault(){
        return openCoachChatByDefault;
    }


    /**
     * One entry of the settings map, keyed by whatever string the server sends. disabled and
     * visible are boxed so the getters below can tell an absent flag from an explicit false.
     */
    public static class SettingOptions implements Serializable {

        @Expose
        @SerializedName("message")
        String message;


        @Expose
        @SerializedName(value = "disabled")
        Boolean disabled;

        @Expose
        @SerializedName(value = "visible")
        Boolean visible;

        @Expose
        @SerializedName(value = "confirmation_text")
        String confirmationText;

        @Expose
        @SerializedName(value = "text")
        String text;

        @Expose
        @SerializedName(value = "type")
        String type;

        @Expose
        @SerializedName(value = "subtitle_url")
        String subtitleUrl;

        @Expose
        @SerializedName(value = "url")
        String url;

        @Expose
        @SerializedName(value = "screen_type")
        String screenType;

        @Expose
        @SerializedName(value = "video_url")
        String videoUrl;

        @Expose
        @SerializedName(value ="icon_url")
        String iconUrl;

        public String getConfirmationText() {
            return confirmationText;
        }

        /**
         * A missing flag counts as enabled: null returns false.
         */
        public boolean isDisabled() {
            return disabled != null ? disabled : false;
        }

        /**
         * The default is the opposite of isDisabled: null returns true, so an option is shown
         * unless the server sends visible false.
         */
        public boolean isVisible(){
            return visible == null || visible;
        }

        /**
         * Both null and empty become an empty string, so this getter never returns null.
         */
        public String getMessage(){
            return TextUtils.isEmpty(message)? "":message;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }

        public String getSubtitleUrl() {
            return subtitleUrl;
        }

        public String getType() {
            return type;
        }

        public String getScreenType() {
            return screenType;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        /**
         * This setter and setUrl are the only ways to change a SettingOptions after Gson fills it;
         * they replace the icon and link locally.
         */
        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
    public boolean getSubscription() {
        return subscription;
    }

    public String getCoachPurchaseText(){
        return coachPurchaseText;
    }

    /**
     * A null or empty text is replaced by one of two fixed labels chosen by hasCoach; for example,
     * coach true with a null text returns "Try Now". The fallback is returned but not stored, so
     * the field keeps its parsed value.
     */
    public String getPremiumToolsPurchaseText(){
        if (TextUtils.isEmpty(premiumToolsPurchaseText)){
            return hasCoach() ? "Try Now" : "UNLOCK PREMIUM";
        }
        return premiumToolsPurchaseText;
    }

    public boolean isPremiumToolsUnlocked() {
        return premiumToolsUnlocked;
    }

    public String getButtonText() {
        return ButtonText;
    }

    /**
     * Only null is replaced by an empty string; an empty text from the server is returned as it
     * is.
     */
    public String getFooterText(){
        return footerText == null ? "" : footerText;
    }

    public boolean hasCoach() {
        return coach;
    }

    public String getLanguage(){
        return language;
    }

    public boolean getOpenChatByDefault(){
        return openChatByDefault;
    }

    public String getTools_productId() {
        return tools_productId;
    }

    public boolean getTools(){
        return tools;
    }

    public String getProductId() {
        return productId;
    }

    public boolean getShareData() {
        return shareData;
    }

    public Map<String, Boolean> getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public String getFlavor() {
        return flavor;
    }

    /**
     * When the map is null, this returns a new empty map without storing it, so anything a caller
     * puts into it is lost by the next call. A parsed map is returned live.
     */
    public Map<String, SettingOptions> getSettings() {
        return settings == null ? new HashMap<>() : settings;
    }


    public void setFlavor(String flavor) {
        this.flavor = flavor;
    }

    public void setSubscription(boolean subscription) {
        this.subscription = subscription;
    }

    public void setCoach(boolean coach) {
        this.coach = coach;
    }

    public void setConsent(boolean consent) { this.consent = consent;}

    public void setSubscriptionStatus(Map<String, Boolean> subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }
    public void setTools(boolean tools){
        this.tools=tools;
    }
    public void setInAppModel(InAppModel inAppModel) {
        this.inAppModel = inAppModel;
    }

    public boolean isResetOnbData() {
        return resetOnbData;
    }

    public String getNextScreen() {
        return nextScreen;
    }

    public List<String> getTabOrder() {
        return tabOrder;
    }

    /**
     * Unlike getSettings, the empty map is created once and stored, so later calls return the same
     * instance and entries added by callers persist.
     */
    public Map<String, BaseModel> getTabMap() {
        if (tabMap == null)
            tabMap = new HashMap<>();
        return tabMap;
    }

    public boolean isClinicalProgramOptedOut() {
        return clinicalProgramOptedOut;
    }

    public String getVariant() {
        return variant;
    }

    public boolean isConsent() {
        return consent;
    }

    public void setUserProperty(Map<String, Object> userProperty) {
        this.userProperty = userProperty;
    }

    public Map<String, Boolean> getFeedbackCues() {
        return feedbackCues;
    }

    /**
     * A null or empty version is replaced by a fixed default that is written back into the field.
     * Every later call, and any later serialization of this object, then sees that default.
     */
    public String getTermsVersion() {
        if (TextUtils.isEmpty(termsVersion))
            termsVersion = "5OnhBdW2qqoqqYdAiAHaCZGDY2nQ5Wlb";
        return termsVersion;
    }

    /**
     * An absent cc_status counts as true; only an explicit false returns false.
     */
    public boolean isCcStatus() {
        return ccStatus == null || ccStatus;
    }

    public Map<String, Object> getUserProperty() {
        return userProperty;
    }

    public boolean isEnableLock() {
        return enableLock;
    }

    public boolean isOptGenAI() {
        return optGenAI;
    }

    public boolean isAllowToolSearch() {
        return allowToolSearch;
    }

    public Integer getSignUpVersion() {
        return signUpVersion;
    }

    public String getCoachPaymentMode() {
        return coachPaymentMode;
    }

    public void setCoachPaymentMode(String coachPaymentMode) {
        this.coachPaymentMode = coachPaymentMode;
    }

    public List<String> getConsumeTokens() {
        return consumeTokens;
    }

    public Map<String, Object> getFlavorDetails() {
        return flavorDetails;
    }
}
