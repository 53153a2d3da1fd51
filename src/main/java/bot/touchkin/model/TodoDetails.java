package bot.touchkin.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import json.JsonField;

/**
 * A to-do screen: title, subtitle and item lists grouped under section keys.
 */
public class TodoDetails implements Serializable {

    @JsonField("details")
    LinkedHashMap<String, List<TodoItem>> details;

    @JsonField("title")
    String title;

    @JsonField(value = "subtitle")
    String subTitle;

    public Map<String, List<TodoItem>> getDetails() {
        return details;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setDetails(LinkedHashMap<String, List<TodoItem>> details) {
        this.details = details;
    }

    public void setSubtitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
