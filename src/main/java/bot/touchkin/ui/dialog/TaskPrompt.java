/*
 * Builds a confirmation dialog titled from its arguments. On OK, if the hosting activity
 * implements the menu package's CoachListener, it asks that activity to refresh the chat page.
 */
package bot.touchkin.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import bot.touchkin.R;
import bot.touchkin.ui.menu.CoachListener;

/**
 * Asks before a tool's task starts; on yes the host shows the task it holds on the chat page.
 */
public class TaskPrompt extends DialogFragment {

    /**
     * Arguments go in a Bundle so they survive the fragment being recreated; questionId, taskId
     * and session are stored, yet only the title is read in this class.
     */
    public static TaskPrompt newInstance(String questionId, String taskId, String title, int session) {
        Bundle args = new Bundle();
        args.putString("questionId", questionId);
        args.putString("taskId", taskId);
        args.putString("title", title);
        args.putInt("session", session);
        TaskPrompt prompt = new TaskPrompt();
        prompt.setArguments(args);
        return prompt;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(requireArguments().getString("title"))
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // With a host that lacks CoachListener, OK only closes the dialog; getActivity
                    // returns null after detach, and instanceof on null is false, so no exception
                    // follows.
                    if (getActivity() instanceof CoachListener) {
                        ((CoachListener) getActivity()).refreshChatPage();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
