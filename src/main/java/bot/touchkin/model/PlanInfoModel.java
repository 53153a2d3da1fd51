/*
 * Holds a title, a plan description, a disclaimer, an intro-eligibility flag and two untyped
 * lists, banner items and plans. No field carries @Expose, so a Gson built to require it reads
 * none of them.
 */
package bot.touchkin.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PlanInfoModel implements Serializable {

    /**
     * With element type Object, Gson turns each JSON object into a map and each number into a
     * Double, so callers must convert entries themselves; plans below works the same way.
     */
    @SerializedName("banner_items")
    private List<Object> bannerItems;
    @SerializedName("disclaimer_text")
    private String disclaimerText;
    /**
     * Primitive, so false when the key is missing.
     */
    @SerializedName("intro_eligible")
    private boolean introEligible;
    @SerializedName("plan_description")
    private String planDescription;
    @SerializedName("plans")
    private List<Object> plans;
    @SerializedName("title")
    private String title;

    public List<Object> getBannerItems() {
        return bannerItems;
    }

    public String getDisclaimerText() {
        return disclaimerText;
    }

    public String getPlanDescription() {
        return planDescription;
    }

    public List<Object> getPlans() {
        return plans;
    }

    public String getTitle() {
        return title;
    }

    public boolean isIntroEligible() {
        return introEligible;
    }

    public void setBannerItems(List<Object> bannerItems) {
        this.bannerItems = bannerItems;
    }

    public void setDisclaimerText(String disclaimerText) {
        this.disclaimerText = disclaimerText;
    }

    public void setIntroEligible(boolean introEligible) {
        this.introEligible = introEligible;
    }

    public void setPlanDescription(String planDescription) {
        this.planDescription = planDescription;
    }

    public void setPlans(List<Object> plans) {
        this.plans = plans;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
