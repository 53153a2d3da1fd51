/*
 * Holds the user and device record that Gson maps to and from JSON, together with the onboarding
 * flow it carries. UserModel keeps account, device and token fields plus a list of
 * OnboardingScreen objects. Each screen nests ScreenContent blocks with Points bullets, a Lottie,
 * card options, calls to action, an agreement and other screen data. ConversionResponse is a
 * separate record naming a screen's type, the next screen and an action, with a popup. Most values
 * arrive through deserialization and leave through getters, while a few setters let running code
 * change a screen's selections, agreement, last-screen flag and next screen.
 */
package bot.touchkin.model;

import android.text.TextUtils;

import bot.touchkin.billing.Product;

import inapp.wysa.InAppModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * User and device record. Each field carries its key string in @SerializedName. Most getters return the raw
 * field and may give null; only getOnBoardingScreen and getTermVersion fill in a default.
 */
public class UserModel implements Serializable {

    @Expose
    @SerializedName(value = "app_version")
    private String appVersion;

    @Expose
    @SerializedName(value = "avatar")
    private String avatar;

    @Expose
    @SerializedName(value = "bot_host")
    private String botHost;

    @Expose
    @SerializedName(value = "chat_token")
    private String chat_token;

    @Expose
    @SerializedName(value = "id")
    private String id;

    @Expose
    @SerializedName(value = "imei")
    private String imei;

    @Expose
    @SerializedName(value = "kernel")
    private String kernel;

    @Expose
    @SerializedName(value = "manufacturer")
    private String manufacturer;

    @Expose
    @SerializedName(value = "mobile_os")
    private String mobileOs;

    @Expose
    @SerializedName(value = "mobile_os_version")
    private String mobileOsVersion;

    @Expose
    @SerializedName(value = "model")
    private String model;

    /**
     * The key is camelCase among snake_case keys. It is read through getOnBoardingScreen, which
     * never returns null, and there is no setter, so changes go through the returned list.
     */
    @Expose
    @SerializedName(value = "onboardingScreens")
    private List<OnboardingScreen> onboardingScreens;

    @Expose
    @SerializedName(value = "product")
    private String product;

    @Expose
    @SerializedName(value = "referrer")
    private String referrer;

    @Expose
    @SerializedName(value = "timezone")
    private String timezone;

    /**
     * Boxed Integer, so an absent key reads as null rather than 0; callers must check for null
     * before unboxing it into an int.
     */
    @Expose
    @SerializedName(value = "timezone_offset")
    private Integer timezoneOffset;

    @Expose
    @SerializedName(value = "token")
    private String token;

    @Expose
    @SerializedName(value = "tokens")
    private TokenModel tokens;

    @Expose
    @SerializedName(value = "variant")
    private String variant;

    /**
     * Primitive, so an absent key leaves it false; it is read through isNewDesign and has no
     * setter.
     */
    @Expose
    @SerializedName(value = "new_conversion_design")
    private boolean newDesign;

    @Expose
    @SerializedName(value = "term_version")
    private String termVersion;

    @SerializedName(value = "show_toolpacks")
    private boolean showToolPacks;

    @SerializedName(value = "next_screen_type")
    private String nextScreen;

    @SerializedName(value = "old_flow")
    private boolean oldFlow;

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
     * Creates and stores an empty list when the field is null, so the result is never null and
     * items added to it stay on this model. With no onboardingScreens key, the first call returns
     * a new ArrayList and every later call returns that same list.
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
     * TextUtils.isEmpty treats null and "" alike, and either is replaced by a fixed fallback
     * string. The fallback is stored in the field, so later calls return it and serializing
     * afterwards writes it out as term_version.
     */
    public String getTermVersion(){
        if(TextUtils.isEmpty(termVersion)){
            termVersion="KEBS.iSVjviuCgHUfl5KVHnSbtB4pAwG";
        }
        return termVersion;
    }
    public String getTimezone()    { return timezone;      }
    public Integer getTimezoneOffset(){ return timezoneOffset;}
    public String getToken()       { return token;         }
    public TokenModel getTokens(){ return tokens;}
    public String getVariant() { return variant;}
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

    public boolean showToolPacks() {
        return showToolPacks;
    }

    public boolean useOldFlow() {
        return oldFlow;
    }

    /**
     * Wraps a single animation URL under "url". OnboardingScreen holds one under "lottie", while
     * ScreenContent carries its own URL string directly as lottie_url.
     */
    public static class Lottie implements Serializable {

        @Expose
        @SerializedName(value = "url")
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /**
     * One entry of an OnboardingScreen's "content" list, carrying text, bullet points, an image or
     * animation URL and their style strings. It has no setters, so its values come only from
     * deserialization.
     */
    public static class ScreenContent implements Serializable {

        /**
         * Java names differ from the keys here: alignment maps to textAlignment, bullets to points
         * and image_url to imgUrl. Renaming a field keeps the mapping, but changing a key string
         * breaks it.
         */
        @Expose
        @SerializedName(value = "alignment")
        private String textAlignment;

        @Expose
        @SerializedName(value = "bullets")
        private List<Points> points;

        @Expose
        @SerializedName(value = "lottie_url")
        private String lottieUrl;

        @Expose
        @SerializedName(value = "text")
        private String text;

        @Expose
        @SerializedName(value = "type")
        private String type;

        @Expose
        @SerializedName(value = "image_url")
        private String imgUrl;

        @Expose
        @SerializedName(value = "image_style")
        private String imgStyle;

        @Expose
        @SerializedName(value = "text_style")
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
     * One bullet with its text and a list of sub-bullet strings under nested_bullets; either is
     * null when its key is absent.
     */
    public static class Points implements Serializable {

        @Expose
        @SerializedName(value = "text")
        private String text;

        @Expose
        @SerializedName(value = "nested_bullets")
        private List<String> nestedBullets;

        public List<String> getNestedBullets() {
            return nestedBullets;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * Reply describing a screen transition: the screen's type, which screen comes next and an
     * action string, with an InAppModel popup. Fields are package-private, so classes in this
     * package can also set them directly.
     */
    public static class ConversionResponse implements Serializable {

        @Expose
        @SerializedName(value = "type")
        String type;

        @Expose
        @SerializedName(value = "screen_type")
        String screenType;

        @Expose
        @SerializedName(value = "next_screen_type")
        String nextScreenType;

        @Expose
        @SerializedName(value = "action")
        String action;

        @Expose
        @SerializedName(value = "popup")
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
        /**
         * The one setter in this class; it replaces the value read from next_screen_type.
         */
        public void setNextScreenType(String nextScreenType) {
            this.nextScreenType = nextScreenType;
        }
    }

    /**
     * One onboarding screen, extending Product so it also carries whatever Product holds. Most
     * fields are optional and null when their key is absent. Setters for options, user responses,
     * agreement, type, next screen, last flag, enabled state and check-in questions let the flow
     * update the screen as the user moves through it.
     */
    public static class OnboardingScreen extends Product implements Serializable {

        @Expose
        @SerializedName(value = "background_url")
        private String background_url;

        @Expose
        @SerializedName(value = "content")
        private List<ScreenContent> screenContent;

        @SerializedName(value = "nextScreen")
        private String nextScreen;

        @Expose
        @SerializedName(value = "title")
        private String title;

        @Expose
        @SerializedName(value = "type")
        private String type;

        @Expose
        @SerializedName(value = "country_codes")
        private List<EmergencyContactModel.CountryCode> countryCodes;

        @Expose
        @SerializedName(value = "lottie")
        private Lottie lottie;

        @Expose
        @SerializedName(value = "credential_type")
        private String credentialType;

        /**
         * Untyped list, so Gson fills it with its own types: JSON objects become maps, arrays
         * become lists, numbers become Double and strings become String. Callers must cast each
         * entry.
         */
        @Expose
        @SerializedName(value = "elements")
        private ArrayList<Object> elements;

        @Expose
        @SerializedName(value = "userResponse")
        private Map<String,String> userResponse;

        /**
         * The explicit null equals the default. setOptions swaps the list, and a null result means
         * there was no options key.
         */
        @Expose
        @SerializedName(value = "options")
        private List<CardsItem> options =null;

        @Expose
        @SerializedName(value = "qr_meta_data")
        private QrMetaData qrMetaData;

        @Expose
        @SerializedName(value = "cards")
        private List<SlidesModel.Cards> slidesList;

        @Expose
        @SerializedName(value = "agreement")
        private Agreement agreement;

        /**
         * The key is isLastScreen; the value stays false unless the JSON sets it or setLast
         * changes it.
         */
        @Expose
        @SerializedName(value = "isLastScreen")
        private boolean isLast=false;

        @Expose
        @SerializedName(value = "item_style")
        private String itemStyle;

        /**
         * Primitive int read through getAtLeastCount, so an absent least_selection key gives 0.
         */
        @Expose
        @SerializedName(value = "least_selection")
        private int leastSelection;

        @Expose
        @SerializedName(value = "subtitle")
        private String subtitle;

        /**
         * Boxed, so absence reads as null. setCompletionPercentage takes an int and boxes it, so
         * once set the value cannot return to null through the setter.
         */
        @Expose
        @SerializedName(value = "completionPercentage")
        Integer completionPercentage;

        /**
         * Main call to action; accessory_cta and selected_cta below hold two more Cta values, each
         * null when its key is missing.
         */
        @Expose
        @SerializedName(value = "cta")
        private Cta cta;

        @Expose
        @SerializedName(value = "title_tag")
        private String titleTag;

        @Expose
        @SerializedName(value = "accessory_cta")
        private Cta accessoryCta;

        @Expose
        @SerializedName(value = "image")
        private String imageUrl;

        @Expose
        @SerializedName(value = "selected_cta")
        private Cta selectedCta;

        @Expose
        @SerializedName(value = "icon")
        private String icon;

        @Expose
        @SerializedName(value = "assessment_data")
        private List<AssessmentModel> assessmentData;

        /**
         * Boxed Boolean with three states; shouldCloseApp folds null into false without changing
         * the field.
         */
        @Expose
        @SerializedName(value = "closeApp")
        private Boolean closeApp;

        @Expose
        @SerializedName(value = "header")
        private String header;

        @Expose
        @SerializedName(value = "selection_type")
        private String selectionType;

        @Expose
        @SerializedName(value = "agreement_type")
        String agreementType;

        @SerializedName(value = "questions")
        private List<CardsItem> sleepCheckIn = new ArrayList<>();

        @SerializedName(value = "toolpacks")
        private List<ToolPackModel.ToolPackBaseModel> toolPacks;

        /**
         * Carries no annotations and is false until setEnabled is called.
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

        public void setCompletionPercentage(int completionPercentage) {
            this.completionPercentage = completionPercentage;
        }

        public List<CardsItem> getOptions() {
            return options;
        }

        public void setOptions(List<CardsItem> options) {
            this.options = options;
        }

        public QrMetaData getQrMetaData() {
            return qrMetaData;
        }

        /**
         * What the QR referral screen shows around its scan button.
         */
        public static class QrMetaData implements Serializable {
            @Expose
            @SerializedName(value = "cta_title")
            private String ctaTitle;

            public String getCtaTitle() {
                return ctaTitle;
            }
        }

        /**
         * TextUtils.isEmpty covers both null and "", so a null type is stored as "" and returned.
         * Callers can call equals on the result without a null check; for example, an absent type
         * key yields "" on this and every later call.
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
         * Walks the agreement's options and returns false at the first one not selected; a null or
         * empty option list gives true. For example, with options selected then unselected, the
         * loop stops at the second and returns false. The agreement itself must be set before the
         * call.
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

        public Boolean shouldCloseApp() {
            return closeApp != null ? closeApp : false;
        }

        public List<ToolPackModel.ToolPackBaseModel> getToolPacks() {
            return toolPacks;
        }
    }
}
