/*
 * Opens WysaChatActivity as soon as it is created and then dismisses itself. Code that shows it as
 * a dialog ends up on the chat activity instead.
 */
package bot.touchkin.ui.fragments;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import bot.touchkin.ui.chat.WysaChatActivity;

/**
 * Stands in for the old bot chat dialog: shown over another screen, it opens the bot chat
 * (WysaChatActivity, whose chat fragment needs that activity as its host) and goes away.
 */
public class ChatFragment extends DialogFragment {

    public static ChatFragment newInstance() {
        return new ChatFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(requireContext(), WysaChatActivity.class));
        // Dismissing right after the launch keeps no empty dialog behind once the chat activity is
        // on top.
        dismiss();
    }
}
