/*
 * Shows a root-detected alert after logging a ROOT_DETECTED event. Back presses and outside taps
 * cannot dismiss it, so the user must pick either of its two buttons. The support button opens an
 * email chooser prefilled with device details and leaves the activity running. Exit finishes the
 * activity that was passed in.
 */
package bot.touchkin.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import bot.touchkin.R;
import bot.touchkin.application.ChatApplication;

import java.util.Locale;

public abstract class RootDetectedDialog {

    /**
     * Both handlers take the dialog and button index to fit the listener shape, but use only the
     * activity.
     */
    private static void onEmailSupportClicked(Activity activity, DialogInterface dialogInterface, int i) {
        sendSupportEmail(activity);
    }

    private static void onExitClicked(Activity activity, DialogInterface dialogInterface, int i) {
        activity.finish();
    }

    private static void sendSupportEmail(Activity activity) {
        Intent emailSelectorIntent = new Intent(Intent.ACTION_SENDTO);
        // The mailto: SENDTO selector limits matching apps to email clients, while the ACTION_SEND
        // intent still carries the address, subject and body.
        emailSelectorIntent.setData(Uri.parse("mailto:"));

        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@vendor.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Customer Support ");
        // support_content must take three format arguments in this order: the integer 914, the SDK
        // level and the manufacturer plus model text. Locale.ENGLISH keeps the digits ASCII on any
        // device locale.
        emailIntent.putExtra(Intent.EXTRA_TEXT, String.format(Locale.ENGLISH, activity.getString(R.string.support_content), 914, Build.VERSION.SDK_INT, Build.MANUFACTURER + " " + Build.MODEL));
        emailIntent.setSelector(emailSelectorIntent);

       activity.startActivity(Intent.createChooser(emailIntent, "Send email..."));


    }

    public static void showRootDetectedDialog(Activity activity) {
        ChatApplication.logEventByName("ROOT_DETECTED");
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.MyDialogTheme);
        // Tapping either button also dismisses the dialog, because AlertDialog buttons close it
        // after their listener runs.
        alertDialogBuilder
                .setCancelable(false)
                .setTitle(activity.getResources().getString(R.string.root_detected))
                .setMessage(activity.getResources().getString(R.string.root_detected_content))
                .setPositiveButton(activity.getResources().getString(R.string.support_email), (dialog, id) -> onEmailSupportClicked(activity, dialog, id))
                .setNegativeButton(activity.getResources().getString(R.string.exit), (dialog, id) -> onExitClicked(activity, dialog, id));
        alertDialogBuilder.create().show();
    }
}
