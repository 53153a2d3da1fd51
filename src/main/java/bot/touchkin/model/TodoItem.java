/*
 * One to-do entry parsed by Gson, with its text, type, hint, entry id, completion flag and a
 * string payload map. The itemDeleted flag is outside the annotated JSON mapping and is changed
 * through setItemDeleted.
 */
package bot.touchkin.model;

import java.io.Serializable;
import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TodoItem implements Serializable {
    @Expose
    @SerializedName("text")
    private String text;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("completed")
    private boolean completed;

    @Expose
    @SerializedName("entryId")
    private String entryId;

    @Expose
    @SerializedName("hintText")
    private String hintText;

    @Expose
    @SerializedName("payload")
    Map<String, String> payload;

    boolean itemDeleted;

    public boolean isCompleted() {
        return completed;
    }

    public String getEntryId() {
        return entryId;
    }

    public String getHintText() {
        return hintText;
    }

    public Map<String, String> getPayload() {
        return payload;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public boolean isItemDeleted() {
        return itemDeleted;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setItemDeleted(boolean itemDeleted) {
        this.itemDeleted = itemDeleted;
    }

    public void setPayload(Map<String, String> payload) {
        this.payload = payload;
    }
}
