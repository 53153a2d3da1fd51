/*
 * Maps a tool's task list from JSON: items holds TaskItems, each with a free-form data map, and
 * PlanOption.Tool reuses TaskItem for its task_items.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The tasks of a tool; each task item's data carries the questionId and taskId to start it.
 */
public class TaskInfo implements Serializable {

    @Expose
    @SerializedName("items")
    private List<TaskItem> items;

    public List<TaskItem> getItems() {
        return items;
    }

    public static class TaskItem implements Serializable {
        /**
         * Numbers in this Object map arrive as Double under Gson's default mapping.
         */
        @Expose
        @SerializedName("data")
        private Map<String, Object> data;

        public Map<String, Object> getData() {
            return data;
        }
    }
}
