/*
 * Carries a URL plus an ordered list of title and message pairs, which Gson reads from the keys
 * url and content; both classes are Serializable so the whole object can be passed along intact.
 */
package bot.touchkin.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScienceContent implements Serializable {

    @Expose
    @SerializedName("url")
    String url;

    @Expose
    @SerializedName("content")
    List<Content> contents = new ArrayList<>();

    public List<Content> getContents() {
        return contents;
    }

    public String getUrl() {
        return url;
    }

    public void setContents(List<Content> contents) {
        this.contents = contents;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * One entry of contents; a field stays null when the JSON entry omits it.
     */
    public static class Content implements Serializable {
        @Expose
        @SerializedName("message")
        String message;

        @Expose
        @SerializedName("title")
        String title;

        public String getMessage() {
            return message;
        }

        public String getTitle() {
            return title;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
