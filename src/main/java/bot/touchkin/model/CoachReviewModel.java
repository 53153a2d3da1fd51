/*
 * Gson model of one review; all fields are read-only after parsing.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A user's review of a coach: stars, text, name, picture and date.
 */
public class CoachReviewModel implements Serializable {

    /**
     * A primitive float, so a missing stars key gives 0.0. Values such as 4.5 parse as sent, with
     * no range check.
     */
    @Expose
    @SerializedName("stars")
    private float stars;
    @Expose
    @SerializedName("username")
    private String username;
    @Expose
    @SerializedName("text")
    private String text;
    @Expose
    @SerializedName("image")
    private String image;
    /**
     * Kept as the raw string sent; unlike CardsItem, this model has no formatting helper.
     */
    @Expose
    @SerializedName("date")
    private String date;

    public float getStars() {
        return stars;
    }

    public String getUsername() {
        return username;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public String getDate() {
        return date;
    }
}
