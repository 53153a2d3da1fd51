package bot.touchkin.model;

import java.io.Serializable;

import json.Exposed;
import json.JsonField;

/**
 * Content for a tool information screen. Each field is null when its JSON key is absent.
 */
public class ToolInformationModel implements Serializable {

    @Exposed
    @JsonField(value = "tools_information")
    PlansModel.Item toolsInformation;


    @Exposed
    @JsonField(value = "science_behind")
    ScienceContent scienceBehind;


    @Exposed
    @JsonField(value = "button_text")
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
