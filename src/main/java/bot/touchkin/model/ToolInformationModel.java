/*
 * Bundles the data for a tool's information view: a PlansModel.Item with the tool details, a
 * ScienceContent block read from science_behind, and a button text. Gson fills all three, and they
 * are read through getters only.
 */
package bot.touchkin.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ToolInformationModel implements Serializable {

    @Expose
    @SerializedName(value = "tools_information")
    PlansModel.Item toolsInformation;


    @Expose
    @SerializedName(value = "science_behind")
    ScienceContent scienceBehind;


    @Expose
    @SerializedName(value = "button_text")
    private String buttonText;


    public PlansModel.Item getToolsInformation() {
        return toolsInformation;
    }

    public ScienceContent getScienceBehind() {
        return scienceBehind;
    }

    public String getButtonText() {
        return buttonText;
    }
}
