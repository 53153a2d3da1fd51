/*
 * Asks the user to turn on notifications in a dialog whose texts come from TranslationManager and
 * whose buttons are bound to onLaterClick and onEnableClick through the binding. The "don't show
 * again" checkbox writes the inverse of its state to SHOW_NOTIFICATION_CHECK_DIALOG. Enable opens
 * either the app details settings or the "Coach" channel settings, chosen by the "open_settings"
 * argument.
 */
package bot.touchkin.ui.notification_pack;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import base.wysa.db.ContentPreference;

import bot.touchkin.R;
import bot.touchkin.storage.TranslationManager;

import app.databinding.NotificationCheckDialogBinding;

public class NotificationEnableCheckDialog extends DialogFragment {
    Bundle arguments;
    NotificationCheckDialogBinding binding;

    @Override

    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.notification_check_dialog, container, false);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Widens the dialog to the full screen width once its window exists.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Tapping outside does not close the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        // Lets the layout's click bindings call onLaterClick and onEnableClick on this fragment.
        binding.setDialog(this);
        CheckBox checkBox = (CheckBox) binding.doNotAskCheckBox;
        arguments = getArguments();
        bindTexts();
        checkBox.setOnCheckedChangeListener((compoundButton, b) -> {
            saveDontShowAgain(compoundButton,b);
        });
    }

    private void bindTexts() {
        binding.messageText.setText(TranslationManager.getTranslation(getContext(), "enable_notification_popup", R.string.enable_notification_popup));
        binding.doNotAskCheckBox.setText(TranslationManager.getTranslation(getContext(), "don_t_show_again", R.string.don_t_show_again));
        binding.positiveButton.setText(TranslationManager.getTranslation(getContext(), "button_enable", R.string.button_enable));
        binding.negativeButton.setText(TranslationManager.getTranslation(getContext(), "button_later", R.string.button_later));
    }

    private static void saveDontShowAgain(final CompoundButton compoundButton, final boolean b) {
        // Checked stores false, marking the dialog not to show again; unchecking stores true.
        ContentPreference.getInstance().setBoolean(ContentPreference.PreferenceKey.SHOW_NOTIFICATION_CHECK_DIALOG, !b);
    }

    public void onLaterClick(View view) {
        dismiss();
    }

    public void onEnableClick(View view) {
        dismiss();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // When arguments exist they must carry an "open_settings" string. The value
            // "open_app_settings" opens the app details page; any other value opens the
            // notification settings of the "Coach" channel.
            if (bundle.getString("open_settings").equals("open_app_settings")) {
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:bot.touchkin")));

            } else {
                Intent intent = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                            .putExtra(Settings.EXTRA_APP_PACKAGE, requireActivity().getPackageName())
                            .putExtra(Settings.EXTRA_CHANNEL_ID, "Coach");
                }
                // No channel settings screen exists before Android O.
                if (intent != null) {
                    startActivity(intent);
                }
            }
        }
    }
}
