/*
 * Top level of a notification response: a header, a list of NotificationItem groups and a status.
 * Status is a Boolean object, so it stays null when the JSON omits it, and unboxing it to boolean
 * then throws a NullPointerException.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NotificationModel implements Serializable {
    @Expose
    @SerializedName("header")
    private String header;
    @Expose
    @SerializedName("notifications")
    private ArrayList<NotificationItem> notifications;
    @Expose
    @SerializedName("status")
    private Boolean status;

    public String getHeader() {
        return header;
    }

    public ArrayList<NotificationItem> getNotifications() {
        return notifications;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setNotifications(ArrayList<NotificationItem> notifications) {
        this.notifications = notifications;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
