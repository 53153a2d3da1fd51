/*
 * Holds one flag read from the JSON key "cc_status"; a missing key leaves it false, the primitive
 * default.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MediaStatus implements Serializable {

    @Expose
    @SerializedName("cc_status")
    boolean ccStatus;

    public boolean isCcStatus() {
        return ccStatus;
    }

    public void setCcStatus(boolean ccStatus) {
        this.ccStatus = ccStatus;
    }
}
