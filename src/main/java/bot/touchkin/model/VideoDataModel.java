/*
 * Gson-mapped description of a video to play: its media and subtitle URLs, the card options shown
 * with it, the key of the next screen, and an OnDismiss action with a free-form payload. There are
 * no setters and no defaults, so every getter returns null when its key was absent from the JSON.
 */
package bot.touchkin.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class VideoDataModel implements Serializable {

    @SerializedName(value = "videoUrl")
    String videoUrl;

    @SerializedName(value = "subtitleUrl")
    String subTitleUrl;

    @SerializedName(value = "onDismiss")
    OnDismiss onDismiss;

    @SerializedName(value = "options")
    List<CardsItem> options;

    @SerializedName(value = "next_screen_type")
    private String nextScreen;

    public String getNextScreen() {
        return nextScreen;
    }

    public OnDismiss getOnDismiss() {
        return onDismiss;
    }

    public List<CardsItem> getOptions() {
        return options;
    }

    public String getSubTitleUrl() {
        return subTitleUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public static class OnDismiss implements Serializable{
        @SerializedName(value = "action")
        String action;

        /**
         * Values are typed Object, so Gson supplies its own types for them: Double for numbers and
         * maps or lists for nested objects and arrays. Readers must cast each value.
         */
        @SerializedName(value = "payload")
        Map<String,Object> payload;

        public String getAction() {
            return action;
        }

        public Map<String, Object> getPayload() {
            return payload;
        }
    }
}
