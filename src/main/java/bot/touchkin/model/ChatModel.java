package bot.touchkin.model;

import android.graphics.Bitmap;

import base.wysa.db.ContentPreference;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import serialization.Exposed;
import serialization.JsonField;

/**
 * A single chat message or question. Lists start empty, so their getters never return null unless
 * a setter assigns null.
 */
public class ChatModel implements Cloneable, Serializable {

    @Exposed
    @JsonField("options")
    private List<Option> options = new ArrayList<>();

    @Exposed
    @JsonField("alternate_options")
    private List<Option> alternateOptions = new ArrayList<>();

    @Exposed
    @JsonField("replace_text")
    private boolean replaceText = false;

    @Exposed
    @JsonField("banner_content")
    private List<Content> bannerContent = new ArrayList<>();

    @Exposed
    @JsonField("content")
    private List<Content> content = new ArrayList<>();

    @Exposed
    @JsonField("avatar")
    private String avatar;

    @Exposed
    @JsonField("target_url")
    private String targetUrl;

    @Exposed
    @JsonField("question_type")
    private String questionType;

    /**
     * Boxed types, so these values are null when the key is absent, unlike the int
     * answerContainerSize, which defaults to 0.
     */
    @Exposed
    @JsonField("count")
    Integer count;

    @Exposed
    @JsonField("sessions_count")
    private Integer sessionCount;

    @Exposed
    @JsonField("username")
    private String username;

    @Exposed
    @JsonField("questionId")
    private String questionId;

    @Exposed
    @JsonField("minimum")
    String minimum;

    @Exposed
    @JsonField("magnitude")
    String magnitude;

    @Exposed
    @JsonField("units")
    String units;

    @Exposed
    @JsonField("answer_container_size")
    int answerContainerSize;

    @Exposed
    @JsonField("is_Typing")
    boolean is_Typing;

    @Exposed
    @JsonField("healthCoach")
    private boolean healthCoach;

    @Exposed
    @JsonField("is_currentUser")
    boolean isCurrentUser;

    /**
     * Object.clone makes a shallow copy, so the clone shares the options, content and banner lists
     * with the original. Mutating one of these lists affects both objects.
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
     * A non-empty banner takes precedence over content. When a banner is present, its first item
     * gets sessionCount as its task count, which may be null, on every call. In that case the
     * regular content list is not returned at all.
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
     * Alternate options are returned only when the stored tap counter is exactly 3 and replaceText
     * is true. The preference is read on every call, so the result can change between calls on the
     * same model.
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

    public static class Option implements Serializable {

        @Exposed
        @JsonField("token_type")
        private String tokenType;

        @Exposed
        @JsonField("content")
        private String content;

        @Exposed
        @JsonField("number")
        private String number;

        @Exposed
        @JsonField("type")
        private String type;

        @JsonField("value")
        private String value;

        @Exposed
        @JsonField("host_type")
        private String hostType;

        @Exposed
        @JsonField("url")
        String url;

        @Exposed
        @JsonField("action")
        private String action;

        @Exposed
        @JsonField("background_details")
        private CardsItem.Background background;

        @Exposed
        @JsonField(value = "payload")
        private Map<String, Object> payload;

        @Exposed
        @JsonField(value = "uri")
        String uri;

        @JsonField(value = "listType")
        private String listType;

        @Exposed
        @JsonField("bitmap")
        Bitmap bitmap;

        @Exposed
        @JsonField("body")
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
