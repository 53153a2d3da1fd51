/*
 * Shows a full-screen, title-less dialog that asks the user to guard the app with the device's own
 * screen lock, and blurs a view of the hosting activity behind it. onCreateView inflates the
 * layout, blurs the activity's shimmer container and wires the buttons. The enable button checks
 * the keyguard and, when a secure lock exists, has the activity start the system credential prompt
 * before the dialog closes. The later button stores a preference and shows a message whose OK
 * button closes both windows. onDestroy removes the blur from the container saved in onCreateView.
 */
package bot.touchkin.ui.dialogs;

import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import base.wysa.db.ContentPreference;

import bot.touchkin.R;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.utils.AppUtils;

import jp.wasabeef.blurry.Blurry;

public class EnablePin extends DialogFragment {


    private View rootView;

    /**
     * Activity view that is blurred in onCreateView, kept so onDestroy can remove that same blur;
     * when it is null, onDestroy skips the removal.
     */
    private ViewGroup container;
    private int fragmentId;

    /**
     * Positive button of the message alert: it dismisses that alert first and then this fragment,
     * so one tap closes both.
     */
    private void onOkClicked(DialogInterface v, int id) {
        v.dismiss();
        dismiss();
    }

    private void onEnableClicked(View v) {
        requestScreenLock();
    }

    /**
     * The later flag is written before the message is built, so it is stored even when the
     * fragment has detached and no message appears.
     */
    private void onLaterClicked(View v) {
        ChatApplication.logEventByName("SCREEN_LOCK_LATER");
        ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.SYSTEM_LOCK_ENABLE_LATER, true);
        showMessageDialog("No worries! You can always enable your phone’s pin, pattern or password for Calmly by going to the Calmly settings and clicking on 'Enable Screen lock'");
    }

    private void onNoThanksClicked(View v) {
        dismiss();
    }

    /**
     * Builds and shows the alert only while the fragment is attached; when getActivity() is null
     * nothing appears and this dialog stays open.
     */
    void showMessageDialog(String msg) {
        if (getActivity() != null) {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
            alertDialog.setMessage(msg);
            alertDialog.setCancelable(true);
            alertDialog.setPositiveButton(TranslationManager.getTranslation(getActivity(), "ok", R.string.ok), this::onOkClicked);
            AlertDialog dialog = alertDialog.create();
            dialog.show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * On API 21+, a missing KeyguardManager or a device without a secure lock only gets a warning
     * toast. Otherwise the prompt is started through the activity rather than the fragment, so the
     * result with request code 5634 goes to the activity's onActivityResult. In every case, older
     * APIs included, the dialog then dismisses itself.
     */
    void requestScreenLock() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            KeyguardManager km = (KeyguardManager) getActivity().getSystemService(getActivity().KEYGUARD_SERVICE);
            if (km == null || !km.isKeyguardSecure()) {
                Toast.makeText(getActivity(), R.string.text_screen_lock_warning_note, Toast.LENGTH_SHORT).show();
            } else {
                // Ask the system to confirm the device credential; the activity handles the result
                Intent intent = km.createConfirmDeviceCredentialIntent(getActivity().getString(R.string.screen_lock_prompt_title),
                        getActivity().getString(R.string.screen_lock_prompt_description));
                getActivity().startActivityForResult(intent, 5634);
            }
        }
        dismiss();
    }

    /**
     * Adds this dialog through the caller's transaction and commits it, returning the commit id;
     * the transaction is committed here, so the caller must not commit it again.
     */
    public int showIn(FragmentTransaction manager, String tag) {
        manager.add(this, tag);
        this.fragmentId = manager.commit();
        return fragmentId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The no-title feature is requested here, before the dialog's content is set, because
        // window features can't be requested after content exists.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rootView = inflater.inflate(R.layout.lay_enable_pin, null);

        this.container = getActivity().findViewById(R.id.shimmer_view_container);

        Blurry.with(getActivity()).radius(5).sampling(1).onto(this.container);

        View enablePin = rootView.findViewById(R.id.btn_enable_pin);
        enablePin.setOnClickListener(v -> onEnableClicked(v));
        View laterPin = rootView.findViewById(R.id.btn_later);
        laterPin.setOnClickListener(v -> onLaterClicked(v));

        TextView title = rootView.findViewById(R.id.title);
        TextView description = rootView.findViewById(R.id.description);
        TextView btnLater = rootView.findViewById(R.id.btn_later);

        // When the app already has its own lock pin, the text asks the user to replace it, and the
        // later button reads 'No thanks' but still runs onLaterClicked.
        if(AppUtils.hasLockPin()){
            title.setText("Update your current pin to your phone's pin");
            description.setText("Keep your conversation private by enabling your phone’s pin, pattern or password for Calmly.");
            btnLater.setText("No thanks");
        }



        // A tap on the root view outside the buttons dismisses the dialog without storing any
        // preference.
        rootView.setOnClickListener(v -> onNoThanksClicked(v));

        return rootView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != container) {
            Blurry.delete(container);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is resized here, once the dialog exists, so the transparent root covers the
        // whole screen.
        Window window = getDialog().getWindow();
        if (window != null)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
