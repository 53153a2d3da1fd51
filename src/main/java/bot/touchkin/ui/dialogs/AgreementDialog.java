/*
 * Shows a full-screen, non-cancelable dialog with the terms text and records the user's
 * acceptance. newInstance puts the version into the arguments and shows the dialog through the
 * overridden show, which commits the transaction and keeps its id. Tapping accept stores the
 * accepted flag and version in ContentPreference, dismisses the dialog, and then
 * sendTermsAcceptance reads that stored version back as the hash to report. The preference write
 * must happen before sendTermsAcceptance runs, or an older hash would be reported.
 */
package bot.touchkin.ui.dialogs;

import androidx.core.graphics.Insets;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import base.wysa.db.ContentPreference;

import bot.touchkin.R;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.TermsConditions;
import bot.touchkin.utils.TermsAcknowledger;
import bot.touchkin.utils.ViewUtils;

public class AgreementDialog extends DialogFragment {
    String tag = AgreementDialog.class.getName();
    private ContentPreference preferences;
    private View rootView;

    private int transactionId;
    /**
     * The hash comes from the stored preference, not the argument, so this depends on
     * acceptAgreement having written it first; signup is left null.
     */
    private void sendTermsAcceptance() {
        TermsConditions termsConditions = new TermsConditions();
        termsConditions.setHash(preferences.getString(ContentPreference.PreferenceKey.ACCEPTED_TERMS_VERSION));
        termsConditions.setSignup(null);
        ChatApplication.logEventByName("UPDATED_TERMS_PP_ACCEPTED");
        TermsAcknowledger.acceptTerms(termsConditions, "TOC_DIALOG");
    }

    private void acceptAgreement() {
        // Arguments exist only when the dialog was built through newInstance.
        String version = getArguments().getString("AGREEMENT_VERSION");
        preferences.putBoolean(ContentPreference.PreferenceKey.ACCEPTED_VERSION_TERMS, true);
        preferences.putString(ContentPreference.PreferenceKey.ACCEPTED_TERMS_VERSION, version);
        // Allowing state loss lets acceptance go through even after the activity has saved its
        // state, where a plain dismiss would throw.
        dismissAllowingStateLoss();
        sendTermsAcceptance();
    }
    /**
     * Pads the top and bottom by the system bar insets while keeping the existing left and right
     * padding, and returns the insets unconsumed.
     */
    private static WindowInsetsCompat applyWindowInsets(final View v, final WindowInsetsCompat insets) {
        final Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(v.getPaddingLeft(), systemBars.top, v.getPaddingRight(), systemBars.bottom);
        return insets;
    }
    private void onAcceptClicked(View view) {
        acceptAgreement();
    }
    public static AgreementDialog newInstance(FragmentManager fragmentManager, String version) {
        AgreementDialog dialogFragment = new AgreementDialog();
        Bundle args = new Bundle();
        args.putString("AGREEMENT_VERSION", version);
        dialogFragment.setArguments(args);
        // Back presses and outside touches do not close it, so the accept button is the only way
        // out.
        dialogFragment.setCancelable(false);
        dialogFragment.show(fragmentManager.beginTransaction(), "AgreementDialog");
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set the style to full screen
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

    }

    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);

        // The commit is asynchronous; the returned id identifies the back-stack entry.
        transactionId = transaction.commit();
        return transactionId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_terms, container, false);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> applyWindowInsets(v, insets));
        // preferences is set only here, so acceptAgreement relies on the view having been created.
        preferences = ContentPreference.getInstance();
        TextView title = rootView.findViewById(R.id.terms_title);
        TextView body = rootView.findViewById(R.id.body);
        // The terms string is HTML; LinkMovementMethod makes its links tappable.
        body.setText(Html.fromHtml(getString(R.string.terms_and_conditions_or_text)));
        body.setMovementMethod(LinkMovementMethod.getInstance());
        ViewUtils.applyBodyFont(title);

        rootView.findViewById(R.id.accept_button).setOnClickListener(this::onAcceptClicked);

        return rootView;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onStart() {
        super.onStart();
        Dialog d = getDialog();
        if (d != null) {
            // Dialog windows wrap their content by default; this stretches the window to fill the
            // screen.
            d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }


}
