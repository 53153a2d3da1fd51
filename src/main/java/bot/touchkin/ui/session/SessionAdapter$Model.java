/*
 * Serializable record of one saved chat session, mapped by Gson through the short keys a to d plus
 * sessionId, and passed between screens as an intent extra. Its getters derive display values:
 * getImage picks a preview from the first non-audio media message, and getName capitalizes the
 * stored name in place. setChat drops a typing item before storing the list.
 */
package bot.touchkin.ui.session;

import android.text.TextUtils;

import bot.touchkin.model.ChatModel;
import bot.touchkin.model.Content;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SessionAdapter$Model implements Serializable {

    @Expose
    @SerializedName("a")
    String name;

    @Expose
    @SerializedName("b")
    String date;

    @Expose
    @SerializedName("c")
    List<Content> chat = new ArrayList<>();

    @Expose
    @SerializedName("d")
    ChatModel chatModel;

    @Expose
    @SerializedName("sessionId")
    String sessionId;
    /**
     * Not exposed to Gson. It keeps the last preview found, so getImage returns that preview even
     * when a later scan finds no media.
     */
    private String mImage;

    public List<Content> getChat() {
        return chat;
    }

    public ChatModel getChatModel() {
        return chatModel;
    }

    public String getDate() {
        return date;
    }

    /**
     * Only the first media item whose value doesn't end in .mp3 counts. A video-site link becomes
     * a 0.jpg thumbnail URL built from the extracted id. An .mp4 value has every .mp4 replaced by
     * .jpg, so clip.mp4 gives clip.jpg, and any other media value is used as is.
     */
    public String getImage() {
        for (Content content : chat) {
            if (content.getType().equals("media") && !content.getValue().matches(".+\\.mp3$")) {
                mImage = content.getValue();
                if (content.getValue().contains("youtube")) {
                    Pattern pattern = Pattern.compile("(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*");
                    Matcher matcher = pattern.matcher(content.getValue());
                    if (matcher.find()) {
                        mImage = "https://img.youtube.com/vi/" + matcher.group() + "/0.jpg";
                    }
                } else if (content.getValue().matches(".+\\.mp4$")) {
                    mImage = content.getValue().replace(".mp4", ".jpg");
                }
                break;
            }
        }
        return mImage;
    }

    public String getName() {
        // Writes the capitalized form back into the field, so "calm" is stored as "Calm" after the
        // first call; null or empty names come back unchanged.
        if (!TextUtils.isEmpty(name) && name.length() > 0) {
            name = name.substring(0, 1).toUpperCase() + name.substring(1);
        }
        return name;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setChat(List<Content> chat) {
        // Removes at most one typing item, then breaks so the loop doesn't go on over the list it
        // just changed. The caller's list is changed in place and then stored as is.
        for (Content content : chat) {
            if (content.isTyping()) {
                chat.remove(content);
                break;
            }
        }
        this.chat = chat;
    }

    public void setChatModel(ChatModel chatModel) {
        this.chatModel = chatModel;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

}
