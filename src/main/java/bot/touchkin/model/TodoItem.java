package bot.touchkin.model;

import java.io.Serializable;
import java.util.Map;

import json.Exposed;
import json.JsonField;

/**
 * One to-do entry as read from JSON, plus a local deleted flag.
 */
public class TodoItem implements Serializable {
    @Exposed
    @JsonField("text")
    private String text;

    @Exposed
    @JsonField("type")
    private String type;

    @Exposed
    @JsonField("completed")
    private boolean completed;

    @Exposed
    @JsonField("entryId")
    private String entryId;

    @Exposed
    @JsonField("hintText")
    private String hintText;

    /**
     * This is package-private and may be null when "payload" is absent.
     */
    @Exposed
    @JsonField("payload")
    Map<String, String> payload;

    /**
     * This has no JSON mapping. It is false until setItemDeleted is called, and it is still
     * written by Java serialization.
     */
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
