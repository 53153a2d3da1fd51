/*
 * Gson model of one playable item; its three fields are read-only once parsed.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

/**
 * An audio item for the player: its title, audio url and metadata (author, quote ...).
 */
public class ContentItem implements Serializable {

    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("audio_url")
    private String audioUrl;
    /**
     * Values are Object, so Gson gives strings, Double numbers, booleans, lists or maps; a caller
     * must check each type before casting.
     */
    @Expose
    @SerializedName("metadata")
    private Map<String, Object> metadata;

    public String getTitle() {
        return title;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public Map<String, Object> getMetadata() {
        return metadata;
    }
}
