/*
 * Runs the intro onboarding screen. It optionally fetches branding by stored referrer or channel,
 * loads a bot Lottie animation, types the intro text, then shows a tap hint and a bouncing next
 * button. onCreate sets window transitions and locale before inflating, then calls fetchBrand.
 * Every path of fetchBrand ends in loadAnimation, which starts the animation at most once; loaded
 * or not, it leads on to startIntroSequence and startTyping through delays on the shared handler.
 * clickNext sends the user to language selection, the context screen or the name screen, according
 * to the variant stored from the brand response.
 */
package bot.touchkin.ui.onboarding.v2;

import app.api.ApiClient;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;

import app.databinding.TypewriterLottieBinding;

import base.wysa.db.ContentPreference;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.ClientModel;
import bot.touchkin.storage.ConfigPreferences;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.ui.onboarding.ContextActivity;
import bot.touchkin.ui.onboarding.uk.OnboardingBaseActivity;
import bot.touchkin.utils.AppUtils;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import events.ReferrerReadyEvent;

import app.binding.adapters.ViewStyler;

public class ActivityOnBoarding extends OnboardingBaseActivity {

    public TypewriterLottieBinding binding;

    /**
     * Most delayed steps post here, so onDestroy can drop them together.
     */
    public Handler handler = new Handler();
    final int animDelay = 700;
    private String introText;
    /**
     * Set by clickNext; onStop then finishes the activity once the next screen has covered it.
     */
    private boolean nextClicked;
    /**
     * Guards loadAnimation so that a repeated brand fetch does not start the animation twice.
     */
    private boolean animationStarted;

    /**
     * Stays null when no brand response gave a non-empty variant.
     */
    private String variant;

    /**
     * An empty or null variant keeps the earlier value, so a later brand response cannot clear it.
     */
    private void storeVariant(ClientModel clientModel) {
        if (!TextUtils.isEmpty(clientModel.getVariant())) {
            variant = clientModel.getVariant();
        }
    }

    /**
     * Each branch waits one animDelay, which lets the fade-outs from clickNext run first.
     * "language_selection" opens language selection, "context_screen" opens the context screen,
     * and anything else or no variant goes to the name screen.
     */
    private void navigateNext() {
        if (!TextUtils.isEmpty(variant) && variant.equals("language_selection")) {
            handler.postDelayed(this::openLanguageSelection, animDelay);
            return;
        }
        if (!TextUtils.isEmpty(variant) && variant.equals("context_screen")) {
            handler.postDelayed(this::openContext, animDelay);
            return;
        }
        scheduleAskName();
    }

    /**
     * With no params the animation starts at once. Otherwise the brand request runs first, and
     * loadAnimation follows on success, on an error status or on failure, so the intro never waits
     * on branding past the request.
     */
    private void fetchBrand() {
        Map<String, String> params = buildBrandParams();
        if (params != null) {
            ApiClient.getInstance().getApiServices().getBrandByLocal(params).enqueue(new Callback<ClientModel>() {
                @Override
                public void onFailure(Call<ClientModel> call, Throwable t) {
                    logNetworkError(call.request().url().toString(), -1, AppUtils.truncateString(t.getMessage()));
                    loadAnimation();
                }

                @Override
                public void onResponse(Call<ClientModel> call, Response<ClientModel> response) {
                    if (response.code() == 200 && response.body() != null) {
                        // A non-empty language is applied three ways: public translations are
                        // fetched, the app locale is set, and the code is saved under LANGUAGE.
                        if (!TextUtils.isEmpty(response.body().getLanguage())) {
                            TranslationManager.fetchPublicTranslations(response.body().getLanguage());
                            AppUtils.setAppLocale(ActivityOnBoarding.this, response.body().getLanguage());
                            ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.LANGUAGE, response.body().getLanguage());
                        }

                        if (response.body().getUrl() != null) {
                            binding.leadIcon.setVisibility(View.VISIBLE);
                            // The icon URL is upgraded to https before it is loaded.
                            AppUtils.loadImage(binding.leadIcon, ViewStyler.upgradeToHttps(response.body().getUrl()), false);
                        }
                        storeVariant(response.body());
                    } else {
                        logNetworkError(call.request().url().toString(), response.code(), "");
                    }
                    loadAnimation();
                }
            });
        } else {
            loadAnimation();
        }
    }

    // Returns null when neither a referrer nor a channel is stored
    private Map<String, String> buildBrandParams() {
        // Example: a stored referrer with no channel and no REFERRER_CODE gives {referrer,
        // hasCode="false"}. With neither a referrer nor a channel, hasCode is never added, because
        // the method returns early.
        Map<String, String> params = new HashMap<>();
        boolean missingBoth = true;
        if (ConfigPreferences.getInstance().hasKey(ConfigPreferences.PreferenceKey.REFERRER)) {
            params.put("referrer", ConfigPreferences.getInstance().getString(ConfigPreferences.PreferenceKey.REFERRER));
            missingBoth = false;
        }
        if (ConfigPreferences.getInstance().hasKey(ConfigPreferences.PreferenceKey.CHANNEL)) {
            params.put("channel", ConfigPreferences.getInstance().getString(ConfigPreferences.PreferenceKey.CHANNEL));
            missingBoth = false;
        }

        if (missingBoth) {
            return null;
        }

        if (ConfigPreferences.getInstance().hasKey(ConfigPreferences.PreferenceKey.REFERRER_CODE)) {
            params.put("hasCode", "true");
        } else {
            params.put("hasCode", "false");
        }
        return params;
    }

    /**
     * Stops the trace as a success and starts the intro one animDelay later.
     */
    private void onLottieLoaded(Trace trace, LottieComposition lottieComposition) {
        binding.lottieView.setComposition(lottieComposition);
        trace.putAttribute("status", "success");
        trace.stop();
        handler.postDelayed(this::startIntroSequence, animDelay);

    }

    private void onLottieFailed(Trace trace, String uri, String domain, Throwable error) {
        // A failure still starts the intro after animDelay, so the screen proceeds without the
        // animation. The trace and a LOTTIE_LOADING_FAILED event record the reason, which is empty
        // when the error has no message. DOMAIN is added only when a host was parsed.
        handler.postDelayed(this::startIntroSequence, animDelay);
        trace.putAttribute("status", "failure");
        trace.putAttribute("reason", error.getMessage() != null ? error.getMessage() : "");
        trace.stop();
        Bundle bundle = new Bundle();
        bundle.putString("FILENAME", AppUtils.getFileNameWithoutExtension(uri));
        bundle.putString("URI", uri);
        if (!TextUtils.isEmpty(domain)) {
            bundle.putString("DOMAIN", domain);
        }
        bundle.putString("STATUS", "failure");
        bundle.putString("REASON", error.getLocalizedMessage() != null ? AppUtils.truncateString(error.getLocalizedMessage()) : "");
        ChatApplication.logEvent(
                new AnalyticsUtils.AnalyticsEvent("LOTTIE_LOADING_FAILED", bundle)
        );
    }

    private void openLanguageSelection() {
        startActivity(new Intent(this, ActivityLanguageSelection.class));
        overridePendingTransition(0, 0);
    }

    private void openContext() {
        startActivity(new Intent(this, ContextActivity.class));
        overridePendingTransition(0, 0);
    }

    private void openAskName() {
        Intent intent = new Intent(this, ActivityAskName.class);
        // The typewriter view is shared under the name "title", so the framework can animate it
        // into the view with the same transition name on the next screen.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, new Pair<View, String>(binding.typeWriter, "title"));
        ContextCompat.startActivity(this, intent, options.toBundle());

        overridePendingTransition(0, 0);
    }


    private void showHintText() {
        binding.footerText.setVisibility(View.VISIBLE);
        binding.footerText.setText(R.string.onboarding_intro_tap);
        AppUtils.fadeIn(binding.footerText, animDelay);
    }

    private void showNextButton() {
        binding.descriptionText.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(binding.descriptionText, animDelay);
        if (!ChatApplication.isAnimationDisabled()) {
            // The bounce repeats without end (repeat -1) at 3000 ms per cycle, unless animations
            // are disabled app-wide.
            YoYo.with(Techniques.Bounce)
                    .repeat(-1)
                    .delay(200)
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .duration(3000)
                    .playOn(binding.descriptionText);
        }
    }

    /**
     * Timing differs by app. In the non-sleep app, startTyping runs after typing ends, shows the
     * hint at once and shows the button one animDelay later. In the sleep app, startTyping runs at
     * once and both wait 200 ms per character plus animDelay; for example, 20 characters give
     * 200*20+700 = 4700 ms.
     */
    private void startTyping() {
        binding.lottieView.playAnimation();
        if (ChatApplication.isSleepApp()) {
            // Posted on a new Handler rather than the field, so onDestroy's
            // removeCallbacksAndMessages does not cancel it.
            new Handler().postDelayed(this::showHintText, 200 * introText.length() + animDelay);
        } else {
            binding.footerText.setVisibility(View.VISIBLE);
            binding.footerText.setText(R.string.onboarding_intro_tap);
            AppUtils.fadeIn(binding.footerText, animDelay);
        }

        handler.postDelayed(this::showNextButton, ChatApplication.isSleepApp() ? 200 * introText.length() + animDelay : animDelay);
    }

    private void logNetworkError(String url, int errorCode, String errorMsg) {
        Bundle bundle = new Bundle();
        bundle.putString("API", url);
        // A status code is added only when positive, so failures reported with -1 carry none. An
        // empty message is also left out.
        if (errorCode > 0) {
            bundle.putString("STATUS_CODE", String.valueOf(errorCode));
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            bundle.putString("ERROR", errorMsg);
        }
        ChatApplication.logEvent(
                new AnalyticsUtils.AnalyticsEvent("NETWORK_ERROR", bundle)
        );
    }

    /**
     * The sleep app loads a different animation. A Firebase Performance trace times the load and
     * is tagged with the file name, the URI and, when it can be parsed, the host. Whichever
     * listener fires stops the trace.
     */
    void loadAnimation() {
        if (animationStarted) {
            return;
        }
        animationStarted = true;
        String url;
        if (ChatApplication.isSleepApp()) {
            url = "https://assets.example/sleepappasset/floating_bot2.json";
        } else {
            url = "https://cdn.example/assets/animation/onboarding_bot_wave.json";
        }
        Trace lottieLoadingTrace = FirebasePerformance
                .getInstance()
                .newTrace("LOTTIE_LOADING_TRACE");
        lottieLoadingTrace.putAttribute("filename", AppUtils.getFileNameWithoutExtension(url));
        lottieLoadingTrace.putAttribute("uri", url);
        String hostName = AppUtils.getHostFromUrl(url);
        if (!TextUtils.isEmpty(hostName)) {
            lottieLoadingTrace.putAttribute("domain", hostName);
        }
        lottieLoadingTrace.start();
        LottieCompositionFactory.fromUrl(this, url)
                .addListener(result -> onLottieLoaded(lottieLoadingTrace, result))
                .addFailureListener(throwable -> this.onLottieFailed(lottieLoadingTrace, url, hostName, throwable));
    }

    public void scheduleAskName() {
        handler.postDelayed(this::openAskName, animDelay);
    }

    void startIntroSequence() {
        // Types the intro string at 200 ms per character. In the non-sleep app, startTyping waits
        // for typing to finish plus animDelay; for example, 25 characters give 25*200+700 = 5700
        // ms.
        introText = getString(R.string.onboarding_intro_1);

        binding.typeWriter.setCharacterDelay(200L);
        binding.typeWriter.setVisibility(View.VISIBLE);
        binding.typeWriter.animateText(getString(R.string.onboarding_intro_1));
        handler.postDelayed(this::startTyping, ChatApplication.isSleepApp() ? 0 : (introText.length() * 200 + animDelay));
    }

    public void clickNext(View view) {
        ChatApplication.logSimpleEvent("ONBOARDING_INTRO_BUTTON_CLICKED");
        // Removing the listener stops a second tap from navigating twice.
        view.setOnClickListener(null);
        nextClicked = true;
        AppUtils.fadeOut(binding.descriptionText, animDelay);
        AppUtils.fadeOut(binding.footerText, animDelay);
        AppUtils.fadeOut(binding.lottieView, animDelay);

        navigateNext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; refreshReferralEvent depends on this registration.
        EventBus.getDefault().register(this);
        ChatApplication.logSimpleEvent("ONBOARDING_INTRO_SCREEN_SEEN");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setBackgroundDrawableResource(ChatApplication.isSleepApp() ? R.color.bg_night : R.color.colorCream);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // requestFeature must be called before content is set, which is why setContentView
            // comes later in this method.
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, ChatApplication.isSleepApp() ? R.color.bg_night : R.color.colorCream));
            if (!ChatApplication.isSleepApp()) {
                ChangeBounds changeBounds = new ChangeBounds();
                changeBounds.setDuration(1000);
                getWindow().setSharedElementEnterTransition(changeBounds);
                getWindow().setExitTransition(null);
            }
        }

        // A saved SELECTED_LANGUAGE locale is applied before the layout is inflated, so strings
        // load in that language. Public translations are fetched only for "mr".
        if (ContentPreference.getInstance().containsKey("SELECTED_LANGUAGE")) {
            AppUtils.setAppLocale(this, ContentPreference.getInstance().getString("SELECTED_LANGUAGE"));
        }

        if (ContentPreference.getInstance().containsKey("SELECTED_LANGUAGE") && ContentPreference.getInstance().getString("SELECTED_LANGUAGE").equals("mr")) {
            TranslationManager.fetchPublicTranslations(ContentPreference.getInstance().getString("SELECTED_LANGUAGE"));
        }

        binding = DataBindingUtil.setContentView(this,
                R.layout.typewriter_lottie);

        fetchBrand();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            // Drops every pending step on the shared handler, so no delayed navigation or
            // animation posted there runs after destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once next has been clicked and another activity covers this one, the intro finishes
        // itself, so going back does not return to it.
        if (nextClicked && !isFinishing()) {
            finish();
        }
    }

    /**
     * A referrer that arrives after onCreate reruns fetchBrand. The animation is not restarted,
     * but a new language, icon or variant still applies.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshReferralEvent(ReferrerReadyEvent referrerReadyEvent) {
        fetchBrand();
    }

    @Override
    protected void retryRequest() {}
}
