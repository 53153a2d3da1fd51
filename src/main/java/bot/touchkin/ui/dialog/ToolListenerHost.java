/*
 * A single callback that hands the host a picked PlanOption.Tool, with a flag saying whether a
 * prompt comes first.
 */
package bot.touchkin.ui.dialog;

import bot.touchkin.model.PlanOption;

/**
 * The screen that opens a tool the user picked, with or without a prompt first.
 */
public interface ToolListenerHost {

    interface ToolSelectListener {
        void openTask(PlanOption.Tool tool, boolean showPrompt);
    }
}
