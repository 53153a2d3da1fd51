/*
 * Describes one call-to-action item that Gson maps from JSON, with display colours and text, an
 * action and routing values, and consent fields such as a signature in Base64 and a name hash.
 * Most values are read-only after parsing. Only a few (title, subtitle, value, action, ctaId,
 * name, name hash, signature and consent version) have setters so a caller can fill them in before
 * passing the object on. getPayload is the one accessor with logic: it creates the payload map on
 * first use.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Cta implements Serializable {
    @Expose
    @SerializedName(value = "signatureBase64")
    private String signatureBase64;

    @Expose
    @SerializedName(value = "consentVersion")
    private String consentVersion;

    @Expose
    @SerializedName(value = "fullNameHash")
    private String fullNameHash;

    @Expose
    @SerializedName(value = "fullName")
    private String fullName;

    @Expose
    @SerializedName(value = "title_color")
    private String titleColor;

    @Expose
    @SerializedName(value = "fill_color")
    private String fillColor;

    @Expose
    @SerializedName(value = "border_color")
    private String borderColor;

    @Expose
    @SerializedName(value = "token_type")
    private String tokenType;

    @Expose
    @SerializedName(value = "screenType")
    private String screenType;

    @Expose
    @SerializedName(value = "actionType")
    private String actionType;

    @Expose
    @SerializedName(value = "ctaId")
    private String ctaId;

    @Expose
    @SerializedName(value = "action")
    private String action;

    @Expose
    @SerializedName(value = "style")
    private String style;

    /**
     * The JSON key must stay spelled exactly as written here, because Gson matches it character
     * for character against the incoming data.
     */
    @Expose
    @SerializedName(value = "payment_gatway")
    private String paymentGateWay;

    @Expose
    @SerializedName(value = "value")
    private String value;

    @Expose
    @SerializedName(value = "webview_url")
    private String webviewUrl;

    @Expose
    @SerializedName(value = "uri")
    private String uri;

    @Expose
    @SerializedName(value = "subtitle")
    private String subtitle;

    @Expose
    @SerializedName(value = "type")
    private String type;

    @Expose
    @SerializedName(value = "icon")
    private String icon;

    @Expose
    @SerializedName(value = "title")
    private String title;

    @Expose
    @SerializedName(value = "payload")
    private Map<String, String> payload;

    /**
     * Read through gethost; the field name differs from its JSON key host_type.
     */
    @Expose
    @SerializedName(value = "host_type")
    private String host;

    public String getAction() {
        return action;
    }

    public String getActionType() {
        return actionType;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public String getConsentVersion() {
        return consentVersion;
    }

    public String getCtaId() {
        return ctaId;
    }

    public String getFillColor() {
        return fillColor;
    }

    public String getFullName() {
        return fullName;
    }

    public String getFullNameHash() {
        return fullNameHash;
    }

    public String getIcon() {
        return icon;
    }

    public Map<String, String> getPayload() {
        // Creates and keeps an empty HashMap when no payload was parsed. This way the result is
        // never null, and entries a caller puts into the returned map stay in this object.
        if (payload == null) payload = new HashMap<>();
        return payload;
    }

    public String getPaymentGateWay() {
        return paymentGateWay;
    }

    public String getScreenType() {
        return screenType;
    }

    public void setCtaId(String ctaId) {
        this.ctaId = ctaId;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUri() {
        return uri;
    }

    public String getWebviewUrl() {
        return webviewUrl;
    }

    public String getValue() {
        return value;
    }

    public String getStyle() {
        return style;
    }

    public String getSignatureBase64() {
        return signatureBase64;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setFullNameHash(String fullNameHash) {
        this.fullNameHash = fullNameHash;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setSignatureBase64(String signatureBase64) {
        this.signatureBase64 = signatureBase64;
    }

    public void setConsentVersion(String consentVersion) {
        this.consentVersion = consentVersion;
    }

    public String gethost() {
        return host;
    }


}
