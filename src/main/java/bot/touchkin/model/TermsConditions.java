/*
 * Holds a terms hash and an optional signup flag, which Gson reads from the keys hash and
 * isSignup. Both can also be set directly, and the boxed flag stays null until it is set or
 * parsed.
 */
package bot.touchkin.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class TermsConditions implements Serializable {

    @SerializedName("hash")
    private String hash;

    @SerializedName("isSignup")
    private Boolean isSignup;

    public String getHash() {
        return hash;
    }

    /**
     * A missing (null) flag reads as false.
     */
    public boolean isSignup() {
        return isSignup != null && isSignup;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setSignup(Boolean signup) {
        isSignup = signup;
    }
}
