/*
 * Wraps a whole assessment as Gson maps it from JSON: the main list of AssessmentModel questions,
 * an optional second list, header and subheader texts, a check-in level and texts, an assessment
 * type, a footer and a date string. Everything is plain field access except getheaderOne, which
 * substitutes a built-in English prompt when the server sends none. Callers may read the public
 * fields directly or through the accessors, which return the stored references as they are.
 */
package bot.touchkin.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssessmentRoot implements Serializable {

    @Expose
    @SerializedName("type")
    public String type;
    @Expose
    @SerializedName("data")
    public List<AssessmentModel> assessmentModel;
    /**
     * A second question list, mapped from "moreData"; it is null when the key is absent and is
     * unrelated to the data list.
     */
    @Expose
    @SerializedName("moreData")
    public List<AssessmentModel> moreAssessmentModel;
    @Expose
    @SerializedName("header_zero")
    private String headerZero;
    @Expose
    @SerializedName("header_one")
    private String headerOne;
    @Expose
    @SerializedName("header_two")
    private String headerTwo;
    @Expose
    @SerializedName("header_three")
    private String headerThree;

    /**
     * Only three subheaders exist, numbered zero to two, against four headers.
     */
    @Expose
    @SerializedName("subheader_zero")
    private String subheaderZero;
    @Expose
    @SerializedName("subheader_one")
    private String subheaderOne;
    @Expose
    @SerializedName("subheader_two")
    private String subheaderTwo;

    /**
     * A primitive int, so a missing key reads as 0, never null.
     */
    @Expose
    @SerializedName("check_in_level")
    public int checkInLevel;

    @Expose
    @SerializedName("check_in_text")
    public List<String> checkInText;

    @Expose
    @SerializedName("assessment_type")
    public String assessmentType;

    @Expose
    @SerializedName("footer_text")
    public String footer;

    /**
     * Kept as the raw string from the JSON; nothing in this class parses it.
     */
    @Expose
    @SerializedName("date")
    public String date;


    public List<AssessmentModel> getAssessmentModel() {
        return assessmentModel;
    }

    public String getAssessmentType() {
        return assessmentType;
    }

    public int getCheckInLevel() {
        return checkInLevel;
    }

    public List<String> getCheckInText() {
        return checkInText;
    }

    public String getDate() {
        return date;
    }

    public String getFooter() {
        return footer;
    }

    public List<AssessmentModel> getMoreAssessmentModel() {
        return moreAssessmentModel;
    }

    public String getSubheaderOne() {
        return subheaderOne;
    }

    public String getSubheaderTwo() {
        return subheaderTwo;
    }

    public String getSubheaderZero() {
        return subheaderZero;
    }

    public String getType() {
        return type;
    }

    public void setAssessmentModel(List<AssessmentModel> assessmentModel) {
        this.assessmentModel = assessmentModel;
    }

    public void setAssessmentType(String assessmentType) {
        this.assessmentType = assessmentType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setMoreAssessmentModel(List<AssessmentModel> moreAssessmentModel) {
        this.moreAssessmentModel = moreAssessmentModel;
    }

    public void setSubheaderOne(String subheaderOne) {
        this.subheaderOne = subheaderOne;
    }

    public void setSubheaderTwo(String subheaderTwo) {
        this.subheaderTwo = subheaderTwo;
    }

    public void setSubheaderZero(String subheaderZero) {
        this.subheaderZero = subheaderZero;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * TextUtils.isEmpty is true for null or a zero-length string, so either case writes the
     * default prompt into headerOne itself. Later calls and any reserialization then see that text
     * until setheaderOne replaces it. A value made only of spaces is kept as it is.
     */
    public String getheaderOne() {
        if (TextUtils.isEmpty(headerOne))
            headerOne = "Was it one of these things? Or a combination of them?";
        return headerOne;
    }

    public String getheaderZero() {
        return headerZero;
    }

    public String getheaderTwo() {
        return headerTwo;
    }

    public String getheaderThree() {
        return headerThree;
    }

    /**
     * Setting null or an empty string here only postpones the fallback until the next getheaderOne
     * call.
     */
    public void setheaderOne(String headerOne) {
        this.headerOne = headerOne;
    }

    public void setheaderTwo(String headerTwo) {
        this.headerTwo = headerTwo;
    }

    public void setheaderThree(String headerThree) {
        this.headerThree = headerThree;
    }

    public void setheaderZero(String headerZero) {
        this.headerZero = headerZero;
    }
}
