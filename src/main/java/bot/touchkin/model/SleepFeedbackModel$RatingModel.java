package bot.touchkin.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import r5.a_2;
import r5.c_2;

public class SleepFeedbackModel$RatingModel implements Serializable {

    @a_2
    @c_2("action")
    String action;

    /**
     * This is a primitive int, so an unset rating reads as 0 rather than null.
     */
    @a_2
    @c_2("value")
    int value;

    /**
     * Elements are untyped Objects, so callers must check each element's type before casting it.
     */
    @a_2
    @c_2("options")
    List<Object> options;

    /**
     * The field name text differs from the string star_header beside it; getText and setText
     * follow the field name.
     */
    @a_2
    @c_2("star_header")
    String text;

    @a_2
    @c_2("option_header")
    String optionHeader;

    /**
     * May be null. getPayload returns the stored map itself, so changes made through it also
     * change this object.
     */
    @a_2
    @c_2("payload")
    Map<String, Object> payload;

    @a_2
    @c_2("elementId")
    String elementId;

    @a_2
    @c_2("feedback_hint")
    String feedbackHint;

    /**
     * feedbackText likewise differs from the string user_text beside it.
     */
    @a_2
    @c_2("user_text")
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

    public void setOptions(List<Object> options) {
        this.options = options;
    }

    public void setPayload(Map<String, Object> payload) {
        this.payload = payload;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
