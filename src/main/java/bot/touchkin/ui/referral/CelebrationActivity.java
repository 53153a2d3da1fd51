/*
 * Celebration screen: onCreate requests a subscription status fetch, takes a ReferralModel from
 * the intent extra (or builds a default celebration when it is absent) and hands it to
 * loadAnimation. loadAnimation binds the model into the layout, starts a Firebase Performance
 * trace and loads the celebration's Lottie animation from its URL. The success or failure callback
 * then records a status on the trace and stops it. After 1.5 seconds the code and share text fade
 * in, and a touch on the button layout closes the screen.
 */
package bot.touchkin.ui.referral;

import app.base.BillingBaseActivity;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import app.databinding.BaseReferralBinding;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.model.ReferralModel;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.firebase.perf.metrics.Trace;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;

import java.net.MalformedURLException;
import java.net.URL;

import androidx.databinding.DataBindingUtil;

public class CelebrationActivity extends BillingBaseActivity {
    /**
     * Extra key under which ReferralActivity places the redeemed ReferralModel; onCreate reads it
     * back under the same key.
     */
    public static String dataExtraKey = "data";
    BaseReferralBinding binding;
    ReferralModel referralModel;
    /**
     * Any touch on the button layout finishes the activity; returning false leaves the event
     * unconsumed.
     */
    private final View.OnTouchListener onTouchListener = (v, event) -> {
        return onTouchDismiss(v, event);
    };

    private void onLottieLoaded(Trace instance, LottieComposition lottieComposition) {
        binding.animationView.setComposition(lottieComposition);
        binding.animationView.playAnimation();
        instance.putAttribute("status", "success");
        instance.stop();
    }

    /**
     * Failure path: besides closing the trace, it sends a LOTTIE_LOADING_FAILED analytics event.
     * DOMAIN is added only when a host can be parsed from the URL, and REASON falls back to an
     * empty string when the error has no localized message.
     */
    private void onLottieLoadFailed(Trace instance, String lottie, Throwable throwable) {
        instance.putAttribute("status", "failure");
        instance.putAttribute("reason", throwable.getMessage());
        instance.stop();
        Toast.makeText(this, throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        Bundle bundle = new Bundle();
        bundle.putString("FILENAME", AppUtils.getFileNameWithoutExtension(lottie));
        bundle.putString("URI", lottie);
        if (AppUtils.getHostFromUrl(lottie) != null) {
            bundle.putString("DOMAIN", AppUtils.getHostFromUrl(lottie));
        }
        bundle.putString("STATUS", "failure");
        bundle.putString("REASON", throwable.getLocalizedMessage() != null ? AppUtils.truncateString(throwable.getLocalizedMessage()) : "");

        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("LOTTIE_LOADING_FAILED", bundle));

    }

    /**
     * The views are made visible first so that the 250 ms fade-in runs on views that are
     * displayed.
     */
    private void startAnimations() {
        binding.codeText.setVisibility(View.VISIBLE);
        binding.shareText.setVisibility(View.VISIBLE);

        YoYo.with(Techniques.FadeIn).duration(250).interpolate(new DecelerateInterpolator()).playOn(binding.codeText);
        YoYo.with(Techniques.FadeIn).duration(250).interpolate(new DecelerateInterpolator()).playOn(binding.shareText);
    }

    private boolean onTouchDismiss(View v, MotionEvent event) {
        finish();
        return false;
    }

    /**
     * The layout is inflated here rather than in onCreate, so binding stays null until this method
     * runs.
     */
    void loadAnimation(ReferralModel model) {
        binding = DataBindingUtil.setContentView(this, R.layout.base_referral);
        binding.setReferral(model);


        Trace trace = com.google.firebase.perf.FirebasePerformance.getInstance().newTrace("LOTTIE_LOADING_TRACE");
        trace.putAttribute("filename", AppUtils.getFileNameWithoutExtension(model.getCelebration().getAnimation()));
        trace.putAttribute("uri", model.getCelebration().getAnimation());
        try {
            // A malformed URL only loses the domain attribute: the error is logged and the trace
            // still starts.
            trace.putAttribute("domain", new URL(model.getCelebration().getAnimation()).getHost());
        } catch (MalformedURLException e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
        trace.start();
        // Captured once so that the failure handler reports the same URL that was requested.
        String lottieText = model.getCelebration().getAnimation();
        LottieCompositionFactory.fromUrl(this, lottieText)
                .addListener(result -> onLottieLoaded(trace, result))
                .addFailureListener(result -> onLottieLoadFailed(trace, lottieText, result));

        binding.buttonLayout.setOnTouchListener(onTouchListener);

        ChatApplication.logEventByName("REFERRAL_REDEEMED");
        // A no-argument Handler posts to the calling thread's looper, here the main thread, so
        // startAnimations runs 1500 ms later on the UI thread.
        new Handler().postDelayed(this::startAnimations, 1500);

    }

    public void closeActivity(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SubscriptionManager.newInstance().fetchSubscriptionStatus();
        referralModel = (ReferralModel) getIntent().getSerializableExtra(dataExtraKey);
        // Without the extra, a default celebration with a fixed title, description and animation
        // URL is shown instead.
        if (referralModel == null) {
            referralModel = new ReferralModel();
            ReferralModel.Celebration celebration = new ReferralModel.Celebration();
            celebration.setTitle("\uD83D\uDC8ePREMIUM UNLOCKED\uD83D\uDC8E");
            celebration.setDescription("You can now explore over a 100 different conversations, tools and meditations -\nthey are all unlocked for you");
            celebration.setAnimation("https://cdn.example/assets/animation/conversion_screen.json");
            referralModel.setCelebration(celebration);
        }
        loadAnimation(referralModel);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }
}
