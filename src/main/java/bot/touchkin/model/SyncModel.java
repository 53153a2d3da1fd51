/*
 * Gson-mapped sync data: an available flag, a long from value, an int count, and a
 * disableCoachMessaging flag. Callers can overwrite available and from after parsing; count and
 * the coach flag are set only from the JSON.
 */
package bot.touchkin.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class SyncModel implements Serializable {
    @SerializedName("available")
    private boolean available;

    @SerializedName("from")
    private long from;

    @SerializedName("count")
    private int count;

    @SerializedName("disableCoachMessaging")
    private boolean disableCoachMessaging;

    public boolean disableCoachMessaging() {
        return disableCoachMessaging;
    }

    public int getCount() {
        return count;
    }

    public boolean isAvailable() {
        return available;
    }

    public long getFrom() {
        return from;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setFrom(long from) {
        this.from = from;
    }
}
