/*
 * Base for server responses read by Gson: a status code, a message, a popup title from "title", a
 * referrer, and a logged-out flag. Its fields are package-private, which lets subclasses in this
 * package, such as ReferralModel, set them directly.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseModel implements Serializable {
    @Expose
    @SerializedName(value = "status")
    int status;


    @Expose
    @SerializedName(value = "message")
    String message;

    @Expose
    @SerializedName(value = "title")
    String popupTitle;

    /**
     * Read and written through getRefer and setRefer rather than referrer-named accessors.
     */
    @Expose
    @SerializedName(value = "referrer")
    String referrer;


    /**
     * Stays false when the key is absent; shouldLoggedOut returns it.
     */
    @Expose
    @SerializedName(value = "logged_out")
    boolean loggedOut =false;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public boolean shouldLoggedOut() {
        return loggedOut;
    }

    public String getPopupTitle() {
        return popupTitle;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRefer() {
        return this.referrer;
    }

    public void setRefer(String refer) {
        this.referrer = refer;
    }
}
