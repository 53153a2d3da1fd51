/*
 * Holds one row of the notification settings as Gson reads it from JSON. The getters expose it,
 * and only the on/off status can be changed afterwards, through setStatus.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One notification setting: a topic the user can switch on or off, or a category that opens
 * further settings.
 */
public class NotificationItemModel implements Serializable {

    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("topic")
    private String topic;
    /**
     * Boxed Boolean, so a missing status reads as null, not false; callers must handle null before
     * unboxing.
     */
    @Expose
    @SerializedName("status")
    private Boolean status;
    @Expose
    @SerializedName("categories")
    private Boolean categories;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getTopic() {
        return topic;
    }

    public Boolean getStatus() {
        return status;
    }

    public Boolean getCategories() {
        return categories;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
