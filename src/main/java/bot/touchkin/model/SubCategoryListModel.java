/*
 * Models one configurable entry within a category: title, description, an on/off status, a time
 * string, day selections and selectable notification titles, all mapped by Gson. getDateTimeObj
 * turns the time string into a UTC Joda DateTime and returns null when parsing fails. isEqual
 * compares only the editable state of two instances (status, time, day selections and title
 * selections) to tell whether anything differs.
 */
package bot.touchkin.model;

import android.text.TextUtils;

import bot.touchkin.utils.Logger;

import java.io.Serializable;
import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubCategoryListModel implements Serializable {

    @Expose
    @SerializedName("category")
    String category;

    @Expose
    @SerializedName("type")
    String type;

    @Expose
    @SerializedName("title")
    String title;

    @Expose
    @SerializedName("description")
    String description;

    /**
     * A primitive, so an absent status key means false.
     */
    @Expose
    @SerializedName("status")
    boolean status;

    /**
     * Text that getDateTimeObj expects to carry milliseconds and a zone offset.
     */
    @Expose
    @SerializedName("time")
    String time;

    @Expose
    @SerializedName("prefix")
    String prefix;

    @Expose
    @SerializedName("format")
    String format;

    /**
     * Named nickNames in code but read from notification_titles; it may be null, and isEqual
     * allows for that.
     */
    @Expose
    @SerializedName("notification_titles")
    ArrayList<NotificationTitles> nickNames;

    @SerializedName("force_select_notification_title")
    boolean forceSelectTitle;

    @Expose
    @SerializedName("notification_title_hint")
    String notificationTitleHint;

    /**
     * isEqual compares these entries by position, so their order matters.
     */
    @Expose
    @SerializedName("days")
    ArrayList<DayModel> dayModel;

    public String getCategory() {
        return category;
    }


    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * This method parses the string datetime to joda dateTime object
     *
     * @return DateTime
     */
    public DateTime getDateTimeObj() {
        // Starts as null, so when parsing fails the method returns null instead of throwing; only
        // the exception message is logged.
        DateTime utc = null;
        try {
            // The pattern requires three-digit milliseconds and a zone offset, and text without
            // them fails to parse.
            DateTimeFormatter formatter = DateTimeFormat
                    .forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            // parseDateTime applies the offset found in the text. Wrapping the result in a new
            // DateTime with UTC keeps the same instant but expresses its fields in UTC, so 10:00
            // at +05:30 becomes 04:30.
            utc = new DateTime(formatter.parseDateTime(time),
                    DateTimeZone.UTC);
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
        return utc;
    }

    public String getTime() {
        return time;
    }

    public String getPrefix() {
        return prefix;
    }

    public ArrayList<DayModel> getDayModel() {
        return dayModel;
    }

    public String getDescription() {
        return description;
    }

    public String getFormat() {
        return format;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * Ignores title, description, category and the other fields, and returns false at the first
     * difference. It needs non-null time and dayModel on this object.
     */
    public boolean isEqual(SubCategoryListModel model) {
        if (status != model.getStatus()) {
            return false;
        }
        // Compares the raw strings, so one instant written with two different offsets counts as
        // different.
        if (!(time.equals(model.time))) {
            return false;
        }
        // The sizes are checked first so the indexed loop below stays in range for both lists.
        if (dayModel.size() != model.getDayModel().size()) {
            return false;
        }
        for (int i = 0; i < dayModel.size(); i++) {
            if (dayModel.get(i).getSelected() != model.getDayModel().get(i).getSelected()) {
                return false;
            }
        }
        // Titles are compared only when this object has some. The other object's list is indexed
        // by this list's positions, so it must be at least as long.
        if (getNickNames() != null && getNickNames().size() != 0) {
            for (int i = 0; i < nickNames.size(); i++) {
                // With a hint present, index 0 is skipped, so a change only in the first title's
                // selection does not count. Example: with a hint, selections [true,false] against
                // [false,false] still compare equal. Without a hint, every position is compared.
                if (!TextUtils.isEmpty(notificationTitleHint)) {
                    if (i != 0 && nickNames.get(i).getSelected() != model.getNickNames()
                            .get(i).getSelected()) {
                        return false;
                    }
                } else {
                    if (nickNames.get(i).getSelected() != model.getNickNames()
                            .get(i).getSelected()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDayModel(ArrayList<DayModel> dayModel) {
        this.dayModel = dayModel;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setNickNames(ArrayList<NotificationTitles> nickNames) {
        this.nickNames = nickNames;
    }

    public void setNotificationTitleHint(String notificationTitleHint) {
        this.notificationTitleHint = notificationTitleHint;
    }

    /**
     * Reads force_select_notification_title and defaults to false.
     */
    public boolean isForceTitle() {
        return forceSelectTitle;
    }

    public void setForceTitle(boolean forceTitle) {
        this.forceSelectTitle = forceTitle;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }


    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<NotificationTitles> getNickNames() {
        return nickNames;
    }

    public String getNotificationTitleHint() {
        return notificationTitleHint;
    }

    /**
     * One selectable notification title; its text is stored as nickname, and selected marks
     * whether it is chosen.
     */
    public static class NotificationTitles implements Serializable {

        @Expose
        @SerializedName("text")
        String nickname;

        @Expose
        @SerializedName("selected")
        boolean selected;

        public String getNickname() {
            return nickname;
        }

        public boolean getSelected() {
            return selected;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
