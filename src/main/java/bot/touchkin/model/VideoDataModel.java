package bot.touchkin.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import r5.c_2;

/**
 * Video screen data. No field has a default, so every getter may return null.
 */
public class VideoDataModel implements Serializable {

    @c_2(value = "videoUrl")
    String videoUrl;

    @c_2(value = "subtitleUrl")
    String subTitleUrl;

    @c_2(value = "onDismiss")
    OnDismiss onDismiss;

    @c_2(value = "options")
    List<CardsItem> options;

    @c_2(value = "next_screen_type")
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

    /**
     * The payload map's values are typed Object, so callers must check or cast each value
     * themselves.
     */
    public static class OnDismiss implements Serializable{
        @c_2(value = "action")
        String action;

        @c_2(value = "payload")
        Map<String,Object> payload;

        public String getAction() {
            return action;
        }

        public Map<String, Object> getPayload() {
            return payload;
        }
    }
}
