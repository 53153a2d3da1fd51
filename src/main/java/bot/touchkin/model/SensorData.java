/*
 * Holds one sensor reading as Gson maps it: the sensor type, its values and the time it was taken.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One stored reading of a phone sensor, sent in batches to the sensor endpoint.
 */
public class SensorData implements Serializable {

    @Expose
    @SerializedName("type")
    private String type;
    /**
     * The number of values depends on the sensor type; the list may be null when the key is
     * missing.
     */
    @Expose
    @SerializedName("values")
    private List<Float> values;
    @Expose
    @SerializedName("timestamp")
    private long timestamp;

    public String getType() {
        return type;
    }

    public List<Float> getValues() {
        return values;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
