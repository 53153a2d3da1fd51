package bot.touchkin.model;

import java.io.Serializable;

import r5.c_2;

/**
 * Serializable pair of strings. Both stay null until set, and the setters store values without
 * checks.
 */
public class ShareIntent implements Serializable {

    @c_2("raw_link")
    String rawLink;

    @c_2("share_intent")
    String shareIntent;

    public String getRawLink() {
        return rawLink;
    }

    public String getShareIntent() {
        return shareIntent;
    }

    public void setRawLink(String rawLink) {
        this.rawLink = rawLink;
    }

    public void setShareIntent(String shareIntent) {
        this.shareIntent = shareIntent;
    }
}
