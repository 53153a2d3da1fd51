/*
 * Onboarding splash that plays a remote Lottie breathing animation with translated messages fading
 * in and out. Meanwhile the billing client loads, and purchases are verified and consumed.
 * onCreate builds the message list and checks the network; when offline, an indefinite snackbar
 * offers a retry that reruns the check. startAnimation arms a 2.5 s timeout, requests the Lottie
 * file, starts a countdown timer over the messages and loads billing. skipLoading is the common
 * exit: the skip button, a timeout before the animation arrives, a Lottie failure and the end of
 * the timer all reach it. openNextScreen then picks the target from the openGpScreen and
 * billingConsumed flags set by the billing callbacks.
 */
package bot.touchkin.ui.onboarding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import base.wysa.db.ContentPreference;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.onboarding.uk.ActivityGpScreen;
import bot.touchkin.ui.onboarding.uk.OnboardingBaseActivity;
import bot.touchkin.ui.onboarding.v2.ActivityBuildSpace;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.NetworkUtils;
import bot.touchkin.utils.ViewUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.greenrobot.eventbus.EventBus;

import billing.BillingManager;

import events.BillingConsumedEvent;

import inapp.wysa.InAppManager;

/**
 * The type Animation splash.
 */
public class ActivityAnimationSplash extends OnboardingBaseActivity {

  /**
   * Raw list of translated strings, filled in onCreate; the countdown length and the tick guard
   * both depend on its size.
   */
  List messages = new ArrayList();
  Handler handler;
  int messageIndex = 0;
  CountDownTimer countDownTimer;
  LottieAnimationView animationView;
  private TextView messageView;
  private TextView skipButton;
  /**
   * Set from the loaded purchases; when true, openNextScreen targets ActivityGpScreen instead of
   * NavigationActivity.
   */
  private boolean openGpScreen;
  /**
   * Flipped once the Lottie composition arrives, so the 2.5 s timeout stops forcing navigation.
   */
  private boolean animationLoaded = false;
  /**
   * Only the consumePurchases result sets this; it gates the onboarding and build-space routing in
   * openNextScreen.
   */
  private boolean billingConsumed = false;

  private void startAnimation() {
    skipButton.setVisibility(View.VISIBLE);
    handler = new Handler();
    // If the remote animation has not arrived within 2500 ms, onAnimationTimeout moves on to the
    // next screen.
    handler.postDelayed(this::onAnimationTimeout, 2500);
    LottieCompositionFactory.fromUrl(this, "https://cdn.app.example/assets/animation/splash_screen/breathing.json")
        .addListener(this::playSplashAnimation)
        .addFailureListener(this::reportLottieFailure);

    //Showing animation text change
    messageIndex = 0;
    // Runs five seconds per message with a five-second tick. For example, the two messages added
    // in onCreate give a 10000 ms timer, and an empty list gives zero duration.
    countDownTimer = new CountDownTimer(5000L * messages.size(), 5000) {
      @Override
      public void onTick(long l) {
        // The guard stops the index from reading past the list; the index still increments and the
        // fade still plays on later ticks.
        if (messageIndex < messages.size()) {
          messageView.setText((CharSequence) messages.get(messageIndex));
        }
        messageIndex++;
        messageView.setVisibility(View.VISIBLE);
        // Fades in over 2000 ms, reverses once for another 2000 ms, then hides the view so the
        // next tick starts from hidden.
        YoYo.with(Techniques.FadeIn).repeat(1).repeatMode(ObjectAnimator.REVERSE)
            .duration(2000).withListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            messageView.setVisibility(View.GONE);
          }
        }).playOn(messageView);
      }

      @Override
      public void onFinish() {
        // After the last message, the container fades out over 1000 ms and only then calls
        // skipLoading.
        YoYo.with(Techniques.FadeOut).duration(1000).withListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            findViewById(R.id.linear).setVisibility(View.INVISIBLE);
            skipLoading();
          }
        }).playOn(findViewById(R.id.linear));
      }
    }.start();

    // Billing starts in parallel with the animation; its callbacks may complete before or after
    // navigation.
    loadBilling();
  }

  private void loadBilling() {
    initBillingClient(new BillingManager.BillingCallback() {
      @Override
      public void onServiceDisconnected() {
        // Tries to reconnect and still runs consumePurchases, so billingConsumed can be set even
        // after a disconnect.
        BillingManager billingManager = getBillingManager();
        if (billingManager != null) {
          billingManager.startConnection();
        }
        consumePurchases();
      }

      @Override
      public void onBillingUnavailable() {
        consumePurchases();
      }


      @Override
      public void onPurchasesLoaded(JSONArray purchases) {
        // Records what AppUtils.isIapProduct reports for the raw purchase array, before
        // verification runs.
        openGpScreen = AppUtils.isIapProduct(purchases);
        SubscriptionManager.withListener(new SubscriptionManager.ResultSubscriptionListener() {
          @Override
          protected void onResult() {
          }

          @Override
          public void onTokensConsumed(List<String> productIds) {
            // Consumes each token the verification returns. onResult here is empty, so this path
            // never sets billingConsumed.
            for (String token : productIds) {
              getBillingManager().consumePurchase(token, (result, result1) -> logConsume(result, result1));
            }
            onResult();
          }

          private void logConsume(com.android.billingclient.api.BillingResult billingResult, String purchaseToken) {
          }
        }).verifySubscription(purchases);
      }

      @Override
      public void onBillingError(int responseCode) {

      }

      @Override
      public void onPurchasesUpdated(List purchases) {
        consumePurchases();
      }
    });
  }

  private void checkNetworkAndStart() {
    if (NetworkUtils.isNetworkAvailable(this)) {
      startAnimation();
    } else {
      // Hides skip while offline; the snackbar's retry reruns the network check and, once online,
      // starts the whole sequence.
      skipButton.setVisibility(View.GONE);
      Snackbar.make(findViewById(R.id.linear), TranslationManager.getTranslation(this, "login_error", R.string.login_error), Snackbar.LENGTH_INDEFINITE)
          .setAction(TranslationManager.getTranslation(this, "retry", R.string.retry), this::retryStart)
          .show();
    }
  }

  private void onAnimationTimeout() {
    // Reached 2.5 s after startAnimation; it does nothing if playSplashAnimation already ran.
    if (!animationLoaded) {
      skipLoading();
    }
  }

  private void playSplashAnimation(LottieComposition composition) {
    animationLoaded = true;
    animationView.setComposition(composition);
    // Loops the composition until the screen leaves, so its length does not limit the splash.
    animationView.setRepeatCount(LottieDrawable.INFINITE);
    animationView.playAnimation();
  }

  private void reportLottieFailure(Throwable throwable) {
    Bundle bundle = new Bundle();
    bundle.putString("FILENAME", AppUtils.getFileNameWithoutExtension("https://cdn.app.example/assets/animation/splash_screen/breathing.json"));
    bundle.putString("URI", "https://cdn.app.example/assets/animation/splash_screen/breathing.json");
    // Adds DOMAIN only when a host can be parsed from the URL.
    if (AppUtils.getHostFromUrl("https://cdn.app.example/assets/animation/splash_screen/breathing.json") != null) {
      bundle.putString("DOMAIN", AppUtils.getHostFromUrl("https://cdn.app.example/assets/animation/splash_screen/breathing.json"));
    }
    bundle.putString("STATUS", "failure");
    // Uses an empty reason when the throwable has no message; otherwise the message is passed
    // through AppUtils.truncateString.
    bundle.putString("REASON", throwable.getLocalizedMessage() != null ? AppUtils.truncateString(throwable.getLocalizedMessage()) : "");
    ChatApplication.logAnalyticsEvent(new AnalyticsUtils.AnalyticsEvent("LOTTIE_LOADING_FAILED", bundle));

    // A failed animation ends the splash right away, rather than waiting for the timeout or the
    // timer.
    skipLoading();
  }

  @Override
  protected void retryRequest() {

  }

  private void retryStart(View view) {
    checkNetworkAndStart();
  }

  private void retryContinue(View view) {
    checkNetworkAndStart();
  }

  private static void logInAppFetchFailure(Bundle bundle, boolean showErrorMessage) {
    // Logs IN_APP_FETCH_FAILED only when the error is not shown to the user.
    if (showErrorMessage) {
      return;
    }
    ChatApplication.logAnalyticsEvent(new AnalyticsUtils.AnalyticsEvent(
        "IN_APP_FETCH_FAILED", bundle));
  }

  private void skipSplash(View view) {
    skipLoading();
  }

  private static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
    Insets inset = insets.getInsets(WindowInsetsCompat.Type.systemBars());
    // Pads only the bottom by the system-bar inset and keeps the other padding. Returning CONSUMED
    // stops the insets from reaching child views.
    view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), inset.bottom);
    return WindowInsetsCompat.CONSUMED;
  }

  private void consumePurchases() {
    SubscriptionManager.withListener(new SubscriptionManager.ResultSubscriptionListener() {
      @Override
      protected void onResult() {
        // Marks consumption done so a later openNextScreen applies onboarding routing.
        billingConsumed = true;
        // The event is posted only if navigation already finished this activity, and not for the
        // alternate flavor, so whoever is listening learns consumption finished late.
        if (isFinishing() && (!ChatApplication.isAlternateFlavor())) {
          EventBus.getDefault().post(new BillingConsumedEvent());
        }
      }

      @Override
      public void onTokensConsumed(List<String> productIds) {
        for (String token : productIds) {
          getBillingManager().consumePurchase(token, (result, result1) -> logConsume(token, result, result1));
        }
        onResult();
      }

      private void logConsume(String token, com.android.billingclient.api.BillingResult billingResult, String outToken) {
        Logger.log("Consume", token);
      }
    }).fetchSubscriptionStatus();
  }

  /**
   * Skips the loading animation and continues to the next screen.
   */
  public synchronized void skipLoading() {
    // Once finish() has run, further triggers return here, so the several exit paths do not start
    // the next screen twice.
    if (this.isFinishing()) return;
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    // Clearing the field also keeps onDestroy from cancelling it again.
    countDownTimer = null;
    if (handler != null) {
      // Removing every callback drops the pending 2.5 s timeout.
      handler.removeCallbacksAndMessages(null);
    }
    ChatApplication.logEvent("SKIP_LOADING_ANIMATION");
    if (NetworkUtils.isNetworkAvailable(this)) {
      openNextScreen();
    } else {
      // When offline, the splash stays open; retry goes through checkNetworkAndStart, which
      // restarts the animation and billing.
      Snackbar.make(findViewById(R.id.linear), TranslationManager.getTranslation(this, "login_error", R.string.login_error), Snackbar.LENGTH_INDEFINITE)
          .setAction(TranslationManager.getTranslation(this, "retry", R.string.retry), this::retryContinue)
          .show();
    }

  }

  /**
   * Open next screen.
   */
  public void openNextScreen() {
    Intent intent = new Intent(this, NavigationActivity.class);
    // Defaults to NavigationActivity, and openGpScreen replaces the target before the extras and
    // flags are added.
    if (openGpScreen) {
      intent = new Intent(this, ActivityGpScreen.class);
    }

    if (getIntent().getExtras() != null) {
      intent.putExtras(getIntent().getExtras());
    }

    intent.putExtra("animationScreen", true);
    if (SubscriptionManager.isOpenChatByDefault()) {
      intent.putExtra("trigger_bot", true);
    }
    // Clears the existing task so back does not return to the splash.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);

    // If billing has not finished consuming yet, onboarding checks are skipped and the prepared
    // intent starts directly.
    if (billingConsumed) {
      boolean buildSpaceSeen = ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.BUILD_SPACE_SEEN);
      boolean onboardingComplete = ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.ONB_COMPLETED);
      String onbType = (String) SubscriptionManager.getFlavorDetails().get("onboarding_screen_type");
      // Onboarding goes to routeDelayed only when it is incomplete, the build space is unseen and
      // the flavor's onboarding_screen_type is non-empty. In that branch no intent is started
      // here.
      if (!onboardingComplete && !buildSpaceSeen && (onbType != null) && !TextUtils.isEmpty(onbType)) {
        routeDelayed(null, onbType, null);
      } else {
        if (!buildSpaceSeen) {
          // This fresh intent carries none of the copied extras, and its setFlags replaces the
          // earlier flags with new-task plus clear-task only.
          intent = new Intent(this, ActivityBuildSpace.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
      }
    } else {
      startActivity(intent);
    }
    // Runs after every branch, so the splash always finishes here.
    overridePendingTransition(R.anim.activity_stay, R.anim.activity_exit);
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Starts the in-app trigger check; fetch failures are logged through logInAppFetchFailure.
    InAppManager.getInstance().checkTriggers((bundle, showErrorMessage) -> logInAppFetchFailure((Bundle) bundle, showErrorMessage));

    NavigationActivity.firstTabsLoad = true;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Status bar and window background share one color, chosen by flavor.
      getWindow().setStatusBarColor(ContextCompat.getColor(this, ChatApplication.isAlternateFlavor() ? R.color.home_ts_bg : R.color.lavendar));
    }
    getWindow().setBackgroundDrawableResource(ChatApplication.isAlternateFlavor() ? R.color.home_ts_bg : R.color.lavendar);
    setContentView(R.layout.activity_splash_anim);
    messageView = findViewById(R.id.text_message);
    skipButton = findViewById(R.id.skip_btn);
    skipButton.setText(TranslationManager.getTranslation(this, "skip_btn", R.string.skip));
    skipButton.setOnClickListener(this::skipSplash);
    ViewUtils.applyTitleFont(messageView);

    animationView = findViewById(R.id.animation_view);
    // Message order sets the display order: the deep-breath text first, then the second message.
    String takeDeeBreath = TranslationManager.getTranslation(this, "take_deep_breath", R.string.take_deep_breath);
    messages.add(takeDeeBreath);
    String loveToHelp = TranslationManager.getTranslation(this, "your_loved", R.string.your_loved);
    messages.add(loveToHelp);
    ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), ActivityAnimationSplash::applyWindowInsets);
    // Everything else, including billing, starts only after the network check passes.
    checkNetworkAndStart();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops further ticks from touching views after destroy.
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
  }
}
