/*
 * Gson model of a status code and a message, both read-only once parsed.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The plain reply of the sensor and device-activity endpoints.
 */
public class ApiResponse implements Serializable {

    /**
     * A primitive int, so a missing status key parses as 0.
     */
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("message")
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
