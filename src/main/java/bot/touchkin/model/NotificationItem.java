/*
 * Groups notification entries under a title with an action string, as Gson reads them from JSON.
 * Each list element is a NotificationItemModel, and the list is null, not empty, when the "items"
 * key is missing.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NotificationItem implements Serializable {
    @Expose
    @SerializedName("action")
    private String action;
    @Expose
    @SerializedName("items")
    private ArrayList<NotificationItemModel> items;
    @Expose
    @SerializedName("title")
    private String title;

    public String getAction() {
        return action;
    }

    public ArrayList<NotificationItemModel> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setItems(ArrayList<NotificationItemModel> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
