/*
 * Keeps the attaching context as a settings listener when it implements one. The SOS button then
 * opens an SosDialog, and the settings button goes to that listener.
 */
package bot.touchkin.ui.coach;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import bot.touchkin.ui.onboarding.SosDialog;
import bot.touchkin.ui.settings.SettingsScreen;

/**
 * The coach feed of R.layout.fragment_coach_feed, whose binding calls back its SOS and settings
 * buttons here, as TodayFragment does for the feed tab.
 */
public class CoachFeedFragment extends Fragment {

    private SettingsScreen.SettingsListener settingsListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that doesn't implement SettingsListener leaves the field null, so settings clicks
        // do nothing.
        if (context instanceof SettingsScreen.SettingsListener) {
            settingsListener = (SettingsScreen.SettingsListener) context;
        }
    }

    public void onSosClicked(View view) {
        // Shown through the child fragment manager, which ties the dialog to this fragment rather
        // than to the activity, under the tag "sos".
        new SosDialog().show(getChildFragmentManager().beginTransaction(), "sos");
    }

    public void onSettingsClicked(View view) {
        if (settingsListener != null) {
            // The view argument is ignored, and the value passed is always true.
            settingsListener.onDataSharingChanged(true);
        }
    }
}
