/*
 * Maps a plan's tool list from JSON. Each ToolCategory holds Tools, and each Tool names the bot
 * tasks it starts, either as Task entries with a params map or as TaskInfo.TaskItem entries with a
 * data map. Nothing here changes after parsing, and the getters return the parsed lists
 * themselves.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Tools of a plan, grouped in categories; a tool starts one or more bot tasks.
 */
public class PlanOption implements Serializable {

    public static class ToolCategory implements Serializable {
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("tools")
        private List<Tool> tools;

        public String getTitle() {
            return title;
        }

        public List<Tool> getTools() {
            return tools;
        }
    }

    public static class Tool implements Serializable {
        @Expose
        @SerializedName("id")
        private int id;
        /**
         * Primitive int, so a tool without a position reads as 0.
         */
        @Expose
        @SerializedName("position")
        private int position;
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("name")
        private String name;
        /**
         * tasks and task_items are separate lists, and either may be null when its key is absent
         * from the JSON.
         */
        @Expose
        @SerializedName("tasks")
        private List<Task> tasks;
        @Expose
        @SerializedName("task_items")
        private List<TaskInfo.TaskItem> taskItems;

        public int getId() {
            return id;
        }

        public int getPosition() {
            return position;
        }

        public String getTitle() {
            return title;
        }

        public String getName() {
            return name;
        }

        public List<Task> getTasks() {
            return tasks;
        }

        public List<TaskInfo.TaskItem> getTaskItems() {
            return taskItems;
        }
    }

    /**
     * A bot task a tool starts; its params carry the questionId and taskId.
     */
    public static class Task implements Serializable {
        /**
         * Gson fills an Object-valued map with its default types, so a numeric questionId or
         * taskId arrives as a Double, not an Integer.
         */
        @Expose
        @SerializedName("params")
        private Map<String, Object> params;

        public Map<String, Object> getParams() {
            return params;
        }
    }
}
