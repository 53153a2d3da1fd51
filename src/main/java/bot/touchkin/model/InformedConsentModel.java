/*
 * Holds an informed-consent screen as Gson reads it from JSON: a top banner, the consent text with
 * its version and title, and a footer. The footer may carry action buttons, a disclaimer, a base64
 * signature string and a text-input spec. Gson fills the fields by their serialized names, and the
 * getters hand them back. The getters for the banner, the footer and the footer's text input never
 * return null; when the field is absent they build an empty object, so callers can chain into them
 * without checks.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InformedConsentModel implements Serializable {
    @Expose
    @SerializedName("banner")
    ConsentBanner consentBanner;
    @Expose
    @SerializedName("consentFooter")
    ConsentFooter consentFooter;
    @Expose
    @SerializedName("consentText")
    String consentText;
    @Expose
    @SerializedName("consentVersion")
    private String consentVersion;
    @Expose
    @SerializedName("title")
    String title;

    /**
     * When the JSON had no banner, a new empty ConsentBanner is returned but not stored. Each call
     * then yields a different object, and setters called on it leave this model unchanged; call
     * setConsentBanner to keep one.
     */
    public ConsentBanner getConsentBanner() {
        return consentBanner != null ? consentBanner : new ConsentBanner();
    }

    /**
     * Same fallback as the banner: a missing footer gives a fresh, unsaved ConsentFooter whose
     * fields are all null.
     */
    public ConsentFooter getConsentFooter() {
        return consentFooter != null ? consentFooter : new ConsentFooter();
    }

    public String getConsentText() {
        return consentText;
    }

    public String getConsentVersion() {
        return consentVersion;
    }

    public String getTitle() {
        return title;
    }

    public void setConsentBanner(ConsentBanner consentBanner) {
        this.consentBanner = consentBanner;
    }

    public void setConsentFooter(ConsentFooter consentFooter) {
        this.consentFooter = consentFooter;
    }

    public void setConsentText(String consentText) {
        this.consentText = consentText;
    }

    public void setConsentVersion(String consentVersion) {
        this.consentVersion = consentVersion;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static class ConsentBanner implements Serializable {
        @Expose
        @SerializedName("cta")
        Cta cta;
        @Expose
        @SerializedName("iconUrl")
        String iconUrl;
        @Expose
        @SerializedName("text")
        String text;

        public Cta getCta() {
            return cta;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getText() {
            return text;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public static class ConsentFooter implements Serializable {
        /**
         * Here the JSON key "cta" holds a list, while ConsentBanner maps the same key to a single
         * Cta.
         */
        @Expose
        @SerializedName("cta")
        List<Cta> ctaList;
        @Expose
        @SerializedName("disclaimer")
        String disclaimer;
        /**
         * Kept as the encoded text received; nothing in this class decodes it.
         */
        @Expose
        @SerializedName("signatureBase64")
        String signatureBase64;
        @Expose
        @SerializedName("textInput")
        TextInput textInput;
        @Expose
        @SerializedName("title")
        String title;

        public List<Cta> getCtaList() {
            return ctaList;
        }

        public String getDisclaimer() {
            return disclaimer;
        }

        public String getSignatureBase64() {
            return signatureBase64;
        }

        /**
         * When the footer had no text input, this returns a new empty TextInput that is not
         * stored, so its regex, title and other getters give null rather than throwing.
         */
        public TextInput getTextInput() {
            return textInput != null ? textInput : new TextInput();
        }

        public String getTitle() {
            return title;
        }

        public void setCtaList(List<Cta> ctaList) {
            this.ctaList = ctaList;
        }

        public void setDisclaimer(String disclaimer) {
            this.disclaimer = disclaimer;
        }

        public void setTextInput(TextInput textInput) {
            this.textInput = textInput;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Describes one input field: the JSON key "placeholder" fills placeHolder, and the regex and
     * error text are held as plain strings; no matching happens here.
     */
    public static class TextInput implements Serializable {
        @Expose
        @SerializedName("errorText")
        String errorText;
        @Expose
        @SerializedName("placeholder")
        String placeHolder;
        @Expose
        @SerializedName("regex")
        String regex;
        @Expose
        @SerializedName("title")
        String title;

        public String getErrorText() {
            return errorText;
        }

        public String getPlaceHolder() {
            return placeHolder;
        }

        public String getRegex() {
            return regex;
        }

        public String getTitle() {
            return title;
        }

        public void setPlaceHolder(String placeHolder) {
            this.placeHolder = placeHolder;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
