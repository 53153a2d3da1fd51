package bot.touchkin.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One message of the coach chat, as sent and as loaded.
 */
public class ChatMessage implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("sender")
    private String sender;
    @Expose
    @SerializedName("text")
    private String text;
    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("timestamp")
    private String timestamp;

    public String getId() {
        return id;
    }

    public String getSender() {
        return sender;
    }

    public String getText() {
        return text;
    }

    public String getUserId() {
        return userId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
