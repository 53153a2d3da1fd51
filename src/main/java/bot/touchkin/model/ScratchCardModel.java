/*
 * Carries the text and media fields of the promo card as Gson reads them; every field is a String
 * that stays null when its key is missing.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The scratch-to-reveal offer card of the plans screen ("promo_card").
 */
public class ScratchCardModel implements Serializable {

    @Expose
    @SerializedName("title")
    private String title;
    /**
     * Read from the lower-case JSON key subtitle, though the field and getter are spelled
     * subTitle.
     */
    @Expose
    @SerializedName("subtitle")
    private String subTitle;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("animation")
    private String animation;
    @Expose
    @SerializedName("image")
    private String image;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getAnimation() {
        return animation;
    }

    public String getImage() {
        return image;
    }
}
