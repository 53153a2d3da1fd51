package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Whether the coach chat has new messages since the last sync, and the id to fetch them from.
 */
public class SyncResponse implements Serializable {

    @Expose
    @SerializedName("should_fetch")
    private boolean shouldFetch;
    @Expose
    @SerializedName("last_sync_id")
    private String lastSyncId;

    public boolean shouldFetch() {
        return shouldFetch;
    }

    public String getLastSyncId() {
        return lastSyncId;
    }
}
