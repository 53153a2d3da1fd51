/*
 * Holds the title, subtitle and icon URL of a resumable item, which Gson fills from the JSON keys
 * named in the annotations and which is Serializable so it can be passed along whole. The getters
 * and setters do no checking, so any field may be null.
 */
package bot.touchkin.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResumeSession implements Serializable {

    public String getIconUrl() {
        return iconUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    @Expose
    @SerializedName("subtitle")
    String subtitle;

    @Expose
    @SerializedName("icon_url")
    String iconUrl;

    @Expose
    @SerializedName("title")
    String title;

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
