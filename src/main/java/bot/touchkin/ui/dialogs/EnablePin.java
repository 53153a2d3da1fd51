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

import effects.ShimmerHelper;

public class EnablePin extends DialogFragment {


    private View rootView;

    private ViewGroup container;
    private int fragmentId;

    private void onOkClicked(DialogInterface v, int id) {
        v.dismiss();
        k3();
    }

    private void onEnableClicked(View v) {
        requestScreenLock();
    }

    private void onLaterClicked(View v) {
        ChatApplication.logEventByName("SCREEN_LOCK_LATER");
        ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.SYSTEM_LOCK_ENABLE_LATER, true);
        showMessageDialog("No worries! You can always enable your phone’s pin, pattern or password for Calmly by going to the Calmly settings and clicking on 'Enable Screen lock'");
    }

    private void onNoThanksClicked(View v) {
        k3();
    }

    void showMessageDialog(String msg) {
        if (W() != null) {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(W(), R.style.AlertDialogTheme);
            alertDialog.f(msg);
            alertDialog.b(true);
            alertDialog.i(TranslationManager.getTranslation(W(), "ok", R.string.ok), this::onOkClicked);
            AlertDialog dialog = alertDialog.create();
            dialog.show();
        }
    }

    @Override
    public void H1(@Nullable Bundle savedInstanceState) {
        super.H1(savedInstanceState);
    }

    void requestScreenLock() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            KeyguardManager km = (KeyguardManager) W().getSystemService(W().KEYGUARD_SERVICE);
            if (km == null || !km.isKeyguardSecure()) {
                Toast.makeText(W(), R.string.text_screen_lock_warning_note, Toast.LENGTH_SHORT).show();
            } else {
                // Ask the system to confirm the device credential; the activity handles the result
                Intent intent = km.createConfirmDeviceCredentialIntent(W().getString(R.string.screen_lock_prompt_title),
                        W().getString(R.string.screen_lock_prompt_description));
                W().startActivityForResult(intent, 5634);
            }
        }
        k3();
    }

    public int showIn(FragmentTransaction manager, String tag) {
        manager.add(this, tag);
        this.fragmentId = manager.j();
        return fragmentId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        n3().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        n3().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rootView = inflater.inflate(R.layout.lay_enable_pin, null);

        this.container = W().findViewById(R.id.shimmer_view_container);

        ShimmerHelper.with(W()).intensity(5).scale(1).applyTo(this.container);

        View enablePin = rootView.findViewById(R.id.btn_enable_pin);
        enablePin.setOnClickListener(v -> onEnableClicked(v));
        View laterPin = rootView.findViewById(R.id.btn_later);
        laterPin.setOnClickListener(v -> onLaterClicked(v));

        TextView title = rootView.findViewById(R.id.title);
        TextView description = rootView.findViewById(R.id.description);
        TextView btnLater = rootView.findViewById(R.id.btn_later);

        if(AppUtils.hasLockPin()){
            title.setText("Update your current pin to your phone's pin");
            description.setText("Keep your conversation private by enabling your phone’s pin, pattern or password for Calmly.");
            btnLater.setText("No thanks");
        }



        rootView.setOnClickListener(v -> onNoThanksClicked(v));

        return rootView;

    }

    @Override
    public void M1() {
        super.M1();
        if (null != container) {
            ShimmerHelper.remove(container);
        }
    }

    @Override
    public void O1() {
        super.O1();
    }

    @Override
    public void e2() {
        super.e2();
        Window window = n3().getWindow();
        if (window != null)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
