package bot.touchkin.model;

import java.io.Serializable;

import r5.a_2;
import r5.c_2;

/**
 * Serializable holder of a title, subtitle and icon URL. Each field starts null, and the setters
 * store values without checks.
 */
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

    @a_2
    @c_2("subtitle")
    String subtitle;

    @a_2
    @c_2("icon_url")
    String iconUrl;

    @a_2
    @c_2("title")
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
