/*
 * Extends PlanDetailsModel with a plan's duration, progress value and text, a current flag and a
 * two-color gradient. Several getters and setters override the parent's and work on fields the
 * parent declares. viewType is declared here.
 */
package bot.touchkin.model;

import android.graphics.Color;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BootCampPlansModel extends PlanDetailsModel {

    @Expose
    @SerializedName("duration")
    String duration;

    @Expose
    @SerializedName("progress")
    int progress;

    @Expose
    @SerializedName("progress_text")
    String progress_text;

    /**
     * Set from the JSON current key, and also forced to true by BootCampModel.getCurrent for plans
     * in the current list.
     */
    @Expose
    @SerializedName("current")
    boolean current;

    @Expose
    @SerializedName(value = "gradientColor")
    String[] gradientColor;

    String viewType;


    public String getDuration() {
        return duration;
    }

    @Override
    public String getDuration_text() {
        return duration_text;
    }

    /**
     * Parses the first two entries with Color.parseColor, which throws IllegalArgumentException on
     * a string it cannot parse. An array with fewer than two entries throws
     * ArrayIndexOutOfBoundsException, and entries past the second are ignored. With no
     * gradientColor key, a fixed pair of colors is returned.
     */
    public int[] getGradientColor() {
        return gradientColor != null ?
                new int[]{Color.parseColor(gradientColor[0]), Color.parseColor(gradientColor[1])} :
                new int[]{0xFF616261, 0xFF131313};
    }

    public int getProgress() {
        return progress;
    }

    public String getProgress_text() {
        return progress_text;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getViewType() {
        return viewType;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    @Override
    public void setDuration_text(String duration_text) {
        this.duration_text = duration_text;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setProgress_text(String progress_text) {
        this.progress_text = progress_text;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setViewType(String viewType) {
        this.viewType = viewType;
    }
}
