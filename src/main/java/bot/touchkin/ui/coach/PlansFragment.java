/*
 * Builds a dialog with only OK and Cancel buttons. OK starts ConversionPlans with the extra source
 * set to "coach", and Cancel just closes the dialog.
 */
package bot.touchkin.ui.coach;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import bot.touchkin.R;
import bot.touchkin.ui.onboarding.v2.ConversionPlans;

/**
 * The coach drawer's "all plans": asks, then opens the plan screen.
 */
public class PlansFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // The activity is looked up when OK is tapped, not when the dialog is built,
                    // and requireActivity throws if the fragment has detached by then.
                    Intent intent = new Intent(requireActivity(), ConversionPlans.class);
                    intent.putExtra("source", "coach");
                    startActivity(intent);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
