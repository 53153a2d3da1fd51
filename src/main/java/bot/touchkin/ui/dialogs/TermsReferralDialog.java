/*
 * Shows the partner terms dialog full screen. As soon as the view is created, it passes
 * PARTNER_TERMS_AGREED with true to ContentPreference.f().n. Decline passes false instead,
 * dismisses the dialog and calls the host's onDone. The terms link opens PrivacyAndTermsActivity
 * with QUERY set to "partner" and leaves the dialog showing.
 */
package bot.touchkin.ui.dialogs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import base.wysa.db.ContentPreference;

import bot.touchkin.R;
import bot.touchkin.ui.onboarding.PrivacyAndTermsActivity;
import bot.touchkin.utils.DoneCallback;

/**
 * Partner terms dialog. The host context must implement DoneCallback, or onAttach throws
 * ClassCastException.
 */
public class TermsReferralDialog extends DialogFragment {
    /**
     * Holds the class name; nothing in this class reads it.
     */
    private String TAG = TermsReferralDialog.class.getName();
    DoneCallback callback;
    private View rootView;
    private TextView declineButton, viewTermsButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (DoneCallback) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Runs before any button press, each time the view is created. Only the decline handler
        // passes false.
        ContentPreference.f().n(ContentPreference.PreferenceKey.PARTNER_TERMS_AGREED, true);
        rootView = inflater.inflate(R.layout.dialog_referral_tems, container, false);
        declineButton = (TextView) rootView.findViewById(R.id.privacy_policy_decline);

        viewTermsButton = (TextView) rootView.findViewById(R.id.partner_terms_link);


        declineButton.setOnClickListener(this::onDeclineClick);
        viewTermsButton.setOnClickListener(this::onViewTermsClick);
        return rootView;
    }

    private void onDeclineClick(View view) {
        // Reset before dismiss() and onDone, so the callback sees false.
        ContentPreference.f().n(ContentPreference.PreferenceKey.PARTNER_TERMS_AGREED, false);
        // dismiss() comes before onDone, so the dialog is already leaving when the host is called.
        dismiss();
        callback.onDone();
    }

    /**
     * The dialog stays in place under the started activity.
     */
    private void onViewTermsClick(View view) {
        Intent intent = new Intent(getActivity(), PrivacyAndTermsActivity.class);
        intent.putExtra("QUERY", "partner");
        startActivity(intent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onStart() {
        super.onStart();
        // super.onStart shows the dialog first, and the window is then stretched to fill the
        // screen.
        final Window window = getDialog().getWindow();
        if (window != null)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }


}
