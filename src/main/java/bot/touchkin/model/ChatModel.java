/*
 * Holds one chat turn parsed from JSON: message content and banner content, answer options with an
 * alternate set, sender details, and the question's id, type, units and input bounds. getContent
 * and getOptions pick between two lists each time they are called. Banner content wins whenever it
 * is non-empty. The alternate options replace the normal ones only when replace_text is set and a
 * stored tap counter equals 3. Option describes one answer or action, with a payload map and a
 * bitmap that lives only in memory.
 */
package bot.touchkin.model;

import android.graphics.Bitmap;

import base.wysa.db.ContentPreference;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatModel implements Cloneable, Serializable {

    /**
     * options, alternateOptions, bannerContent and content all start as empty lists, so a response
     * missing those keys leaves them empty rather than null.
     */
    @Expose
    @SerializedName("options")
    private List<Option> options = new ArrayList<>();

    @Expose
    @SerializedName("alternate_options")
    private List<Option> alternateOptions = new ArrayList<>();

    @Expose
    @SerializedName("replace_text")
    private boolean replaceText = false;

    @Expose
    @SerializedName("banner_content")
    private List<Content> bannerContent = new ArrayList<>();

    @Expose
    @SerializedName("content")
    private List<Content> content = new ArrayList<>();

    @Expose
    @SerializedName("avatar")
    private String avatar;

    @Expose
    @SerializedName("target_url")
    private String targetUrl;

    @Expose
    @SerializedName("question_type")
    private String questionType;

    /**
     * Boxed, so it stays null when the count key is absent, unlike answerContainerSize, which
     * defaults to 0.
     */
    @Expose
    @SerializedName("count")
    Integer count;

    @Expose
    @SerializedName("sessions_count")
    private Integer sessionCount;

    @Expose
    @SerializedName("username")
    private String username;

    @Expose
    @SerializedName("questionId")
    private String questionId;

    @Expose
    @SerializedName("minimum")
    String minimum;

    @Expose
    @SerializedName("magnitude")
    String magnitude;

    @Expose
    @SerializedName("units")
    String units;

    @Expose
    @SerializedName("answer_container_size")
    int answerContainerSize;

    @Expose
    @SerializedName("is_Typing")
    boolean is_Typing;

    @Expose
    @SerializedName("healthCoach")
    private boolean healthCoach;

    @Expose
    @SerializedName("is_currentUser")
    boolean isCurrentUser;

    /**
     * super.clone() is Object's shallow copy. The clone shares the same lists and the same Option
     * and Content objects, so a change made to an item through one is seen through the other.
     */
    @Override
    public Object clone() throws CloneNotSupportedException{
        return super.clone();
    }

    public int getAnswerContainerSize() {
        return answerContainerSize;
    }

    public String getAvatar() {
        return avatar;
    }

    public List<Content> getBannerContent() {
        return bannerContent;
    }

    /**
     * Banner content takes priority. If it has any item, the first one gets sessionCount as its
     * task count on every call and the banner list is returned. content is returned only when
     * bannerContent is empty. Example: with one banner item and three content items, the one-item
     * banner list comes back.
     */
    public List<Content> getContent() {

        if (bannerContent.size() > 0) {
            bannerContent.get(0).setTaskCount(sessionCount);
            return bannerContent;
        }

        return content;
    }

    public Integer getCount() {
        return count;
    }

    public String getMagnitude() {
        return magnitude;
    }

    public String getMinimum() {
        return minimum;
    }

    /**
     * Reads COUNTER_FOR_TAP from ContentPreference on every call. alternateOptions is returned
     * only when that value equals 3 and replaceText is true. Example: a counter of 3 with
     * replace_text false, or 2 with it true, both give options.
     */
    public List<Option> getOptions() {
        if (ContentPreference.getInstance().getInt(ContentPreference.PreferenceKey.COUNTER_FOR_TAP) == 3 && isReplaceText()) {
            return alternateOptions;
        }
        return options;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestionType() {
        return questionType;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getUnits() {
        return units;
    }

    public String getUsername() {
        return username;
    }

    public boolean isCurrentUser() {
        return isCurrentUser;
    }

    public boolean isHealthCoach() {
        return healthCoach;
    }

    public boolean isReplaceText() {
        return replaceText;
    }

    public boolean is_Typing() {
        return is_Typing;
    }

    public void setAnswerContainerSize(int answerContainerSize) {
        this.answerContainerSize = answerContainerSize;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(List<Content> content) {
        this.content = content;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setCurrentUser(boolean currentUser) {
        this.isCurrentUser = currentUser;
    }

    public void setIs_Typing(boolean is_Typing) {
        this.is_Typing = is_Typing;
    }

    public void setMagnitude(String magnitude) {
        this.magnitude = magnitude;
    }

    public void setMinimum(String minimum) {
        this.minimum = minimum;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * One answer or action offered in the chat, with most fields read from their own JSON keys.
     * When Gson parses payload into Map<String, Object>, its default turns JSON numbers into
     * Double and nested objects into maps.
     */
    public static class Option implements Serializable {

        @Expose
        @SerializedName("token_type")
        private String tokenType;

        @Expose
        @SerializedName("content")
        private String content;

        @Expose
        @SerializedName("number")
        private String number;

        @Expose
        @SerializedName("type")
        private String type;

        @SerializedName("value")
        private String value;

        @Expose
        @SerializedName("host_type")
        private String hostType;

        @Expose
        @SerializedName("url")
        String url;

        @Expose
        @SerializedName("action")
        private String action;

        @Expose
        @SerializedName("background_details")
        private CardsItem.Background background;

        @Expose
        @SerializedName(value = "payload")
        private Map<String, Object> payload;

        @Expose
        @SerializedName(value = "uri")
        String uri;

        @SerializedName(value = "listType")
        private String listType;

        /**
         * transient keeps it out of both Gson's default handling and Java serialization, whatever
         * the annotations say. It is null after either kind of round trip until setBitmap is
         * called again.
         */
        @Expose
        @SerializedName("bitmap")
        transient Bitmap bitmap;

        @Expose
        @SerializedName("body")
        String body;

        public String getAction() {
            return action;
        }

        public CardsItem.Background getBackground() {
            return background;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public String getBody() {
            return body;
        }

        public String getContent() {
            return content;
        }

        public String getHostType() {
            return hostType;
        }

        public String getListType() {
            return listType;
        }


        public String getNumber() {
            return number;
        }

        public Map<String, Object> getPayload() {
            return payload;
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

        public void setAction(String action) {
            this.action = action;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setListType(String listType) {
            this.listType = listType;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setPayload(Map<String, Object> payload) {
            this.payload = payload;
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
    }
}
