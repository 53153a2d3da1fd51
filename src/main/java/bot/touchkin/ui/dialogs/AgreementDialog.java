package bot.touchkin.ui.dialogs;

import B.f_2;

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
    private void sendTermsAcceptance() {
        TermsConditions termsConditions = new TermsConditions();
        termsConditions.setHash(preferences.getString(ContentPreference.PreferenceKey.ACCEPTED_TERMS_VERSION));
        termsConditions.setSignup(null);
        ChatApplication.logEventByName("UPDATED_TERMS_PP_ACCEPTED");
        TermsAcknowledger.acceptTerms(termsConditions, "TOC_DIALOG");
    }

    private void acceptAgreement() {
        String version = h0().getString("AGREEMENT_VERSION");
        preferences.putBoolean(ContentPreference.PreferenceKey.ACCEPTED_VERSION_TERMS, true);
        preferences.putString(ContentPreference.PreferenceKey.ACCEPTED_TERMS_VERSION, version);
        l3();
        sendTermsAcceptance();
    }
    private static WindowInsetsCompat applyWindowInsets(final View v, final WindowInsetsCompat insets) {
        final f_2 systemBars = insets.f(WindowInsetsCompat.Type.d());
        v.setPadding(v.getPaddingLeft(), systemBars.b, v.getPaddingRight(), systemBars.d);
        return insets;
    }
    private void onAcceptClicked(View view) {
        acceptAgreement();
    }
    public static AgreementDialog newInstance(FragmentManager fragmentManager, String version) {
        AgreementDialog dialogFragment = new AgreementDialog();
        Bundle args = new Bundle();
        args.putString("AGREEMENT_VERSION", version);
        dialogFragment.S2(args);
        dialogFragment.v3(false);
        dialogFragment.show(fragmentManager.p(), "AgreementDialog");
        return dialogFragment;
    }

    @Override
    public void H1(Bundle savedInstanceState) {
        super.H1(savedInstanceState);
        // set the style to full screen
        x3(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

    }

    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);

        transactionId = transaction.j();
        return transactionId;
    }

    @Override
    public View L1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        n3().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_terms, container, false);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> applyWindowInsets(v, insets));
        preferences = ContentPreference.getInstance();
        TextView title = rootView.findViewById(R.id.terms_title);
        TextView body = rootView.findViewById(R.id.body);
        body.setText(Html.fromHtml(Y0(R.string.terms_and_conditions_or_text)));
        body.setMovementMethod(LinkMovementMethod.getInstance());
        ViewUtils.applyBodyFont(title);

        rootView.findViewById(R.id.accept_button).setOnClickListener(this::onAcceptClicked);

        return rootView;
    }
    @Override
    public void M1() {
        super.M1();
    }
    @Override
    public void e2() {
        super.e2();
        Dialog d = n3();
        if (d != null) {
            d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }


}
