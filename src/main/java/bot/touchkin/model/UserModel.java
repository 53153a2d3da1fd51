package bot.touchkin.model;

import android.text.TextUtils;

import bot.touchkin.billing.Product;

import inapp.wysa.InAppModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import r5.a_2;
import r5.c_2;

/**
 * User and device record. Each field carries its key string in c_2. Most getters return the raw
 * field and may give null; only getOnBoardingScreen and getTermVersion fill in a default.
 */
public class UserModel implements Serializable {

    @a_2
    @c_2(value = "app_version")
    private String appVersion;

    @a_2
    @c_2(value = "avatar")
    private String avatar;

    @a_2
    @c_2(value = "bot_host")
    private String botHost;

    @a_2
    @c_2(value = "chat_token")
    private String chat_token;

    @a_2
    @c_2(value = "id")
    private String id;

    @a_2
    @c_2(value = "imei")
    private String imei;

    @a_2
    @c_2(value = "kernel")
    private String kernel;

    @a_2
    @c_2(value = "manufacturer")
    private String manufacturer;

    @a_2
    @c_2(value = "mobile_os")
    private String mobileOs;

    @a_2
    @c_2(value = "mobile_os_version")
    private String mobileOsVersion;

    @a_2
    @c_2(value = "model")
    private String model;

    @a_2
    @c_2(value = "onboardingScreens")
    private List<OnboardingScreen> onboardingScreens;

    @a_2
    @c_2(value = "product")
    private String product;

    @a_2
    @c_2(value = "referrer")
    private String referrer;

    @a_2
    @c_2(value = "timezone")
    private String timezone;

    @a_2
    @c_2(value = "timezone_offset")
    private Integer timezoneOffset;

    @a_2
    @c_2(value = "token")
    private String token;

    @a_2
    @c_2(value = "tokens")
    private TokenModel tokens;

    @a_2
    @c_2(value = "variant")
    private String variant;

    @a_2
    @c_2(value = "new_conversion_design")
    private boolean newDesign;

    @a_2
    @c_2(value = "term_version")
    private String termVersion;

    @c_2(value = "show_toolpacks")
    private boolean showToolPacks;

    @c_2(value = "next_screen_type")
    private String nextScreen;

    public String getAppVersion()  { return appVersion;    }
    public String getAvatar()      { return avatar;        }
    public String getBotHost()     { return botHost;       }
    public String getChatToken()   { return chat_token;      }
    public String getId()          { return id;            }
    public String getImei()        { return imei;          }
    public String getKernel()      { return kernel;        }
    public String getManufacturer(){ return manufacturer;  }
    public String getMobileOs()    { return mobileOs;      }
    public String getMobileOsVersion() { return mobileOsVersion;}
    public String getModel()        { return model;  }
    public String getNextScreen()    { return nextScreen;  }
    /**
     * Builds an empty list and stores it, so this never returns null. Items a caller adds to the
     * returned list stay in this model.
     */
    public List<OnboardingScreen> getOnBoardingScreen(){
        if(onboardingScreens == null){
            onboardingScreens = new ArrayList<>();
        }
        return onboardingScreens;
    }
    public String getProduct()     { return product;       }
    public String getReferrer()    { return referrer;      }
    /**
     * A null or empty termVersion is replaced by a fixed default and stored. Later calls and
     * serialization then see that same value, and this never returns null or empty.
     */
    public String getTermVersion(){
        if(TextUtils.isEmpty(termVersion)){
            termVersion="KEBS.iSVjviuCgHUfl5KVHnSbtB4pAwG";
        }
        return termVersion;
    }
    public String getTimezone()    { return timezone;      }
    /**
     * May be null. Unboxing the result straight into an int throws NullPointerException.
     */
    public Integer getTimezoneOffset(){ return timezoneOffset;}
    public String getToken()       { return token;         }
    public TokenModel getTokens(){ return tokens;}
    public String getVariant() { return variant;}
    /**
     * A primitive, so this reads false until a value is assigned.
     */
    public boolean isNewDesign(){
        return newDesign;
    }

    public void setAppVersion(String appVersion) { this.appVersion = appVersion;    }
    public void setAvatar(String avatar)      { this.avatar = avatar;  }
    public void setBotHost(String botHost)     { this.botHost = botHost; }
    public void setChatToken(String chatToken)   { this.chat_token = chatToken;      }
    public void setId(String id)          { this.id = id; }
    public void setImei(String imei)        { this.imei = imei;     }
    public void setKernel(String kernel)      { this.kernel = kernel; }
    public void setManufacturer(String manufacturer){this.manufacturer = manufacturer;    }
    public void setMobileOs(String mobileOs)    { this.mobileOs = mobileOs;   }
    public void setMobileOsVersion(String mobileOsVersion) { this.mobileOsVersion = mobileOsVersion;  }
    public void setModel(String model)        { this.model = model;        }
    public void setProduct(String product)     { this.product = product; }
    public void setReferrer(String referrer)    { this.referrer = referrer; }
    public void setTimezone(String timezone)    { this.timezone = timezone; }
    public void setTimezoneOffset(Integer timezoneOffset){ this.timezoneOffset = timezoneOffset;  }
    public void setToken(String token)       { this.token = token;   }

    /**
     * Named like the field, with no "is" prefix. This returns the primitive, false until assigned.
     */
    public boolean showToolPacks() {
        return showToolPacks;
    }

    /**
     * Holds a single URL with no default, so getUrl may return null.
     */
    public static class Lottie implements Serializable {

        @a_2
        @c_2(value = "url")
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /**
     * One content block of an onboarding screen. Every getter returns the raw field and may give
     * null, including the bullet list.
     */
    public static class ScreenContent implements Serializable {

        @a_2
        @c_2(value = "alignment")
        private String textAlignment;

        @a_2
        @c_2(value = "bullets")
        private List<Points> points;

        @a_2
        @c_2(value = "lottie_url")
        private String lottieUrl;

        @a_2
        @c_2(value = "text")
        private String text;

        @a_2
        @c_2(value = "type")
        private String type;

        @a_2
        @c_2(value = "image_url")
        private String imgUrl;

        @a_2
        @c_2(value = "image_style")
        private String imgStyle;

        @a_2
        @c_2(value = "text_style")
        private String textStyle;

        public String getImgStyle() {
            return imgStyle;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLottieUrl() {
            return lottieUrl;
        }

        public List<Points> getPoints() {
            return points;
        }

        public String getText() {
            return text;
        }

        public String getTextAlignment() {
            return textAlignment;
        }

        public String getTextStyle() {
            return textStyle;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * A bullet with optional nested bullets. Both getters may return null.
     */
    public static class Points implements Serializable {

        @a_2
        @c_2(value = "text")
        private String text;

        @a_2
        @c_2(value = "nested_bullets")
        private List<String> nestedBullets;

        public List<String> getNestedBullets() {
            return nestedBullets;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * A read-only response except for nextScreenType, the one field with a setter.
     */
    public static class ConversionResponse implements Serializable {

        @a_2
        @c_2(value = "type")
        String type;

        @a_2
        @c_2(value = "screen_type")
        String screenType;

        @a_2
        @c_2(value = "next_screen_type")
        String nextScreenType;

        @a_2
        @c_2(value = "action")
        String action;

        @a_2
        @c_2(value = "popup")
        InAppModel popup;


        public String getAction() {
            return action;
        }

        public String getNextScreenType() {
            return nextScreenType;
        }

        public InAppModel getPopup() {
            return popup;
        }

        public String getScreenType() {
            return screenType;
        }

        public String getType() {
            return type;
        }
        public void setNextScreenType(String nextScreenType) {
            this.nextScreenType = nextScreenType;
        }
    }

    /**
     * Extending Product means every screen also carries Product's fields and behaviour.
     */
    public static class OnboardingScreen extends Product implements Serializable {

        @a_2
        @c_2(value = "background_url")
        private String background_url;

        @a_2
        @c_2(value = "content")
        private List<ScreenContent> screenContent;

        @c_2(value = "nextScreen")
        private String nextScreen;

        @a_2
        @c_2(value = "title")
        private String title;

        @a_2
        @c_2(value = "type")
        private String type;

        @a_2
        @c_2(value = "country_codes")
        private List<EmergencyContactModel.CountryCode> countryCodes;

        @a_2
        @c_2(value = "lottie")
        private Lottie lottie;

        @a_2
        @c_2(value = "credential_type")
        private String credentialType;

        @a_2
        @c_2(value = "elements")
        private ArrayList<Object> elements;

        @a_2
        @c_2(value = "userResponse")
        private Map<String,String> userResponse;

        /**
         * The explicit null matches the Java default, so getOptions may return null.
         */
        @a_2
        @c_2(value = "options")
        private List<CardsItem> options =null;

        @a_2
        @c_2(value = "cards")
        private List<SlidesModel.Cards> slidesList;

        @a_2
        @c_2(value = "agreement")
        private Agreement agreement;

        /**
         * Assigning false here matches the Java default. Only setLast or deserialization changes
         * it.
         */
        @a_2
        @c_2(value = "isLastScreen")
        private boolean isLast=false;

        @a_2
        @c_2(value = "item_style")
        private String itemStyle;

        /**
         * Has no setter, so getAtLeastCount returns 0 unless deserialization assigns a value.
         */
        @a_2
        @c_2(value = "least_selection")
        private int leastSelection;

        @a_2
        @c_2(value = "subtitle")
        private String subtitle;

        /**
         * Boxed, so it can be null. The setter only takes an int and cannot put null back.
         */
        @a_2
        @c_2(value = "completionPercentage")
        Integer completionPercentage;

        @a_2
        @c_2(value = "cta")
        private Cta cta;

        @a_2
        @c_2(value = "title_tag")
        private String titleTag;

        @a_2
        @c_2(value = "accessory_cta")
        private Cta accessoryCta;

        @a_2
        @c_2(value = "image")
        private String imageUrl;

        @a_2
        @c_2(value = "selected_cta")
        private Cta selectedCta;

        @a_2
        @c_2(value = "icon")
        private String icon;

        @a_2
        @c_2(value = "assessment_data")
        private List<AssessmentModel> assessmentData;

        @a_2
        @c_2(value = "closeApp")
        private Boolean closeApp;

        @a_2
        @c_2(value = "header")
        private String header;

        @a_2
        @c_2(value = "selection_type")
        private String selectionType;

        @a_2
        @c_2(value = "agreement_type")
        String agreementType;

        /**
         * Starts as an empty list, but setSleepCheckIn can replace it with null.
         */
        @c_2(value = "questions")
        private List<CardsItem> sleepCheckIn = new ArrayList<>();

        @c_2(value = "toolpacks")
        private List<ToolPackModel.ToolPackBaseModel> toolPacks;

        /**
         * Has no key annotation and is changed only through setEnabled. It starts false.
         */
        boolean enabled;

        public int getAtLeastCount(){
            return leastSelection;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getSelectionType() {
            return selectionType;
        }

        public String getIcon() {
            return icon;
        }

        public String getHeader() {
            return header;
        }



        public void setSubtitle(String subtitle) { this.subtitle = subtitle; }

        public String getItemStyle() {
            return itemStyle;
        }

        public List<SlidesModel.Cards> getSlidesList() { return slidesList; }

        public Integer getCompletionPercentage() {
            return completionPercentage;
        }

        public Map<String,String> getUserResponse() {return userResponse; }

        public void setUserResponse(Map<String, String> userResponse) {
            this.userResponse = userResponse;
        }

        /**
         * The int is autoboxed into the Integer field.
         */
        public void setCompletionPercentage(int completionPercentage) {
            this.completionPercentage = completionPercentage;
        }

        public List<CardsItem> getOptions() {
            return options;
        }

        public void setOptions(List<CardsItem> options) {
            this.options = options;
        }

        /**
         * Replaces a null or empty type with "" and stores it, so callers can call equals on the
         * result without a null check.
         */
        public String getType() {
            if(TextUtils.isEmpty(type))
                type = "";
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public ArrayList<Object> getElements() {
            return elements;
        }

        public void setElements(ArrayList<Object> elements) {
            this.elements = elements;
        }

        public String getNextScreen() {
            return nextScreen;
        }

        public void setNextScreen(String nextScreen) {
            this.nextScreen = nextScreen;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<ScreenContent> getScreenContent() { return screenContent;  }

        public String getBackgroundImage() {
            return background_url;
        }

        public List<EmergencyContactModel.CountryCode> getCountryCodes() {
            return countryCodes;
        }

        public Lottie getLottie() {
            return lottie;
        }

        public void setLottie(Lottie lottie) {
            this.lottie = lottie;
        }

        public String getCredentialType() {
            return credentialType;
        }

        public Agreement getAgreement() {
            return agreement;
        }

        /**
         * Expects agreement to be set. A null options list counts as agreed, and so does an empty
         * one. Otherwise every option must be selected, and the first unselected one returns
         * false.
         */
        public boolean isAgreed(){
            if(agreement.getAgreementOptions() != null) {
                for (AgreementOptionsItem options : agreement.getAgreementOptions()) {
                    if (!options.isSelected()) return false;
                }
            }
            return true;
        }

        public boolean isLast() {
            return isLast;
        }

        public void setLast(boolean last) {
            isLast = last;
        }

        public String getAgreementType() {
            return agreementType;
        }

        public void setAgreement(Agreement agreement) { this.agreement = agreement; }

        public List<CardsItem> getSleepCheckIn() {
            return sleepCheckIn;
        }

        public void setSleepCheckIn(List<CardsItem> sleepCheckIn) {
            this.sleepCheckIn = sleepCheckIn;
        }

        public Cta getCta() {
            return cta;
        }

        public String getTitleTag() {
            return titleTag;
        }

        public Cta getAccessoryCta() {
            return accessoryCta;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public Cta getSelectedCta() {
            return selectedCta;
        }

        public void setCta(Cta cta) {
            this.cta = cta;
        }

        public List<AssessmentModel> getAssessmentData() {
            return assessmentData;
        }

        /**
         * Declared as Boolean but never returns null. A missing closeApp maps to false.
         */
        public Boolean shouldCloseApp() {
            return closeApp != null ? closeApp : false;
        }

        public List<ToolPackModel.ToolPackBaseModel> getToolPacks() {
            return toolPacks;
        }
    }
}
