/*
 * Carries a list of local notifications parsed from JSON, each with a title, body, time, offset,
 * type, collapse id and a free-form payload map. Callers read each NotificationContent through
 * getters. The intent id has no JSON annotations and starts at 0.
 */
package bot.touchkin.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class LocalNotification implements Serializable {

    @Expose
    @SerializedName("notifications")
    ArrayList<NotificationContent> notifications;

    public ArrayList<NotificationContent> getNotifications() {
        return notifications;
    }

    public void setNotifications(ArrayList<NotificationContent> notifications) {
        this.notifications = notifications;
    }

    public static class NotificationContent implements Serializable {
        @Expose
        @SerializedName("collapseId")
        String collapseId;
        @Expose
        @SerializedName("body")
        String description;
        int intentId = 0;

        /**
         * Gson fills an Object-typed map with its default types, so JSON numbers arrive as Double
         * and nested objects as maps.
         */
        @Expose
        @SerializedName("payload")
        Map<String, Object> notificationPayload;
        /**
         * A primitive, so a missing "offset" leaves 0.
         */
        @Expose
        @SerializedName("offset")
        int offset;
        @Expose
        @SerializedName("time")
        String time;
        @Expose
        @SerializedName("title")
        String title;
        @Expose
        @SerializedName("type")
        String type;

        /**
         * A null or empty collapse id reads back as the string "0", so two notifications that both
         * lack one report the same id.
         */
        public String getCollapseId() {
            return !TextUtils.isEmpty(collapseId) ? collapseId : "0";
        }

        public String getDescription() {
            return description;
        }

        public int getIntentId() {
            return intentId;
        }

        public Map<String, Object> getNotificationPayload() {
            return notificationPayload;
        }

        public int getOffset() {
            return offset;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setIntentId(int intentId) {
            this.intentId = intentId;
        }

        /**
         * Writes collapseId, the value getCollapseId returns.
         */
        public void setLocalId(String collapseId) {
            this.collapseId = collapseId;
        }

        public void setNotificationPayload(Map<String, Object> notificationPayload) {
            this.notificationPayload = notificationPayload;
        }

        public void setOffset(int offset) {
            this.offset = offset;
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
    }
}
