package bot.touchkin.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import r5.a_2;
import r5.c_2;

public class SliderModel implements Serializable {

    @a_2
    @c_2("unlock_mode")
    private String unlockMode;

    @a_2
    @c_2("title")
    private String title;

    @a_2
    @c_2("subtitle")
    private String subtitle;

    @a_2
    @c_2("image_url")
    private String imageUrl;

    /**
     * backgroundColor, duration and questionId have getters but no setters here.
     */
    @a_2
    @c_2("background")
    private String backgroundColor;

    /**
     * Defaults to false, but isLocked can still report true because of unlockMode.
     */
    @a_2
    @c_2("locked")
    private boolean locked = false;

    @a_2
    @c_2("duration")
    private String duration;

    /**
     * Starts empty, so getButtons returns a non-null list unless setButtons is given null.
     */
    @a_2
    @c_2("buttons")
    private List<ActionButtons> buttons = new ArrayList<>();

    @a_2
    @c_2("target_url")
    private String targetUrl;

    @a_2
    @c_2("questionId")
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
     * Returns true whenever unlockMode is exactly "update" or "payment" (the match is
     * case-sensitive), whatever locked holds. Otherwise it returns locked, so setLocked(false) has
     * no effect while either mode is set. The isEmpty check keeps a null unlockMode from reaching
     * equals.
     */
    public boolean isLocked() {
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
     * One action button. Every field is optional and starts null.
     */
    public static class ActionButtons implements Serializable {

        @a_2
        @c_2("type")
        private String type;

        @a_2
        @c_2("title")
        private String title;

        @a_2
        @c_2("body")
        String body;

        /**
         * hostType and tokenType have getters but no setters, so they stay null unless filled some
         * other way.
         */
        @c_2("host_type")
        private String hostType;

        @a_2
        @c_2("token_type")
        private String tokenType;

        @a_2
        @c_2("uri")
        String uri;

        @a_2
        @c_2("url")
        private String url;

        @a_2
        @c_2("number")
        private String number;

        /**
         * May be null, and getPayload hands back the stored map itself rather than a copy.
         */
        @a_2
        @c_2("payload")
        private Map<String, Object> payload;
        @a_2
        @c_2("value")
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
