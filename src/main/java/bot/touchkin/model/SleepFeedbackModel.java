/*
 * Carries the sleep rating block. The outer class has no fields of its own. RatingModel holds the
 * header texts, the options, the chosen star value and the user's written feedback; Gson reads
 * these from JSON, and the setters change them before the model is sent back.
 */
package bot.touchkin.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Sleep feedback: the star rating a user gives, with its options and free text.
 */
public class SleepFeedbackModel implements Serializable {

    /**
     * The fields are package-private, so other classes in bot.touchkin.model can read and write
     * them directly, without the getters and setters.
     */
    public static class RatingModel implements Serializable {

        /**
         * action is stored and returned as given; nothing in this class reads or checks it.
         */
        @Expose
        @SerializedName("action")
        String action;

        /**
         * This is a primitive int, so an unset rating reads as 0 rather than null.
         */
        @Expose
        @SerializedName("value")
        int value;

        /**
         * Elements are untyped Objects, so callers must check each element's type before casting it.
         */
        @Expose
        @SerializedName("options")
        List<Object> options;

        /**
         * The field name text differs from the string star_header beside it; getText and setText
         * follow the field name.
         */
        @Expose
        @SerializedName("star_header")
        String text;

        @Expose
        @SerializedName("option_header")
        String optionHeader;

        /**
         * May be null. getPayload returns the stored map itself, so changes made through it also
         * change this object.
         */
        @Expose
        @SerializedName("payload")
        Map<String, Object> payload;

        /**
         * Read from the camelCase key elementId, unlike the snake_case keys of the other fields.
         */
        @Expose
        @SerializedName("elementId")
        String elementId;

        /**
         * Read from feedback_hint; it is separate from feedbackText, which holds user_text.
         */
        @Expose
        @SerializedName("feedback_hint")
        String feedbackHint;

        /**
         * feedbackText likewise differs from the string user_text beside it.
         */
        @Expose
        @SerializedName("user_text")
        String feedbackText;

        public String getAction() {
            return action;
        }

        public String getElementId() {
            return elementId;
        }

        public String getFeedbackHint() {
            return feedbackHint;
        }

        public String getFeedbackText() {
            return feedbackText;
        }

        public String getOptionHeader() {
            return optionHeader;
        }

        public List<Object> getOptions() {
            return options;
        }

        public Map<String, Object> getPayload() {
            return payload;
        }

        public String getText() {
            return text;
        }

        public int getValue() {
            return value;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setElementId(String elementId) {
            this.elementId = elementId;
        }

        public void setFeedbackHint(String feedbackHint) {
            this.feedbackHint = feedbackHint;
        }

        public void setFeedbackText(String feedbackText) {
            this.feedbackText = feedbackText;
        }

        public void setOptionHeader(String optionHeader) {
            this.optionHeader = optionHeader;
        }

        /**
         * Stores the given list itself, so later changes to the caller's list show through
         * getOptions.
         */
        public void setOptions(List<Object> options) {
            this.options = options;
        }

        /**
         * Passing null is allowed; getPayload then returns null.
         */
        public void setPayload(Map<String, Object> payload) {
            this.payload = payload;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * Takes any int; no range check ties it to a number of stars.
         */
        public void setValue(int value) {
            this.value = value;
        }
    }
}
