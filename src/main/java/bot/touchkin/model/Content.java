/*
 * Holds one chat or media item that Gson reads from JSON; the type also supports Java
 * serialization and shallow cloning. The constructor sets defaults, and these stay for any key the
 * parsed JSON leaves out. Several getters fill in missing data and write the result back into the
 * field, so reading an object can change what it later holds and serializes. Examples are getType,
 * getValue, getReplay, getReaction, isCurrentUser and getShuffleElements. The nested AudioCookies
 * and Requirement types hold grouped sub-objects of the same JSON.
 */
package bot.touchkin.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Content implements Cloneable, Serializable {
    @Expose
    @SerializedName(value = "id")
    private String id;

    @Expose
    @SerializedName(value = "sql_key")
    private String sqlId;

    @Expose
    @SerializedName(value = "title")
    private String title;

    @Expose
    @SerializedName(value = "description")
    private String description;

    @Expose
    @SerializedName(value = "content_description")
    private String contentDescription;

    @Expose
    @SerializedName(value = "type")
    private String type;

    @Expose
    @SerializedName(value = "card_type")
    private String subType;

    @Expose
    @SerializedName(value = "buttons")
    private List<SliderModel.ActionButtons> buttons;

    @Expose
    @SerializedName(value = "token_type")
    private String tokenType;

    @Expose
    @SerializedName(value = "shareable")
    private boolean shareable;

    @Expose
    @SerializedName(value = "message")
    private String message;

    @Expose
    @SerializedName(value = "edited")
    private String edited;

    @Expose
    @SerializedName(value = "mediaUrl")
    private String mediaUrl;

    @SerializedName(value = "thumbnail")
    String thumbnail;

    @Expose
    @SerializedName(value = "quotation")
    private Map<String, String> quotation;

    @Expose
    @SerializedName(value = "who")
    private String who;

    @Expose
    @SerializedName(value = "questionId")
    private String questionId;

    @Expose
    @SerializedName(value = "reaction")
    private String reaction;

    @Expose
    @SerializedName(value = "value")
    private String value;

    @Expose
    @SerializedName(value = "alternate_value")
    private String alternateValue;

    @Expose
    @SerializedName(value = "host_type")
    private String hostType;

    @Expose
    @SerializedName(value = "target_url")
    private String targetUrl;

    @Expose
    @SerializedName(value = "privateImage")
    private boolean privateImg;

    @Expose
    @SerializedName(value = "image_url")
    private String imageUrl;

    @SerializedName(value = "signature")
    double signature;

    @Expose
    @SerializedName(value = "meta_data")
    private Map<String, String> meta_data;

    @Expose
    @SerializedName(value = "i")
    private boolean isLast;

    /**
     * Not exposed, and the constructor does not set it, so it stays null until
     * setMarkCompletePercentage is called. Callers must check for null before unboxing it.
     */
    @SerializedName(value = "markCompletePercentage")
    private Integer completePercentage;


    @Expose
    @SerializedName(value = "j")
    private boolean isDone;

    @Expose
    @SerializedName(value = "f")
    private boolean currentUser;

    @Expose
    @SerializedName(value = "g")
    private boolean isTyping;

    @Expose
    @SerializedName(value = "h")
    private int answerContainerSize;

    @Expose
    @SerializedName(value = "seek_bar")
    private int seekbar;

    @Expose
    @SerializedName(value = "expiryTime")
    private String expiry;

    @Expose
    @SerializedName(value = "emojiStatus")
    private int emojiStatus;

    @Expose
    @SerializedName(value = "progress_seek")
    private int progressSeek;

    @Expose
    @SerializedName(value = "seek_bar_text")
    private String seekbarText;

    @Expose
    @SerializedName(value = "play_mode")
    private String playMode;

    @Expose
    @SerializedName(value = "elements")
    private List<SliderModel> elements;

    @Expose
    @SerializedName(value = "index")
    private Integer index;
    @Expose
    @SerializedName(value = "duration")
    private Integer duration;

    @Expose
    @SerializedName(value = "replace_text")
    private boolean replaceText;

    @Expose
    private String playing;

    @Expose
    @SerializedName(value = "replay")
    private String replay;

    @Expose
    @SerializedName(value = "requirement")
    private Requirement requirement;

    @Expose
    @SerializedName(value = "sessions_count")
    private Integer taskCount;


    @Expose
    @SerializedName(value = "file")
    private File file;

    @Expose
    @SerializedName(value = "signed_url")
    private String signedUrl;

    @Expose
    @SerializedName(value = "cookies")
    private AudioCookies cookies;

    @Expose
    @SerializedName(value = "subtitleUrl")
    private String subTitle;

    @Expose
    @SerializedName(value = "source")
    private String src;

    @Expose
    @SerializedName(value = "source_link")
    private String source_link;

    @Expose
    @SerializedName(value = "isCueShown")
    private boolean isCueShown;

    @Expose
    @SerializedName(value = "feedbackCue")
    private String feedbackCue;

    @Expose
    @SerializedName(value = "hasScienceContent")
    private boolean hasScienceContent;

    @Expose
    @SerializedName(value = "voice")
    private String voiceContent;

    private boolean isExercise;
    boolean isFirst;
    boolean shuffle;
    private  boolean animated;

    // default constructor
    public Content() {
        // set default value for this
        replaceText = false;
        // Gson calls this no-arg constructor before it assigns parsed fields, so each default here
        // survives when its key is missing from the JSON. Java deserialization does not run this
        // constructor and restores the streamed values instead.
        duration = 0;
        index = 0;
        // Seek-bar label shown before any progress is set.
        seekbarText = "00:00";
        signature = 0;
        animated = false;
        src = "";
        source_link = "";
        // The boxed Integer defaults (duration, index, taskCount) start at 0 rather than null, so
        // unboxing them is safe unless a setter or parsed data puts null in.
        taskCount = 0;
        buttons = null;
        expiry = "";
        emojiStatus = 0;
        // Arms the one-time reversal done by getShuffleElements.
        shuffle = true;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getDescription() {
        return description;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getEdited() {
        return edited;
    }

    public void setEdited(String edited) {
        this.edited = edited;
    }

    public String getType() {
        // An empty or null type is replaced with "text" and saved, so every later read and any
        // later serialization carry "text".
        if (TextUtils.isEmpty(type)) {
            type = "text";
        }
        return type;
    }

    public void setAlternateValue(String alternateValue) {
        this.alternateValue = alternateValue;
    }

    public String getAlternateValue() {
        return alternateValue;
    }

    public int getAnswerContainerSize() {
        return answerContainerSize;
    }

    public void setAnswerContainerSize(int answerContainerSize) {
        this.answerContainerSize = answerContainerSize;
    }

    public List<SliderModel.ActionButtons> getButtons() {
        return buttons;
    }

    public void setButtons(List<SliderModel.ActionButtons> buttons) {
        this.buttons = buttons;
    }

    public boolean isShareable() {
        return shareable;
    }

    /**
     * Returns "Pause" when playing is null or empty, but does not store it; the field itself stays
     * unset.
     */
    public String isPlaying() {
        if (TextUtils.isEmpty(playing)) {
            return "Pause";
        } else {
            return playing;
        }
    }

    public Map<String, String> getMetaData() {
        return meta_data;
    }

    public String getHostType() {
        return hostType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getId() {
        return id;
    }

    public boolean isExercise() {
        return isExercise;
    }

    public boolean isTyping() {
        return isTyping;
    }

    /**
     * True whenever who is non-empty, which includes every object that setCurrentUser has been
     * called on, because that setter always writes who.
     */
    public boolean notFromHistory() {
        return !TextUtils.isEmpty(who);
    }

    public void setIsTyping(boolean isTyping) {
        this.isTyping = isTyping;
    }

    /**
     * Does the same as setIsTyping; both write the one isTyping field.
     */
    public void setTyping(boolean isTyping) {
        this.isTyping = isTyping;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isPrivateImg() {
        return privateImg;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Map<String, String> getQuotation() {
        return quotation;
    }

    public void setQuotation(Map<String, String> quotation) {
        this.quotation = quotation;
    }

    public boolean isCurrentUser() {
        // A non-empty who overrides the stored flag. Only the exact string "user" gives true, so
        // who = "bot" or any other value recomputes currentUser as false. When who is empty, the
        // last stored flag is returned.
        if (!TextUtils.isEmpty(who)) {
            currentUser = who.equals("user");
        }
        return currentUser;
    }

    public void setCurrentUser(boolean currentUser) {
        // Writes who together with the flag so that isCurrentUser, which gives who priority,
        // returns the same answer later.
        this.who = currentUser ? "user" : "bot";
        this.currentUser = currentUser;
    }

    public boolean isDone() {
        return isDone;
    }

    public void setDone(boolean done) {
        isDone = done;
    }

    public String getValue() {
        // The fallback to message happens only when value is null, not when it is empty, and is
        // cached in value. For example, value null and message "hi" stores and returns "hi", but
        // value "" and message "hi" returns "". A null result is always turned into "".
        if (value == null && message != null) {
            value = message;
        }
        return !TextUtils.isEmpty(value) ? value : "";
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setIsLast(boolean last) {
        isLast = last;
    }

    public String getSignature() {
        // String.valueOf on a double always adds a fractional part and uses exponent form from
        // 10^7 upward. For example, 0 gives "0.0", 12.5 gives "12.5" and 12345678 gives
        // "1.2345678E7".
        return String.valueOf(signature);
    }

    public void setSignature(double signature) {
        this.signature = signature;
    }

    public int getSeekbar() {
        return seekbar;
    }

    public String getSeekbarText() {
        return seekbarText;
    }

    public void setSeekbarText(String seekbar_text) {
        seekbarText = seekbar_text;
    }

    public void setSeekbar(int seekbar) {
        this.seekbar = seekbar;
    }

    public int getProgressSeek() {
        return progressSeek;
    }

    public void setProgressSeek(int progressSeek) {
        this.progressSeek = progressSeek;
    }

    public Integer getMarkCompletePercentage() {
        return completePercentage;
    }

    public void setMarkCompletePercentage(Integer completePercentage) {
        this.completePercentage = completePercentage;
    }

    public void setIsExercise(boolean exercise) {
        isExercise = exercise;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so a clone shares the same elements, buttons,
        // quotation, meta_data, cookies and requirement objects with the source. Changing one of
        // those through either object changes it for both.
        return super.clone();

    }

    public void setCueShown(boolean cueShown) {
        isCueShown = cueShown;
    }

    public boolean hasScienceContent() {
        return hasScienceContent;
    }

    public void setHasScienceContent(boolean hasScienceContent) {
        this.hasScienceContent = hasScienceContent;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setPlaying(String playing) {
        this.playing = playing;
    }

    public boolean isReplaceText() {
        return replaceText;
    }

    public void setReplaceText(boolean replaceText) {
        this.replaceText = replaceText;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public String getReplay() {
        // Writes "" back when replay is null, so callers never get null from this getter.
        if (TextUtils.isEmpty(replay)) {
            replay = "";
        }
        return replay;
    }

    public Requirement getRequirement() {
        return requirement;
    }

    public void setRequirement(Requirement requirement) {
        this.requirement = requirement;
    }

    public int getEmojiStatus() {
        return emojiStatus;
    }

    public void setEmojiStatus(int emojiStatus) {
        this.emojiStatus = emojiStatus;
    }

    public String getSignedUrl() {
        return signedUrl;
    }

    public AudioCookies getCookies() {
        return cookies;
    }

    public void setCookies(AudioCookies cookies) {
        this.cookies = cookies;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setSrcUrl(String url) {
        this.source_link = url;
    }

    public String getSrcUrl() {
        return this.source_link;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }

    public List<SliderModel> getElements() {
        return elements;
    }

    public void setElements(List<SliderModel> elements) {
        this.elements = elements;
    }

    public String getPlayMode() {
        return playMode;
    }

    public String getVoiceContent() {
        return voiceContent;
    }


    /**
     * Holds three values that JSON carries under the CloudFront-Policy, CloudFront-Key-Pair-Id and
     * CloudFront-Signature keys, attached to a Content through setCookies.
     */
    public static class AudioCookies implements Serializable {
        @Expose
        @SerializedName(value = "CloudFront-Policy")
        private String cfPolicy;

        @Expose
        @SerializedName(value = "CloudFront-Key-Pair-Id")
        private String cfKeyPairId;

        @Expose
        @SerializedName(value = "CloudFront-Signature")
        private String cfSignature;

        public AudioCookies() {
            // Starting each value as an empty string means the getters return "" rather than null
            // when nothing has assigned a value.
            cfPolicy = "";
            cfKeyPairId = "";
            cfSignature = "";
        }

        public String getCfKeyPairId() {
            return cfKeyPairId;
        }

        public String getCfPolicy() {
            return cfPolicy;
        }

        public String getCfSignature() {
            return cfSignature;
        }

        public void setCfKeyPairId(String cfKeyPairId) {
            this.cfKeyPairId = cfKeyPairId;
        }

        public void setCfPolicy(String cfPolicy) {
            this.cfPolicy = cfPolicy;
        }

        public void setCfSignature(String cfSignature) {
            this.cfSignature = cfSignature;
        }
    }


    /**
     * Every field is a boxed type with no default, so any value missing from the JSON reads as
     * null. Unboxing getTime, getActivity or getHeadphone directly throws NullPointerException in
     * that case.
     */
    public static class Requirement implements Serializable {

        @Expose
        @SerializedName(value = "time")
        private Integer time;

        @Expose
        @SerializedName(value = "activity")
        private Boolean activity;

        @Expose
        @SerializedName(value = "headphone")
        private Boolean headphone;

        public Requirement() {
        }

        public Integer getTime() {
            return time;
        }

        public void setTime(Integer time) {
            this.time = time;
        }

        public Boolean getActivity() {
            return activity;
        }

        public void setActivity(Boolean activity) {
            this.activity = activity;
        }

        public Boolean getHeadphone() {
            return headphone;
        }

        public void setHeadphone(Boolean headphone) {
            this.headphone = headphone;
        }
    }


    public boolean isCueShown() {
        return isCueShown;
    }

    public String getFeedbackCue() {
        return feedbackCue;
    }

    public String getReaction() {
        // A null or empty reaction is replaced with "reverted" and saved, so later serialization
        // also carries "reverted".
        if (TextUtils.isEmpty(reaction)) {
            reaction = "reverted";
        }
        return reaction;
    }

    public void setReaction(String reaction) {
        this.reaction = reaction;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Integer getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(Integer taskCount) {
        this.taskCount = taskCount;
    }

    public String getSqlId() {
        return sqlId;
    }

    public void setSqlId(String sqlId) {
        this.sqlId = sqlId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<SliderModel> getShuffleElements() {
        // Reverses elements in place only on the first call, because shuffle starts true and is
        // then cleared. Later calls return the list in its current order. elements must be
        // non-null for that first call, since Collections.reverse throws NullPointerException on
        // null. A clone shares the list, so the reversal is also visible through it.
        if (shuffle) Collections.reverse(elements);
        shuffle = false;
        return elements;
    }

    public String getSubType() {
        return subType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * There is no way to clear this flag; once set, isAnimated stays true for the life of the
     * object.
     */
    public void setAnimated() {
        animated = true;
    }

    public boolean isAnimated() {
        return animated;
    }

}
