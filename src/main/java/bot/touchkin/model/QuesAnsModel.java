/*
 * Describes one question as Gson reads it: the question text, a hint from "prompt", a type and
 * question type, and optional slider settings read from "options". It also holds a response string
 * and an integer value that setters can fill in on the same object. editable defaults to true, so
 * the question stays editable unless the JSON or setEditable says otherwise.
 */
package bot.touchkin.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QuesAnsModel implements Serializable {

    @SerializedName(value = "doneText")
    @Expose
    private String doneText;

    @SerializedName(value = "question")
    @Expose
    private String question;
    @SerializedName(value = "questionType")
    @Expose
    private String questionType;

    @SerializedName(value = "type")
    @Expose
    private String type;
    @SerializedName(value = "editable")
    @Expose
    private boolean editable = true;

    @Expose
    @SerializedName(value = "questionId")
    private String questionId;

    @Expose
    @SerializedName(value = "subtitle")
    private String subtitle;


    @Expose
    @SerializedName(value = "response")
    private String response;
    @SerializedName(value = "action")
    @Expose
    private String action;

    /**
     * Read from the "options" key and null when that key is absent, so check it before reading the
     * range.
     */
    @SerializedName(value = "options")
    @Expose
    private SliderContent sliderContent;

    /**
     * Primitive, so it stays 0 when the key is absent.
     */
    @SerializedName(value = "value")
    @Expose
    private int value;

    /**
     * Returned by getQuestionHint rather than a getPrompt accessor.
     */
    @SerializedName(value = "prompt")
    @Expose
    private String prompt;

    public String getSubtitle() {
        return subtitle;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public String doneText() {
        return doneText;
    }

    public String getAction() {
        return action;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestionHint() {
        return prompt;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getType() {
        return type;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }


    public boolean isEditable() {
        return editable;
    }

    /**
     * Replaces a null questionType with "" and stores it, so this never returns null and callers
     * can call equals or switch on it directly. A later setQuestionType(null) is undone on the
     * next read.
     */
    @NonNull
    public String getQuestionType() {
        if (questionType == null) {
            this.questionType = "";
        }
        return this.questionType;
    }

    public String getResponse() {
        return response;
    }

    public SliderContent getSliderContent() {
        return sliderContent;
    }

    public int getValue() {
        return value;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public void setSliderContent(SliderContent sliderContent) {
        this.sliderContent = sliderContent;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Slider range and start point; a missing "max", "min" or "default" keeps 10, 0 and 0. Nothing
     * here checks that min is below max or that the default lies between them, so JSON with min 5
     * and max 3 is stored as given.
     */
    public static class SliderContent implements Serializable {

        @SerializedName(value = "max")
        @Expose
        int max = 10;
        @SerializedName(value = "min")
        @Expose
        int min = 0;


        @SerializedName(value = "default")
        @Expose
        int def_value = 0;

        @SerializedName(value = "title")
        @Expose
        String title;


        /**
         * String.valueOf form of max; getMaximum returns the same value as an int, for example
         * "10" and 10.
         */
        public String getMax() {
            return String.valueOf(max);
        }

        public int getMaximum() {
            return max;
        }

        public String getMin() {
            return String.valueOf(min);
        }

        public int getMinimum() {
            return min;
        }

        public int getDef_value() {
            return def_value;
        }

        public String getTitle() {
            return title;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public void setDef_value(int def_value) {
            this.def_value = def_value;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
