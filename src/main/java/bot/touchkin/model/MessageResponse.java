package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of coach chat messages and the query that loads the page before it.
 */
public class MessageResponse implements Serializable {

    @Expose
    @SerializedName("messages")
    private List<ChatMessage> messages = new ArrayList<>();
    @Expose
    @SerializedName("pagination_query")
    private String paginationQuery;

    public List<ChatMessage> getMessages() {
        return messages;
    }

    public String getPaginationQuery() {
        return paginationQuery;
    }
}
