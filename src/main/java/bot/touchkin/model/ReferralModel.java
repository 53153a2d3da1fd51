/*
 * Holds a referral screen response parsed by Gson on top of ResponseModel, so it also gets the
 * base status, message, title, referrer and logged-out keys. It adds a referral code, redeemable
 * text, a list of Instruction steps, a share text, an animation URL, a redeem popup (Celebration),
 * a Cta, and RewardDetails. Each Progress entry in RewardDetails carries a state string. getTitle
 * and setTitle work on the base class's popupTitle, which Gson fills from the "title" key.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReferralModel extends ResponseModel implements Serializable {

    /**
     * A String, not a number or flag, kept exactly as received.
     */
    @SerializedName(value = "redeemable")
    @Expose
    private String redeemable;
    @SerializedName(value = "referralCode")
    @Expose
    private String referralCode;
    /**
     * Null when the key is absent; callers must check before iterating.
     */
    @SerializedName(value = "instructions")
    @Expose
    private List<Instruction> instructions = null;
    /**
     * Read from "lottie_url".
     */
    @SerializedName(value = "lottie_url")
    @Expose
    private String lottie;
    /**
     * Read from "redeem_popup"; null when the response has no popup.
     */
    @SerializedName(value = "redeem_popup")
    @Expose
    private Celebration celebration;
    /**
     * Inside this class, Cta means the nested ReferralModel.Cta below, which takes precedence over
     * any package-level Cta.
     */
    @SerializedName(value = "cta")
    @Expose
    private Cta cta;
    @SerializedName(value = "share_text")
    @Expose
    private String shareText;
    @SerializedName(value = "reward_details")
    @Expose
    private RewardDetails rewardDetails;

    public String getRedeemable() {
        return redeemable;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public List<Instruction> getInstructions() {
        return instructions;
    }

    public String getLottie() {
        return lottie;
    }

    public Celebration getCelebration() {
        return celebration;
    }

    public Cta getCta() {
        return cta;
    }

    public String getShareText() {
        return shareText;
    }

    public RewardDetails getRewardDetails() {
        return rewardDetails;
    }

    public void setRedeemable(String redeemable) {
        this.redeemable = redeemable;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public void setInstructions(List<Instruction> instructions) {
        this.instructions = instructions;
    }

    public void setLottie(String lottie) {
        this.lottie = lottie;
    }

    public void setCelebration(Celebration celebration) {
        this.celebration = celebration;
    }

    public void setCta(Cta cta) {
        this.cta = cta;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setRewardDetails(RewardDetails rewardDetails) {
        this.rewardDetails = rewardDetails;
    }

    /**
     * This class has no title field of its own; the title is ResponseModel's popupTitle, read from
     * JSON "title".
     */
    public String getTitle() {
        return super.getPopupTitle();
    }

    /**
     * Writes the package-private popupTitle field directly, so getTitle and getPopupTitle both
     * return the new value afterwards.
     */
    public void setTitle(String title) {
        this.popupTitle = title;
    }

    /**
     * One instruction step, with a message, an optional code and subtitle, and a copy flag.
     */
    public static class Instruction implements Serializable {

        @SerializedName(value = "message")
        @Expose
        private String message;
        @SerializedName(value = "code")
        @Expose
        private String code;
        /**
         * Boxed, so it is null when "copy" is missing. Unboxing getCopy() into a boolean then
         * throws NullPointerException; Boolean.TRUE.equals(getCopy()) avoids that.
         */
        @SerializedName(value = "copy")
        @Expose
        private Boolean copy;
        @SerializedName(value = "subtitle")
        @Expose
        private String subtitle;

        public String getMessage() {
            return message;
        }

        public String getCode() {
            return code;
        }

        public Boolean getCopy() {
            return copy;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCopy(Boolean copy) {
            this.copy = copy;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }
    }

    /**
     * Button data with a type, a title, and a second title read from "alternate_title".
     */
    public static class Cta implements Serializable {

        @SerializedName(value = "type")
        @Expose
        private String type;
        @SerializedName(value = "title")
        @Expose
        private String title;
        @SerializedName(value = "alternate_title")
        @Expose
        private String alternativeTitle;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getAlternativeTitle() {
            return alternativeTitle;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setAlternativeTitle(String alternativeTitle) {
            this.alternativeTitle = alternativeTitle;
        }
    }

    public static class Celebration implements Serializable {

        @SerializedName(value = "title")
        @Expose
        private String title;
        /**
         * Read from "subtitle" but exposed as description.
         */
        @SerializedName(value = "subtitle")
        @Expose
        private String description;
        @SerializedName(value = "animation")
        @Expose
        private String animation;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getAnimation() {
            return animation;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setAnimation(String animation) {
            this.animation = animation;
        }
    }

    /**
     * A message plus a list of Progress entries; the list is null when "progress" is absent.
     */
    public static class RewardDetails implements Serializable {

        @SerializedName(value = "message")
        @Expose
        private String message;
        @SerializedName(value = "progress")
        @Expose
        private List<Progress> progress = null;

        public String getMessage() {
            return message;
        }

        public List<Progress> getProgress() {
            return progress;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setProgress(List<Progress> progress) {
            this.progress = progress;
        }
    }

    /**
     * Holds only the raw state string; this class gives it no meaning.
     */
    public static class Progress implements Serializable {

        @SerializedName(value = "state")
        @Expose
        private String state;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
