package bot.touchkin.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class TodoDetails implements Serializable {

    /**
     * A LinkedHashMap keeps the JSON key order, so iterating getDetails returns the groups in the
     * order the server sent them.
     */
    @SerializedName("details")
    LinkedHashMap<String, List<TodoItem>> details;

    @SerializedName("title")
    String title;

    @SerializedName(value = "subtitle")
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
