/*
 * Gson data holder for one coach info menu entry, with each field read from the JSON key in its
 * @SerializedName. When the Gson instance is set to require @Expose, only these marked fields are
 * mapped. Implementing Serializable lets an entry be put in a Bundle, but that works only if a
 * non-null InAppModel popup is serializable too.
 */
package bot.touchkin.ui.coach;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import inapp.wysa.InAppModel;

/**
 * One entry of the coach info menu (GET /api/v2/coach/info/webviews): a page to open in a web view,
 * or an action with an optional popup.
 */
public class CoachWebViewsModel implements Serializable {

    /**
     * Gson leaves a field null when its key is absent, and every getter below returns that null
     * unchanged.
     */
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("action")
    private String action;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("icon")
    private String icon;
    @Expose
    @SerializedName("host_type")
    private String hostType;
    @Expose
    @SerializedName("token_type")
    private String tokenType;
    /**
     * Null when the entry carries no popup, which is the case for a plain web view page.
     */
    @Expose
    @SerializedName("popup")
    private InAppModel popup;

    public String getTitle() {
        return title;
    }

    public String getAction() {
        return action;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public String getHostType() {
        return hostType;
    }

    public String getTokenType() {
        return tokenType;
    }

    public InAppModel getPopup() {
        return popup;
    }
}
