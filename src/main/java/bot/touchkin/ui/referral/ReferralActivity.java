/*
 * Referral screen driven by ReferralViewModel. onCreate binds the layout, logs the opening with
 * its source and starts observing the view model's referral data. Each emitted ReferralModel goes
 * to applyReferralModel, which fills shareText and referralCode, picks the started or not-started
 * layout from the REFERRAL_STARTED preference, loads a Lottie animation under a performance trace
 * and builds the step indicator. Buttons route through shareClick by view tag: share builds a text
 * send intent and opens a chooser, redeem asks the view model to redeem and hands the result to
 * CelebrationActivity, and email opens a mail chooser. copyCode and the share path both need the
 * referralCode set by an earlier emission.
 */
package bot.touchkin.ui.referral;

import app.base.BillingBaseActivity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import app.databinding.BaseStepViewBinding;

import base.wysa.db.ContentPreference;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.ReferralModel;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.ObjectCallback;
import bot.touchkin.utils.StringCallback2;
import bot.touchkin.utils.Logger;
import bot.touchkin.viewmodel.ReferralViewModel;

import com.baoyachi.stepview.HorizontalStepView;
import com.google.firebase.perf.metrics.Trace;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import androidx.databinding.DataBindingUtil;

public class ReferralActivity extends BillingBaseActivity {

    BaseStepViewBinding binding;
    String shareText;
    ReferralViewModel viewModel;
    String referralCode;
    /**
     * Set by shareClick when the referral had not started yet. onStart then observes again and
     * clears the flag, so on return the model is applied again with REFERRAL_STARTED now set by
     * launchShareChooser.
     */
    boolean refreshPending = false;

    // The share text is only prepared here; the intent itself is not used.
    private static void handleEmptyIntent(Intent intent) {
    }

    /**
     * Success path of the Lottie load started in applyReferralModel: it plays the animation and
     * closes the trace.
     */
    private void onLottieLoaded(Trace instance, LottieComposition lottieComposition) {
        binding.loadingAnimation.setComposition(lottieComposition);
        binding.loadingAnimation.playAnimation();
        instance.putAttribute("status", "success");
        instance.stop();
    }

    private void onLottieLoadFailed(Trace instance, Throwable throwable) {
        instance.putAttribute("status", "failure");
        instance.putAttribute("reason", throwable.getMessage() != null ? throwable.getMessage() : "");
        instance.stop();
        Toast.makeText(this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        Bundle bundle = new Bundle();
        // The URL is read back from the view model's current value, which applyReferralModel
        // checked to be non-null before starting the load.
        String lottieText = viewModel.getReferralData().getValue().getLottie();
        bundle.putString("FILENAME", AppUtils.getFileNameWithoutExtension(lottieText));
        bundle.putString("URI", lottieText);
        if (AppUtils.getHostFromUrl(lottieText) != null) {
            bundle.putString("DOMAIN", AppUtils.getHostFromUrl(lottieText));
        }
        bundle.putString("STATUS", "failure");
        bundle.putString("REASON", throwable.getLocalizedMessage() != null ? AppUtils.truncateString(throwable.getLocalizedMessage()) : "");

        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("LOTTIE_LOADING_FAILED", bundle));
    }

    private void showContent() {
        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.progressIndicator.setVisibility(View.GONE);

    }

    private void applyReferralModel(ReferralModel model) {
        shareText = model.getShareText();

        // Once the referral has started, the CTA type decides the change. A share CTA swaps its
        // title for the model's alternative title, redeem and email show the step icon, and any
        // other type changes nothing. The title is changed on the view model's current value
        // before setViewModel below binds the view model.
        if (ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.REFERRAL_STARTED)) {
            if (viewModel.getReferralData().getValue().getCta().getType().equals("share")) {
                viewModel.getReferralData().getValue().getCta().setTitle(model.getCta().getAlternativeTitle());
            } else if (viewModel.getReferralData().getValue().getCta().getType().equals("redeem")) {
                binding.stepIcon.setVisibility(View.VISIBLE);
            } else if (viewModel.getReferralData().getValue().getCta().getType().equals("email")) {
                binding.stepIcon.setVisibility(View.VISIBLE);
            }
        }

        dismissProgressDialog();

        binding.setViewModel(viewModel);
        referralCode = model.getReferralCode();

        // The callback does nothing, so this call runs for its side effect: the {referral_link}
        // placeholder in shareText is replaced, and a later share call finds the link already
        // filled in.
        prepareShareIntent(intent -> handleEmptyIntent((Intent) intent));

        // The preference selects which of the two top sections is visible; one is shown and the
        // other hidden.
        if (ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.REFERRAL_STARTED)) {
            binding.topLayout.setVisibility(View.GONE);
            binding.referralStartedLayout.setVisibility(View.VISIBLE);
        } else {
            binding.topLayout.setVisibility(View.VISIBLE);
            binding.referralStartedLayout.setVisibility(View.GONE);
        }

        // The animation is loaded only when the current value exists and names a non-empty Lottie
        // URL; otherwise no trace is started.
        if (viewModel.getReferralData().getValue() != null && !TextUtils.isEmpty(viewModel.getReferralData().getValue().getLottie())) {
            Trace trace = com.google.firebase.perf.FirebasePerformance.getInstance().newTrace("LOTTIE_LOADING_TRACE");
            trace.putAttribute("filename", AppUtils.getFileNameWithoutExtension(viewModel.getReferralData().getValue().getLottie()));
            trace.putAttribute("uri", viewModel.getReferralData().getValue().getLottie());
            try {
                trace.putAttribute("domain", new URL(viewModel.getReferralData().getValue().getLottie()).getHost());
            } catch (MalformedURLException e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
            trace.start();
            LottieCompositionFactory.fromUrl(this, viewModel.getReferralData().getValue().getLottie())
                    .addListener(result -> onLottieLoaded(trace, result))
                    .addFailureListener(result -> onLottieLoadFailed(trace, result));

        }

        HorizontalStepView mStepView = findViewById(R.id.lte_step_view);
        List<com.baoyachi.stepview.bean.StepBean> stepsBeanList = new ArrayList<>();
        // Each progress entry becomes one unlabeled step. incomplete maps to -1, highlighted to 0,
        // completed to 1 and any other state to -1, so the states completed, highlighted,
        // incomplete give the steps 1, 0, -1.
        for (ReferralModel.Progress progress : model.getRewardDetails().getProgress()) {
            int currentIndex = progress.getState().equals("incomplete") ? -1 :
                    progress.getState().equals("highlighted") ? 0 :
                            progress.getState().equals("completed") ? 1 :
                                    -1;
            stepsBeanList.add(new com.baoyachi.stepview.bean.StepBean("", currentIndex));
        }
        // The labels are empty and the text size is 0, so the indicator shows each step's state
        // through its icons and lines.
        mStepView
                .setStepViewTexts(stepsBeanList)
                .setTextSize(0)
                .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(this, R.drawable.ic_check_white_24px))
                .setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(this, R.drawable.check_complete))
                .setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(this, R.drawable.icon_check_disabled));

        // The content layout replaces the progress indicator 100 ms after setup, on the main
        // thread.
        new Handler().postDelayed(this::showContent, 100);
    }

    /**
     * Marks the referral as started before opening the chooser, which makes the next
     * applyReferralModel pick the started layout.
     */
    private void launchShareChooser(Intent intent) {
        dismissProgressDialog();
        ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.REFERRAL_STARTED, true);
        ChatApplication.logEventByName("REFERRAL_SHARE_CLICKED");

        startActivity(Intent.createChooser(intent, "Share"));
    }

    void observeModel() {
        // With the activity as lifecycle owner, the current value and each later one are delivered
        // to applyReferralModel while the activity is started.
        viewModel.getReferralData().observe(this, model -> applyReferralModel(model));
    }

    /**
     * Replaces the {referral_link} placeholder in shareText, wraps the text in a plain-text
     * ACTION_SEND intent with a subject, and hands that intent to the callback. Any exception,
     * such as shareText still being null, is swallowed, and the callback is then not called.
     */
    void prepareShareIntent(ObjectCallback intentCallback) {

        try {
            shareText = shareText.replace("{referral_link}", "https://share.example/install");

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_application));
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);

            intentCallback.onObjectResult(sendIntent);

        } catch (Exception e) {
        }
    }

    public void closeActivity(View view) {
        finish();
    }

    public void copyCode(View view) {
        // Without a code from the view model there is nothing to copy, so the user gets a retry
        // message instead.
        if (TextUtils.isEmpty(referralCode)) {
            Toast.makeText(this, "Something went wrong please try after some time.", Toast.LENGTH_SHORT).show();
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clip = ClipData.newPlainText("Copied Text", referralCode);
        // If the clipboard service is missing or rejects the clip, the Copied toast and the
        // analytics event still follow.
        if (clipboard != null) {
            try {
                clipboard.setPrimaryClip(clip);
            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
        }
        Toast.makeText(this, "Copied", Toast.LENGTH_SHORT).show();
        ChatApplication.logEventByName("REFERRAL_CODE_COPIED");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.base_step_view);
        viewModel = new ViewModelProvider(this).get(ReferralViewModel.class);

        Bundle bundle = new Bundle();
        // SOURCE comes from the launching intent when present; otherwise it is reported as direct.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("SOURCE")) {
            bundle.putString("SOURCE", getIntent().getExtras().getString("SOURCE"));
        } else {
            bundle.putString("SOURCE", "direct");
        }

        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("REFERRAL_SCREEN_OPENED", bundle));


        // Observation starts last, after the binding and the view model it relies on are ready.
        observeModel();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (refreshPending) {
            observeModel();
            refreshPending = false;
        }
    }

    public void shareClick(View view) {

        // Only a first share sets the refresh flag; after that, the started layout is already in
        // place.
        if (!ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.REFERRAL_STARTED)) {
            refreshPending = true;
        }

        String tag = (String) view.getTag();

        // An untagged view is treated as the share button; otherwise the tag selects share, redeem
        // or email.
        if (TextUtils.isEmpty(tag) || tag.equals("share")) {

            if (TextUtils.isEmpty(referralCode)) {
                Toast.makeText(this, "Something went wrong please try after some time.", Toast.LENGTH_SHORT).show();
                return;
            }
            showProgressDialog(TranslationManager.getTranslation(this, "please_wait", R.string.please_wait), this);
            prepareShareIntent(intent -> launchShareChooser((Intent) intent));
        } else if (tag.equals("redeem")) {

            showProgressDialog(TranslationManager.getTranslation(this, "please_wait", R.string.please_wait), this);
            ChatApplication.logEventByName("REFERRAL_REDEEM_CLICKED");
            ChatApplication.logEventByName("REFERRAL_EMAIL_CLICKED");
            // onStringResult shows the returned string and ends the wait. onObjectResult carries
            // the redeemed ReferralModel, which is passed under dataExtraKey to
            // CelebrationActivity before this screen finishes.
            viewModel.redeemReferral(new StringCallback2() {
                @Override
                public void onStringResult(String result) {
                    Toast.makeText(ReferralActivity.this, result, Toast.LENGTH_LONG).show();
                    dismissProgressDialog();
                }

                @Override
                public void onObjectResult(Object result) {
                    onModelReceived((ReferralModel) result);
                }

                public void onModelReceived(ReferralModel model) {
                    dismissProgressDialog();

                    Intent intent = new Intent(ReferralActivity.this, CelebrationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(CelebrationActivity.dataExtraKey, model);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
            });
        } else if (tag.equals("email")) {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "ambassadors@mail.example", null));
            // The clicked view must be a TextView, because its text becomes the email subject.
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, ((TextView) (view)).getText());
            emailIntent.putExtra(Intent.EXTRA_TEXT, "I want to help more people take control of their lives, " +
                    "and I think Calmbot can make a difference.\n\n(I can help by spreading the word in my " +
                    "office/school/neighbourhood/community)\n\nI look forward to hearing from you on how we can collaborate.");
            startActivity(Intent.createChooser(emailIntent, "Send email"));
        }

    }
}
