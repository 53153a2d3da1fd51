/*
 * Describes one display item, with its title, subtitle, image, background, duration, target URL
 * and action buttons, all mapped by Gson from JSON keys. isLocked merges the stored locked flag
 * with unlockMode, so callers get a single answer. ActionButtons holds each button's fields as
 * independent nullable values copied straight from the JSON.
 */
package bot.touchkin.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SliderModel implements Serializable {

    @Expose
    @SerializedName("unlock_mode")
    private String unlockMode;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("subtitle")
    private String subtitle;

    @Expose
    @SerializedName("image_url")
    private String imageUrl;

    /**
     * Read from the key background; there is no setter, so only deserialisation fills it, as with
     * duration and questionId.
     */
    @Expose
    @SerializedName("background")
    private String backgroundColor;

    /**
     * False when the JSON has no locked key, though isLocked can still report true because of
     * unlockMode.
     */
    @Expose
    @SerializedName("locked")
    private boolean locked = false;

    @Expose
    @SerializedName("duration")
    private String duration;

    /**
     * Initialised empty so a missing buttons key gives an empty list, not null; setButtons can
     * still store null.
     */
    @Expose
    @SerializedName("buttons")
    private List<ActionButtons> buttons = new ArrayList<>();

    @Expose
    @SerializedName("target_url")
    private String targetUrl;

    /**
     * The only key here in camelCase rather than snake_case in the JSON.
     */
    @Expose
    @SerializedName("questionId")
    private String questionId;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public List<ActionButtons> getButtons() {
        return buttons;
    }

    public String getDuration() {
        return duration;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUnlockMode() {
        return unlockMode;
    }

    /**
     * Returns true whenever unlockMode is exactly "update" or "payment", whatever the locked flag
     * holds; any other mode, including null or empty, falls back to locked. Example: mode
     * "payment" with locked false gives true, while mode "other" with locked false gives false.
     */
    public boolean isLocked() {
        // TextUtils.isEmpty keeps equals from being called on a null unlockMode; the match is
        // case-sensitive, so "Payment" does not lock.
        if (!TextUtils.isEmpty(unlockMode) && (unlockMode.equals("update")
                || unlockMode.equals("payment"))) {
            return true;
        } else {
            return locked;
        }
    }

    public void setButtons(List<ActionButtons> buttons) {
        this.buttons = buttons;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Changes only the stored flag and cannot clear a lock that comes from unlockMode.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnlockMode(String unlockMode) {
        this.unlockMode = unlockMode;
    }

    /**
     * One button of the item. Nothing here checks which of its optional fields are present for a
     * given type, so callers must handle nulls.
     */
    public static class ActionButtons implements Serializable {

        @Expose
        @SerializedName("type")
        private String type;

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("body")
        String body;

        @SerializedName("host_type")
        private String hostType;

        @Expose
        @SerializedName("token_type")
        private String tokenType;

        @Expose
        @SerializedName("uri")
        String uri;

        @Expose
        @SerializedName("url")
        private String url;

        @Expose
        @SerializedName("number")
        private String number;

        /**
         * Values keep Gson's generic shapes, with JSON numbers arriving as Double and nested
         * objects as maps, so callers must cast.
         */
        @Expose
        @SerializedName("payload")
        private Map<String, Object> payload;
        @Expose
        @SerializedName("value")
        String value;

        public String getBody() {
            return body;
        }

        public String getHostType() {
            return hostType;
        }

        public String getNumber() {
            return number;
        }

        public Map<String, Object> getPayload() {
            return payload;
        }

        public String getTitle() {
            return title;
        }

        public String getTokenType() {
            return tokenType;
        }

        public String getType() {
            return type;
        }

        public String getUri() {
            return uri;
        }

        public String getUrl() {
            return url;
        }

        public String getValue() {
            return value;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setPayload(Map<String, Object> payload) {
            this.payload = payload;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
