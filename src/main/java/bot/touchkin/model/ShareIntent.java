/*
 * Pairs a plain link with a share-intent string, read by Gson from raw_link and share_intent.
 * Neither field carries @Expose, so a Gson built to require that annotation leaves both null.
 */
package bot.touchkin.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ShareIntent implements Serializable {

    @SerializedName("raw_link")
    String rawLink;

    @SerializedName("share_intent")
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
