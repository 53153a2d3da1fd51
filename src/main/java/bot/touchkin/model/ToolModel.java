/*
 * Describes one tool collection as parsed by Gson: its list of PlansModel.Item tools, title,
 * subtitle, tag, call-to-action title, action, background, lottie value, and flags for favorites,
 * unlock and favorite-button visibility. Two nested classes hold an optional confirmation popup
 * and the text and image for an empty state. Most fields also have setters, so a collection can be
 * built or adjusted in code; for example, setFavoritesToolpack marks a collection as the favorites
 * pack.
 */
package bot.touchkin.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ToolModel implements Serializable {
    /**
     * Starts as an empty list, so getToolModelList returns an empty list when tools is absent.
     * setToolModel stores whatever list it is given, including null.
     */
    @Expose
    @SerializedName(value = "tools")
    List<PlansModel.Item> toolModelList = new ArrayList<>();
    /**
     * Read from the JSON key author, but exposed through getSubtitle and setSubtitle.
     */
    @Expose
    @SerializedName(value = "author")
    String subtitle;
    /**
     * It has no annotation, so an expose-only Gson leaves it null; in that case only
     * setBackgroudImage sets it.
     */
    String backgroudImage;

    @Expose
    @SerializedName(value = "title")
    String title;

    @Expose
    @SerializedName(value = "tag")
    String tag;

    @Expose
    @SerializedName(value = "action")
    String action;

    @Expose
    @SerializedName(value = "cta_title")
    String ctaTitle;

    @Expose
    @SerializedName(value = "empty_state_config")
    EmptyStateConifg emptyStateConifg;

    /**
     * Filled from hide_unlock, so isUnlocked returns exactly that JSON flag, or false when the key
     * is missing.
     */
    @Expose
    @SerializedName(value = "hide_unlock")
    boolean unlocked;

    @Expose
    @SerializedName(value = "hide_favorite")
    Boolean hideFav;

    /**
     * Returns a Boolean that is never null: a missing hide_favorite reads as false.
     */
    public Boolean isHideFav() {
        return hideFav != null ? hideFav : false;
    }

    @Expose
    @SerializedName(value = "confirmation_popup")
    ConfirmationPopup confirmationPopup;

    @Expose
    @SerializedName(value = "background")
    CardsItem.Background background;
    @Expose
    @SerializedName(value = "lottie")
    String lottie;

    /**
     * Set either from favorites_toolpack or through setFavoritesToolpack.
     */
    @Expose
    @SerializedName(value = "favorites_toolpack")
    boolean isFavoritesToolpack;

    public void setFavoritesToolpack(boolean favoritesToolpack) {
        isFavoritesToolpack = favoritesToolpack;
    }

    public boolean isFavoritesToolpack() {
        return isFavoritesToolpack;
    }



    public EmptyStateConifg getEmptyStateConifg() {
        return emptyStateConifg;
    }

    public String getBackgroudImage() {
        return backgroudImage;
    }

    public CardsItem.Background getBackground() {
        return background;
    }

    public void setBackground(CardsItem.Background background) {
        this.background = background;
    }

    public String getLottie() {
        return lottie;
    }

    public void setLottie(String lottie) {
        this.lottie = lottie;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public String getTag() {
        return tag;
    }

    public ConfirmationPopup getConfirmationPopup() {
        return confirmationPopup;
    }

    public List<PlansModel.Item> getToolModelList() {
        return toolModelList;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getAction() {
        return action;
    }

    public String getCtaTitle() {
        return ctaTitle;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBackgroudImage(String backgroudImage) {
        this.backgroudImage = backgroudImage;
    }

    public void setCtaTitle(String ctaTitle) {
        this.ctaTitle = ctaTitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToolModel(List<PlansModel.Item> toolModelList) {
        this.toolModelList = toolModelList;
    }

    /**
     * An optional popup attached to the collection: a title, a message, and deny and confirm
     * buttons typed as CardsItem.Buttons. It has getters only, so its values come from the JSON
     * alone.
     */
    public static class ConfirmationPopup implements Serializable{
        @Expose
        @SerializedName(value = "title")
        String title;

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public CardsItem.Buttons getDeny() {
            return deny;
        }

        public CardsItem.Buttons getConfirm() {
            return confirm;
        }

        @Expose
        @SerializedName(value = "message")
        String message;

        @Expose
        @SerializedName(value = "deny")
        CardsItem.Buttons deny;

        @Expose
        @SerializedName(value = "confirm")
        CardsItem.Buttons confirm;
    }

    /**
     * Title, description and image URL read from empty_state_config. Unlike ConfirmationPopup it
     * has setters, so the empty state can also be built in code.
     */
    public static class EmptyStateConifg implements Serializable {
        @Expose
        @SerializedName(value = "description")
        String description;

        @Expose
        @SerializedName(value = "image_url")
        String imageUrl;

        @Expose
        @SerializedName(value = "title")
        String title;

        public void setDescription(String description) {
            this.description = description;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTitle() {
            return title;
        }
    }
}
