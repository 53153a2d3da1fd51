/*
 * Runs the consumer onboarding intro screen. On creation it applies any stored language and
 * inflates the layout. It then asks the server for brand details keyed by the stored referrer or
 * channel, and afterwards types out the intro text and reveals the tagline, next button and legal
 * links one after another on a shared handler. Tapping next creates a user through the view model,
 * and the result routes either to the name screen or, after billing setup and a remote-config
 * upload, to the server-chosen onboarding screen, optionally through an access-code subscription
 * check. A remote-config fetch started at creation only records whether activation happened, and
 * that flag is later uploaded with the config values.
 */
package bot.touchkin.ui.onboarding.v2;

import app.api.ApiClient;

import androidx.core.text.HtmlCompat;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.model.ClientModel;
import bot.touchkin.viewmodel.OnboardingViewModel;
import bot.touchkin.model.ResponseModel;
import bot.touchkin.model.SubscriptionStatus;
import bot.touchkin.model.UserModel;
import bot.touchkin.storage.ConfigPreferences;
import bot.touchkin.storage.LanguageStorage;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.onboarding.PrivacyAndTermsActivity;
import bot.touchkin.ui.onboarding.uk.OnboardingBaseActivity;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.debug.DomainChange;
import bot.touchkin.utils.ViewAnimator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

import app.binding.adapters.ViewStyler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import billing.BillingManager;
import events.ReferrerReadyEvent;
import app.databinding.OnboardingIntroBinding;

import app.notifications.NotificationHelper;
import inapp.wysa.InAppManager;

public class ActivityOnBoardingB2C extends OnboardingBaseActivity {

  @Override
  protected void retryRequest() {
  }
  private OnboardingIntroBinding binding;
  private OnboardingViewModel viewModel;
  /**
   * Carries the chained intro reveals; onDestroy removes every pending callback on it so no
   * delayed reveal touches the binding after the screen is gone.
   */
  private final Handler handler = new Handler();
  /**
   * Set when a tap starts user creation and cleared only after onUserLoaded has routed, so
   * repeated taps in between are logged but create no second user.
   */
  private boolean clickInProgress;
  /**
   * True only after a successful fetch reached activate(); stays false on failure and until the
   * fetch completes, and is uploaded as "activated" by sendRemoteConfig.
   */
  private boolean remoteConfigActivated;

  /**
   * Used as the next button's handler and reused by reloadNavigation. The click event is logged
   * before the guard, so ignored taps are still counted.
   */
  public void clickNext(View view) {
    ChatApplication.logEvent("ONBOARDING_INTRO_BUTTON_CLICKED");
    if (clickInProgress) return;
    clickInProgress = true;

    // The button stays hidden until loadOnboardingScreen answers; both its success and error paths
    // make it visible again.
    binding.progressBar.setVisibility(View.VISIBLE);
    binding.nextButton.setVisibility(View.GONE);

    String moduleType =
        ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.MODULE_TYPE);
    // Observing with this activity ties delivery to its lifecycle; each emitted result is cast to
    // UserModel and handed to onUserLoaded.
    viewModel
        .createUser("", moduleType, this, "", true)
        .observe(
            this,
            result -> onUserLoaded((UserModel) result));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registration here pairs with the unregister in onDestroy, and lets a later
    // ReferrerReadyEvent reload brand details.
    EventBus.getDefault().register(this);
    ChatApplication.logEvent("ONBOARDING_INTRO_SCREEN_SEEN");
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Android requires window features to be requested before content is added, which is why
      // this comes before setContentView further down.
      getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

      ChangeBounds changeBounds = new ChangeBounds();
      changeBounds.setDuration(1000);
      // The shared element animates its bounds over 1000 ms on entry, while a null exit transition
      // means this screen does not animate out when another starts.
      getWindow().setSharedElementEnterTransition(changeBounds);
      getWindow().setExitTransition(null);
    }
    // Pads the root content by the system bar insets at top and bottom, keeps its own left and
    // right padding, and consumes the insets so child views do not apply them again.
    ViewCompat.setOnApplyWindowInsetsListener(
        findViewById(android.R.id.content),
        (v, windowInsets) -> {
          Insets statusBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
          v.setPadding(
              v.getPaddingLeft(),
              statusBarInsets.top,
              v.getPaddingRight(),
              statusBarInsets.bottom);
          return WindowInsetsCompat.CONSUMED;
        });
    // The stored language is applied before the layout is inflated, so strings loaded during
    // inflation already use that locale.
    if (ContentPreference.getInstance().contains("SELECTED_LANGUAGE")) {
      AppUtils.setAppLocale(
              this,
              ContentPreference.getInstance()
                  .getValue("SELECTED_LANGUAGE"));
    }
    // Only the "mr" code is also written to LanguageStorage; other stored languages only change
    // the locale for this screen.
    if ("mr".equalsIgnoreCase(
        ContentPreference.getInstance()
            .getValue("SELECTED_LANGUAGE"))) {
      LanguageStorage.saveLanguage(ContentPreference.getInstance().getValue("SELECTED_LANGUAGE"));
    }

    binding =
            (OnboardingIntroBinding) DataBindingUtil.setContentView(
                    this, 2131558468);
    viewModel = new ViewModelProvider(this).get(OnboardingViewModel.class);
    binding
        .progressBar
        .getIndeterminateDrawable()
        .setColorFilter(
            ContextCompat.getColor(this, 2131100542),
            PorterDuff.Mode.SRC_IN);
    // loadBrandInfo ends by starting the intro typing, so the animation depends on it; the
    // remote-config fetch runs alongside with a no-op completion.
    loadBrandInfo();
    setupLegalLinks();
    fetchRemoteConfig(ActivityOnBoardingB2C::doNothing);
  }

  private void setupLegalLinks() {
    TextView termsView = binding.termsText;
    TextView privacyView = binding.privacyText;
    termsView.setText(HtmlCompat.fromHtml(getString(2132017449), 0));
    privacyView.setText(HtmlCompat.fromHtml(getString(2132017448), 0));
    termsView.setOnClickListener(this::openTerms);
    privacyView.setOnClickListener(this::openPrivacy);
  }

  /**
   * Every path ends in exactly one typeIntroText call: no referrer data, a successful or non-200
   * response, or a network failure. A second call, from the referral event, starts the typing
   * again.
   */
  private void loadBrandInfo() {
    Map<String, String> referrerParams = buildReferrerParams();
    if (referrerParams != null) {
      ApiClient.getInstance()
          .getApiServices()
          .getBrandByLocal(referrerParams)
          .enqueue(
              new Callback<ClientModel>() {
                @Override
                public void onFailure(Call<ClientModel> call, Throwable t) {
                  reportNetworkError(
                      ActivityOnBoardingB2C.this,
                      call.request().url().toString(),
                      -1,
                      AppUtils.truncateString(t.getMessage()));
                  typeIntroText();
                }

                @Override
                public void onResponse(
                    Call<ClientModel> call, Response<ClientModel> response) {
                  // Only a 200 with a body is used. Any other code, say 404, is reported with that
                  // code and an empty error, so the event carries a status code but no error text.
                  if (response.code() == 200 && response.body() != null) {
                    // A non-empty server language is applied in three places: LanguageStorage, the
                    // app locale and the LANGUAGE content preference.
                    if (!TextUtils.isEmpty(((ClientModel) response.body()).getLanguage())) {
                      LanguageStorage.saveLanguage(((ClientModel) response.body()).getLanguage());
                      AppUtils.setAppLocale(ActivityOnBoardingB2C.this, ((ClientModel) response.body()).getLanguage());
                      ContentPreference.getInstance()
                          .putString(
                              ContentPreference.PreferenceKey.LANGUAGE,
                              ((ClientModel) response.body()).getLanguage());
                    }
                    // The logo is shown only when a URL is present, and the URL is passed through
                    // upgradeToHttps before loading.
                    if (((ClientModel) response.body()).getUrl() != null) {
                      binding.brandLogo.setVisibility(View.VISIBLE);
                      AppUtils.loadImage(
                          binding.brandLogo,
                          ViewStyler.upgradeToHttps(((ClientModel) response.body()).getUrl()),
                          false);
                    }
                  } else {
                      reportNetworkError(
                        ActivityOnBoardingB2C.this,
                        call.request().url().toString(),
                        response.code(),
                        "");
                  }
                  typeIntroText();
                }
              });
    } else {
        typeIntroText();
    }
  }

  /**
   * Returns null when neither referrer nor channel is stored, which skips the brand request.
   * Example: only channel "x" stored and no referral code gives {channel=x, hasCode=false};
   * hasCode tells whether a code exists, never its value.
   */
  private Map<String, String> buildReferrerParams() {
    Map<String, String> referrerParams = new HashMap<>();
    boolean referrerMissing = true;
    boolean channelMissing = true;
    if (ConfigPreferences.getInstance().contains(ConfigPreferences.PreferenceKey.REFERRER)) {
      referrerParams.put("referrer", ConfigPreferences.getInstance().getString(ConfigPreferences.PreferenceKey.REFERRER));
      referrerMissing = false;
    }
    if (ConfigPreferences.getInstance().contains(ConfigPreferences.PreferenceKey.CHANNEL)) {
      referrerParams.put("channel", ConfigPreferences.getInstance().getString(ConfigPreferences.PreferenceKey.CHANNEL));
      channelMissing = false;
    }
    if (referrerMissing && channelMissing) return null;
    if (ConfigPreferences.getInstance().contains(ConfigPreferences.PreferenceKey.REFERRER_CODE)) {
      referrerParams.put("hasCode", "true");
    } else {
      referrerParams.put("hasCode", "false");
    }
    return referrerParams;
  }

  private void onUserLoaded(UserModel userModel) {
    routeToNextScreen(userModel);
    clickInProgress = false;
  }

  /**
   * Old-flow users go to ActivityAskName with no transition, and this screen finishes. A null user
   * still reaches billing setup below but then only sees a toast.
   */
  private void routeToNextScreen(UserModel userModel) {
    if (userModel != null && userModel.useOldFlow()) {
        ChatApplication.logEvent("ONBOARDING_B2C_REDIRECT");
      startActivity(new Intent(this, ActivityAskName.class));
      overridePendingTransition(0, 0);
      finish();
      return;
    }

    // The API client and in-app manager are rebuilt before the remote-config upload and screen
    // request below, so those calls use the alternate host; a fixed coach URL is used when
    // DomainChange.coachUrl is null.
    if (AppUtils.useAlternateBotHost()) {
      ApiClient.initialize(getApplicationContext());
      InAppManager.init(
          this,
          AppUtils.getBotHost(),
          DomainChange.coachUrl != null ? DomainChange.coachUrl : "https://api.coach.example",
          "bot");
    }
    setupSubscriptionListeners();
    if (userModel != null) {
      SubscriptionManager.getInstance().refreshPurchases();
      sendRemoteConfig();
      // With a stored referral code the next screen comes from the subscription check's callback;
      // without one, the user's own next screen is loaded at once.
      if (ConfigPreferences.getInstance().contains(ConfigPreferences.PreferenceKey.REFERRER_CODE)) {
        validateAccessCode2(
            ConfigPreferences.getInstance()
                .getString(ConfigPreferences.PreferenceKey.REFERRER_CODE),
            subscriptionStatus ->
                navigateAfterSubscription(userModel, (SubscriptionStatus) subscriptionStatus));
      } else {
        loadOnboardingScreen(userModel.getNextScreen());
      }
    } else {
      Toast.makeText(this, getResources().getString(2132017728), Toast.LENGTH_SHORT)
          .show();
    }
  }

  /**
   * Passed to fetchRemoteConfig from onCreate, so the fetch's completion does nothing beyond
   * setting remoteConfigActivated.
   */
  private static void doNothing() {}

  /**
   * A subscription status naming a next screen wins and clears
   * NavigationActivity.pendingNavigation; a null status or one without a screen falls back to the
   * user's next screen.
   */
  private void navigateAfterSubscription(
      UserModel userModel, SubscriptionStatus subscriptionStatus) {
    if (subscriptionStatus != null && subscriptionStatus.getNextScreen() != null) {
      NavigationActivity.pendingNavigation = null;
      loadOnboardingScreen(subscriptionStatus.getNextScreen());
    } else {
        loadOnboardingScreen(userModel.getNextScreen());
    }
  }

  /**
   * Second step of the reveal chain begun by typeIntroText. Each step posts the next after 700 ms,
   * matching its 700 ms fade, so every element starts fading once the previous one has finished.
   */
  private void revealTagline() {
    binding.avatarView.playAnimation();
    binding.greetingText.setVisibility(View.VISIBLE);
    binding.greetingText.setText(2132017599);
    AppUtils.fadeIn(binding.greetingText, 700);
    handler.postDelayed(this::revealSecondView, 700);
  }

  private void revealSecondView() {
    binding.nextButton.setVisibility(View.VISIBLE);
    AppUtils.fadeIn(binding.nextButton, 700);
    handler.postDelayed(this::revealFirstView, 700);
  }

  private void revealFirstView() {
    AppUtils.fadeIn(binding.legalLinksLayout, 700);
    binding.legalLinksLayout.setVisibility(View.VISIBLE);
  }

  void typeIntroText() {
    // This per-character delay must match the 200 ms multiplier used for the tagline delay below,
    // or the tagline will appear before or after the typing ends.
    binding.introText.setCharacterDelay(200);
    binding.introText.setVisibility(View.VISIBLE);
    String intro = getString(2132017800);
    binding.introText.animateText(intro);
    // Wait until the text has been typed out before revealing the next part.
    int delay = intro.length() + 2;
    // Example: a 40-character intro gives (40 + 2) * 200 = 8400 ms, so the two extra characters
    // add a 400 ms pause after the last letter.
    handler.postDelayed(this::revealTagline, delay * 200L);
  }

  /**
   * Both legal links open the same activity and differ only in the "QUERY" extra, here "terms" and
   * "privacy" in openPrivacy.
   */
  private void openTerms(View view) {
    ChatApplication.logEvent("ONBOARDING_TERMS_CLICKED");
    Intent intent = new Intent(this, PrivacyAndTermsActivity.class);
    intent.putExtra("QUERY", "terms");
    startActivity(intent);
  }

  private void openPrivacy(View view) {
    ChatApplication.logEvent("ONBOARDING_PRIVACY_CLICKED");
    Intent intent = new Intent(this, PrivacyAndTermsActivity.class);
    intent.putExtra("QUERY", "privacy");
    startActivity(intent);
  }

  /**
   * Sets a one-hour minimum fetch interval and XML defaults, then fetches with the same one-hour
   * limit, so values fetched within the hour are reused. The listener is scoped to this activity,
   * and the runnable runs whether or not the fetch succeeded.
   */
  private void fetchRemoteConfig(Runnable runnable) {
    FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
    remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600L).build());

    remoteConfig.setDefaultsAsync(2132279299);

    long startTime = System.currentTimeMillis();
    remoteConfig
        .fetch(3600L)
        .addOnCompleteListener(
            this,
            task -> {
              Logger.log(
                  "fetching config", "took:" + (System.currentTimeMillis() - startTime));
              if (!task.isSuccessful()) {
                remoteConfigActivated = false;
              } else {
                // The flag is set right after activate() is called, without waiting for activation
                // to finish.
                remoteConfig.activate();
                remoteConfigActivated = true;
              }
              runnable.run();
            });
  }

  /**
   * Every config value, including defaults, is sent as a string, together with the activation flag
   * and the notification status. Because this runs once the user exists, an unfinished fetch is
   * reported as "activated" false. The reply is only logged and never affects navigation.
   */
  private void sendRemoteConfig() {
    Map<String, FirebaseRemoteConfigValue> remoteConfigValues =
        FirebaseRemoteConfig.getInstance().getAll();
    Map<String, Object> configMapToSend = new HashMap<>();
    for (String key : remoteConfigValues.keySet()) {
      FirebaseRemoteConfigValue value = remoteConfigValues.get(key);
      if (value != null) {
        configMapToSend.put(key, value.asString());
      }
    }
    configMapToSend.put("activated", Boolean.toString(remoteConfigActivated));
    configMapToSend.put("notifications", NotificationHelper.getInstance().getNotificationStatus(getApplicationContext()));
    ApiClient.getInstance()
        .getBotApiService()
        .postRemoteConfig(configMapToSend)
        .enqueue(
            new Callback<ResponseModel>() {
              @Override
              public void onFailure(Call<ResponseModel> call, Throwable t) {
                Logger.log("error: ", t.getMessage());
              }

              @Override
              public void onResponse(
                  Call<ResponseModel> call, Response<ResponseModel> response) {
                  if (response.code() == 200 && response.body() != null) {
                    Logger.log("response", ((ResponseModel) response.body()).getMessage());
                  }
              }
            });
  }

  /**
   * On a 200 the progress bar gives way to the button. From API 18 the logo (if shown), intro,
   * greeting and button fade out while sliding 30 px left over 1000 ms, and the legal links fade
   * from 500 ms to 1500 ms. After 1400 ms the avatar fades in and routeDelayed receives the screen
   * body.
   */
  private void loadOnboardingScreen(final String screen) {
    ApiClient.getInstance()
        .getBotApiService()
        .getOnBoardingScreen(screen)
        .enqueue(
            new Callback<UserModel.OnboardingScreen>() {
              @Override
              public void onResponse(
                  Call<UserModel.OnboardingScreen> call,
                  final Response<UserModel.OnboardingScreen> response) {
                if (response.code() == 200) {
                  binding.progressBar.setVisibility(View.GONE);
                  binding.nextButton.setVisibility(View.VISIBLE);
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (binding.brandLogo.getVisibility() == View.VISIBLE) {
                      new ViewAnimator(binding.brandLogo).animateOut(1000);
                      binding
                          .brandLogo
                          .animate()
                          .translationXBy(-30f)
                          .setDuration(1000)
                          .start();
                    }

                    new ViewAnimator(binding.introText).animateOut(1000);
                    binding
                        .introText
                        .animate()
                        .translationXBy(-30f)
                        .setDuration(1000)
                        .start();
                    new ViewAnimator(binding.greetingText).animateOut(1000);
                    binding
                        .greetingText
                        .animate()
                        .translationXBy(-30f)
                        .setDuration(1000)
                        .start();
                    new ViewAnimator(binding.nextButton).animateOut(1000);
                    binding
                        .nextButton
                        .animate()
                        .translationXBy(-30f)
                        .setDuration(1000)
                        .start();

                    binding
                        .legalLinksLayout
                        .animate()
                        .alpha(0)
                        .setDuration(1000)
                        .setStartDelay(500)
                        .start();
                  }
                  new Handler(Looper.getMainLooper())
                      .postDelayed(
                          () -> {
                              fadeInView(binding.avatarView);
                              routeDelayed(userModel, screen, response.body());
                          },
                          1400);
                } else {
                  // Errors log an ERROR bundle with the URL and status code, show the connection
                  // error and bring back the button so the user can tap again.
                  Bundle bundle = buildApiBundle(call.request().url().toString(), response.code());
                  logEvent2("ERROR", bundle);
                  showConnectError(binding.getRoot());
                  binding.progressBar.setVisibility(View.GONE);
                  binding.nextButton.setVisibility(View.VISIBLE);
                }
              }

              @Override
              public void onFailure(Call<UserModel.OnboardingScreen> call, Throwable t) {
                Bundle bundle =
                    buildApiErrorBundle(call.request().url().toString(), -1, t.getMessage());
                logEvent2("ERROR", bundle);
                showConnectError(binding.getRoot());
                binding.progressBar.setVisibility(View.GONE);
                binding.nextButton.setVisibility(View.VISIBLE);
              }
            });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    if (handler != null) handler.removeCallbacksAndMessages(null);
  }

  /**
   * Static bridge used from the anonymous Retrofit callbacks to reach the instance method below.
   */
  private static void reportNetworkError(ActivityOnBoardingB2C activity, String api, int statusCode, String error) {
    activity.sendNetworkErrorEvent(api, statusCode, error);
  }

  /**
   * A status code is added only when positive, so the -1 from network failures is left out; empty
   * error text is left out too. Example: a 500 with "" logs only API and STATUS_CODE.
   */
  private void sendNetworkErrorEvent(String api, int statusCode, String error) {
    Bundle bundle = new Bundle();
    bundle.putString("API", api);
    if (statusCode > 0) {
      bundle.putString("STATUS_CODE", String.valueOf(statusCode));
    }
    if (!TextUtils.isEmpty(error)) {
      bundle.putString("ERROR", error);
    }
    ChatApplication.logAnalyticsEvent(new AnalyticsUtils.AnalyticsEvent("NETWORK_ERROR", bundle));
  }

  /**
   * Once the billing service connects it queries purchases. Received purchases go to
   * SubscriptionManager, each returned SKU is consumed, and each consume result releases the
   * manager, as do setup completion and purchase updates.
   */
  void setupSubscriptionListeners() {
    initBillingClient(
        new BillingManager.BillingListener() {
          @Override
          public void onSetupFinished() {
            if (getBillingManager() != null) {
              getBillingManager().release();
            }
          }

          @Override
          public void onBillingError(int code) {
          }

          @Override
          public void onPurchasesUpdated(List productList) {
            if (getBillingManager() != null) {
              getBillingManager().release();
            }
          }

          @Override
          public void onServiceConnected() {
            BillingManager chatView = getBillingManager();
            if (chatView != null) chatView.queryPurchases();
          }

          @Override
          public void onPurchasesReceived(JSONArray details) {
            SubscriptionManager.forListener(
                    new SubscriptionManager.ProductListener() {
                      @Override
                      protected void onProductsHandled() {
                      }

                      private void onProductResult(com.android.billingclient.api.BillingResult result, String token) {
                        getBillingManager().release();
                      }

                      @Override
                      public void onSkusLoaded(List skuIds) {
                          // All consumes are queued before onProductsHandled runs, so that call
                          // does not wait for any consume result.
                          for (String skuId : (List<String>) skuIds) {
                          getBillingManager()
                              .consumePurchase(skuId,
                                      (result, token) -> onProductResult(result, token));
                        }
                        onProductsHandled();
                      }
                    })
                .processProductDetails(details);
          }
        });
  }

  /**
   * Runs on the main thread when referrer data arrives, rebuilding the brand request parameters;
   * this replays the intro typing through loadBrandInfo.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void refreshReferralEvent(ReferrerReadyEvent event) {
    loadBrandInfo();
  }

  @Override
  protected void reloadNavigation() {
    clickNext(binding.nextButton);
  }
}
