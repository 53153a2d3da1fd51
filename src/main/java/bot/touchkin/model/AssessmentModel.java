/*
 * Describes one assessment screen or question as Gson maps it from JSON: its kind, position flags,
 * question text, answer options and a tag map, plus nullable per-topic Boolean flags. Each nested
 * Option carries one answer's text, level, index and background, plus a selected flag that starts
 * false. Callers read and update the public fields directly or through the accessors. The class
 * has no logic beyond boxing and unboxing between accessors and fields. Both it and Option
 * implement Serializable.
 */
package bot.touchkin.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssessmentModel implements Serializable {
    /**
     * The type field can be compared against this for a slider question; nothing in this class
     * checks it.
     */
    public static final String TYPE_SLIDER = "slider";

    @Expose
    @SerializedName("type")
    public String type;
    @Expose
    @SerializedName("isFirst")
    public boolean isFirst;
    /**
     * The JSON key is isLastScreen, not isLast; setLast and isLast() both use this field.
     */
    @Expose
    @SerializedName("isLastScreen")
    public boolean isLast;
    @Expose
    @SerializedName("index")
    public int index;
    @Expose
    @SerializedName("custom")
    public boolean custom;
    /**
     * Stays false when the JSON omits the key, because Gson runs the implicit no-arg constructor
     * and therefore the field initializers.
     */
    @Expose
    @SerializedName("enablePrevNextButton")
    private boolean enablePrevNextButton = false;
    @Expose
    @SerializedName("selected")
    public boolean selected;
    /**
     * Boxed with a -1 default for the same reason: an absent key leaves -1, while an explicit JSON
     * null stores null.
     */
    @Expose
    @SerializedName("level")
    public Integer level = -1;
    @Expose
    @SerializedName("question")
    public String question;
    @Expose
    @SerializedName("applicable")
    public boolean applicable;
    @Expose
    @SerializedName("questionType")
    public String questionType;
    @Expose
    @SerializedName("action")
    public String action;
    @Expose
    @SerializedName("long_question")
    public String longQuestion;
    /**
     * Stays null when the key is absent, so callers must null-check before iterating.
     */
    @Expose
    @SerializedName("options")
    private List<Option> options = null;

    /**
     * Mapped from the "tags" key. It starts as an empty map, so getPayload returns non-null unless
     * the JSON sends an explicit null.
     */
    @Expose
    @SerializedName("tags")
    private Map<String, Object> payload = new HashMap<>();

    /**
     * Each topic flag is a boxed Boolean with three states: true, false, or null when its key is
     * absent.
     */
    @Expose
    @SerializedName("anxiety")
    public Boolean anxiety;
    @Expose
    @SerializedName("anger")
    public Boolean anger;
    @Expose
    @SerializedName("hopelessness")
    public Boolean hopelessness;
    @Expose
    @SerializedName("panic")
    public Boolean panic;
    @Expose
    @SerializedName("self_compassion")
    public Boolean selfCompassion;
    @Expose
    @SerializedName("depression")
    public Boolean depression;
    @Expose
    @SerializedName("sleep")
    public Boolean sleep;
    @Expose
    @SerializedName("confidence")
    public Boolean confidence;

    /**
     * Has no Gson annotations, so a Gson that skips unexposed fields ignores it, while a default
     * Gson maps it under the key "signature".
     */
    private String signature;

    public Boolean getAnger() {
        return anger;
    }

    public Boolean getAnxiety() {
        return anxiety;
    }

    public Boolean getConfidence() {
        return confidence;
    }

    public Boolean getDepression() {
        return depression;
    }

    public Boolean getHopelessness() {
        return hopelessness;
    }

    public Boolean getPanic() {
        return panic;
    }

    public Boolean getSelfCompassion() {
        return selfCompassion;
    }

    public Boolean getSleep() {
        return sleep;
    }

    public String getAction() {
        return action;
    }

    public boolean isApplicable() {
        return applicable;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Unboxes level, so if a JSON null replaced the -1 default, this call throws
     * NullPointerException.
     */
    public int getLevel() {
        return level;
    }

    public String getLongQuestion() {
        return longQuestion;
    }

    public List<Option> getOptions() {
        return options;
    }

    public Map<String, Object> getPayload() {
        return payload;
    }

    public String getQuestion() {
        return question;
    }

    /**
     * Boxes the primitive selected field, so the result is never null.
     */
    public Boolean getSelected() {
        return selected;
    }

    public String getSignature() {
        return signature;
    }

    public String getType() {
        return type;
    }

    public boolean isEnablePrevNextButton() {
        return enablePrevNextButton;
    }

    public void setEnablePrevNextButton(boolean enablePrevNextButton) {
        this.enablePrevNextButton = enablePrevNextButton;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setApplicable(boolean applicable) {
        this.applicable = applicable;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAnger(Boolean anger) {
        this.anger = anger;
    }

    public void setAnxiety(Boolean anxiety) {
        this.anxiety = anxiety;
    }

    public void setConfidence(Boolean confidence) {
        this.confidence = confidence;
    }

    public void setDepression(Boolean depression) {
        this.depression = depression;
    }

    public void setHopelessness(Boolean hopelessness) {
        this.hopelessness = hopelessness;
    }

    public void setPanic(Boolean panic) {
        this.panic = panic;
    }

    public void setSelfCompassion(Boolean selfCompassion) {
        this.selfCompassion = selfCompassion;
    }

    public void setSleep(Boolean sleep) {
        this.sleep = sleep;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLongQuestion(String longQuestion) {
        this.longQuestion = longQuestion;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * Unboxes into the primitive field, so passing null throws NullPointerException.
     */
    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    /**
     * One answer choice. Content, level, index and background map from annotated keys; selected
     * has no annotations, starts false and is normally changed through setSelected.
     */
    public static class Option implements Serializable {
        @Expose
        @SerializedName("content")
        private String content;
        @Expose
        @SerializedName("level")
        private int level;
        @Expose
        @SerializedName("index")
        private Integer index;
        @Expose
        @SerializedName("background")
        CardsItem.Background background;

        boolean selected = false;

        public CardsItem.Background getBackground() {
            return background;
        }

        public String getContent() {
            return content;
        }

        /**
         * Unboxes the Integer index, so an Option whose JSON lacked "index" throws
         * NullPointerException here.
         */
        public int getIndex() {
            return index;
        }

        public int getLevel() {
            return level;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setBackground(CardsItem.Background background) {
            this.background = background;
        }

        public void setContent(String content) {
            this.content = content;
        }


        public void setIndex(Integer index) {
            this.index = index;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
