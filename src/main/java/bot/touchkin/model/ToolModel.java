package bot.touchkin.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import json.Exposed;
import json.JsonField;

/**
 * A tool pack: its tools, display texts, popup, empty-state and background settings.
 */
public class ToolModel implements Serializable {
    @Exposed
    @JsonField(value = "tools")
    List<PlansModel.Item> toolModelList = new ArrayList<>();
    /**
     * The JSON key "author" fills this field, exposed as subtitle.
     */
    @Exposed
    @JsonField(value = "author")
    String subtitle;
    /**
     * This has no JSON mapping. It is set only through setBackgroudImage.
     */
    String backgroudImage;

    @Exposed
    @JsonField(value = "title")
    String title;

    @Exposed
    @JsonField(value = "tag")
    String tag;

    @Exposed
    @JsonField(value = "action")
    String action;

    @Exposed
    @JsonField(value = "cta_title")
    String ctaTitle;

    @Exposed
    @JsonField(value = "empty_state_config")
    EmptyStateConifg emptyStateConifg;

    /**
     * The key "hide_unlock" fills this field, so isUnlocked returns the hide_unlock flag as sent.
     */
    @Exposed
    @JsonField(value = "hide_unlock")
    boolean unlocked;

    /**
     * This is boxed so a missing key stays null. isHideFav maps null to false.
     */
    @Exposed
    @JsonField(value = "hide_favorite")
    Boolean hideFav;

    /**
     * The return type is Boolean, but the value is never null.
     */
    public Boolean isHideFav() {
        return hideFav != null ? hideFav : false;
    }

    @Exposed
    @JsonField(value = "confirmation_popup")
    ConfirmationPopup confirmationPopup;

    @Exposed
    @JsonField(value = "background")
    CardsItem.Background background;
    @Exposed
    @JsonField(value = "lottie")
    String lottie;

    /**
     * The key "favorites_toolpack" fills this field. It can also be changed locally through
     * setFavoritesToolpack.
     */
    @Exposed
    @JsonField(value = "favorites_toolpack")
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
     * A confirmation dialog: title, message, and deny and confirm buttons. Every field is null
     * when absent.
     */
    public static class ConfirmationPopup implements Serializable{
        @Exposed
        @JsonField(value = "title")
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

        @Exposed
        @JsonField(value = "message")
        String message;

        @Exposed
        @JsonField(value = "deny")
        CardsItem.Buttons deny;

        @Exposed
        @JsonField(value = "confirm")
        CardsItem.Buttons confirm;
    }

    /**
     * Title, description and image shown when the pack has no items. The setters allow building
     * one locally.
     */
    public static class EmptyStateConifg implements Serializable {
        @Exposed
        @JsonField(value = "description")
        String description;

        @Exposed
        @JsonField(value = "image_url")
        String imageUrl;

        @Exposed
        @JsonField(value = "title")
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
