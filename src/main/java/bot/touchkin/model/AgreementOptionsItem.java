/*
 * Gson model for one agreement option. Type and text are read-only after parsing, while selected
 * is the one field the app can write back as the user ticks the option.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One option of an agreement (a required check box or a plain row) that the user ticks.
 */
public class AgreementOptionsItem implements Serializable {

    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("text")
    private String text;
    /**
     * A primitive, so a reply without the key gives false.
     */
    @Expose
    @SerializedName("selected")
    private boolean selected;

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
