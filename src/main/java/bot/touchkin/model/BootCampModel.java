/*
 * Holds a plan listing parsed from JSON: lists of current, recommended and other plans, a
 * plan_journey list, a call-to-action plan, purchase options as CoachPack entries, and several
 * header and button texts. The getters for the three plan lists guard against absent keys.
 * getCurrent also marks every plan it returns as current, so callers can rely on isCurrent for
 * those items whatever the JSON said.
 */
package bot.touchkin.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BootCampModel implements Serializable {

    @Expose
    @SerializedName("subtitle")
    String subtitle;

    @Expose
    @SerializedName("current")
    List<BootCampPlansModel> current;

    @Expose
    @SerializedName("other")
    List<BootCampPlansModel> others;

    @Expose
    @SerializedName("recommended")
    List<BootCampPlansModel> recommended;

    /**
     * Unlike the other lists, this one starts empty, so getHowItWorks returns an empty list rather
     * than null when plan_journey is missing.
     */
    @Expose
    @SerializedName("plan_journey")
    List<BootCampPlansModel> howItWorks = new ArrayList<>();

    @Expose
    @SerializedName("cta")
    PlanDetailsModel cta;

    @Expose
    @SerializedName("title")
    String title;

    @Expose
    @SerializedName("tools_header")
    String toolsHeader;

    @Expose
    @SerializedName("trial_button_text")
    String trial_button_text;

    @Expose
    @SerializedName("purchase_button")
    String purchase_button;

    @Expose
    @SerializedName("pricing_tag")
    String pricingButtonTag;

    @Expose
    @SerializedName("purchase_options")
    ArrayList<CoachPack> coachPacks;

    public ArrayList<CoachPack> getCoachPacks() {
        return coachPacks;
    }

    public PlanDetailsModel getCta() {
        return cta;
    }

    /**
     * Replaces a missing list with a new empty one and stores it. On every call it then sets
     * current to true on each item, so a plan parsed with current false reads true once fetched
     * through here. The returned list is the field itself.
     */
    public List<BootCampPlansModel> getCurrent() {
        if (current == null)
            current = new ArrayList<>();

        for (BootCampPlansModel bootCampPlansModel : current) {
            bootCampPlansModel.setCurrent(true);
        }

        return current;
    }

    public List<BootCampPlansModel> getHowItWorks() {
        return howItWorks;
    }

    /**
     * When others is null, a new empty list is returned but not stored, so adding to it leaves the
     * model unchanged. A parsed list is returned as it is.
     */
    public List<BootCampPlansModel> getOthers() {
        return others == null ? new ArrayList<>() : others;
    }

    public String getPricingButtonTag() {
        return pricingButtonTag;
    }

    public String getPurchase_button() {
        return purchase_button;
    }

    /**
     * Handles null the same way as getOthers.
     */
    public List<BootCampPlansModel> getRecommended() {
        return recommended == null ? new ArrayList<>() : recommended;
    }

    public String getSubTitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getToolsHeader() {
        return toolsHeader;
    }

    public String getTrial_button_text() {
        return trial_button_text;
    }

    public void setCoachPacks(ArrayList<CoachPack> coachPacks) {
        this.coachPacks = coachPacks;
    }

    public void setCta(PlanDetailsModel cta) {
        this.cta = cta;
    }

    public void setCurrent(List<BootCampPlansModel> current) {
        this.current = current;
    }

    /**
     * Writes title, the same field that getTitle returns.
     */
    public void setHeader(String header) {
        this.title = header;
    }

    public void setHowItWorks(List<BootCampPlansModel> howItWorks) {
        this.howItWorks = howItWorks;
    }

    public void setOthers(List<BootCampPlansModel> others) {
        this.others = others;
    }

    public void setPricingButtonTag(String pricingButtonTag) {
        this.pricingButtonTag = pricingButtonTag;
    }

    public void setPurchase_button(String purchase_button) {
        this.purchase_button = purchase_button;
    }

    public void setRecommended(List<BootCampPlansModel> recommended) {
        this.recommended = recommended;
    }

    public void setSubTitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTrial_button_text(String trial_button_text) {
        this.trial_button_text = trial_button_text;
    }

    /**
     * A purchase option carrying every PlanDetailsModel field plus period, which is read from the
     * index key.
     */
    public static class CoachPack extends PlanDetailsModel implements Serializable {
        @Expose
        @SerializedName("index")
        int period;

        public int getPeriod() {
            return period;
        }

        public void setPeriod(int period) {
            this.period = period;
        }
    }

}
