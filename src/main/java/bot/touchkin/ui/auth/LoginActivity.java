/*
 * Shows the entry screen: a user with a stored session token goes straight to the main screen, and
 * anyone else gets an animated welcome and a login button. Tapping that button builds a JSON
 * object of device details, caches it and posts it to the auth API through Retrofit. On a 200
 * reply the tokens are stored, purchases are restored and verified, and navigateToMainRunnable
 * slides the screen out and opens MainActivity. A 10-second timer on the shared handler races the
 * billing callbacks, and a flag inside the runnable lets only the first caller navigate. Any
 * failure clears the whole cache and shows a toast.
 */
package bot.touchkin.ui.auth;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import androidx.core.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bot.touchkin.R;
import bot.touchkin.adapter.LayoutMetrics;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.BillingHelper;
import billing.BillingManager;
import bot.touchkin.model.AuthResponse;
import bot.touchkin.prefs.CacheManager;
import app.api.ApiClient;
import bot.touchkin.resetapi.RequestBodies;
import app.base.BillingBaseActivity;
import bot.touchkin.ui.MainActivity;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.LaunchTracker;
import bot.touchkin.utils.NetworkUtils;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.ThemeManager;
import bot.touchkin.utils.TypewriterStep;

import com.android.billingclient.api.Purchase;
import com.facebook.CallbackManager;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Handles its own clicks, but onClick only reacts to the login_without_fb view.
 */
public class LoginActivity extends BillingBaseActivity implements View.OnClickListener {

  /**
   * Created only on the not-logged-in path, so it stays null when the activity forwards straight
   * to MainActivity; onActivityResult checks for that.
   */
  private CallbackManager facebookCallbackManager = null;
  /**
   * Push token read during setup; buildLoginParams reads it again if it is still null, and it is
   * sent only when non-empty.
   */
  private String deviceToken = null;
  private ImageView mainGif;
  private TextView appNameText;
  private TextView infoText;
  private View loginWithoutFbButton;
  private TextView blinkText;
  private AlphaAnimation blinkAnimation;
  /**
   * Assigned in onCreate before checkLoginAndSetup, which reads the session token through it.
   */
  private CacheManager cache;

  @Override
  protected void onNewIntent(final Intent intent) {
    // Logs the extras of getIntent(), then passes the new intent to the superclass without reading
    // it here.
    logIntentExtras();
    super.onNewIntent(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.log("login", "on create");
    // Window features must be requested before any content is set, so this has to run before
    // checkLoginAndSetup calls setContentView.
    if (Build.VERSION. SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // 1. Enable window content transitions
      getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

      // 2. Tint the status bar with the theme's colour
      getWindow().setStatusBarColor(ContextCompat.getColor(this,
              ThemeManager.getInstance().statusBarColor));


    }
    // NoClassDefFoundError is caught so startup continues if the analytics classes cannot be
    // loaded at runtime.
    try {
      FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
      mFirebaseAnalytics.logEvent("app_opened", null);
    } catch (NoClassDefFoundError e) {
      ThrowableExtension.printStackTrace(e);
    }
    logIntentExtras();

    // Must be set before checkLoginAndSetup, which reads TOKEN from it right away.
    cache = CacheManager.getInstance();
    checkLoginAndSetup();
  }

  private void logIntentExtras() {
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      for (String key : bundle.keySet()) {
        Logger.log("got extra", key + " : " + bundle.get(key));
      }
    }
  }

  /**
   * A non-empty TOKEN skips the whole login layout, so every view field stays null on that path;
   * an empty or absent token builds the welcome screen instead.
   */
  void checkLoginAndSetup() {
    if (!TextUtils.isEmpty(cache.get(CacheManager.CacheKey.TOKEN))) {
      startActivity(new Intent(LoginActivity.this, MainActivity.class));
      LaunchTracker.getInstance().track(this, 7);
      finish();
    } else {
      // This can return null if the token is not ready yet; buildLoginParams asks again at click
      // time.
      deviceToken = FirebaseInstanceId.getInstance().getToken();
      facebookCallbackManager = CallbackManager.Factory.create();

      setContentView(R.layout.activity_login);

      View loginContainer = findViewById(R.id.terms_container);

      ImageView imageBackground = findViewById(R.id.image_background);
      appNameText = findViewById(R.id.app_name);

      mainGif = findViewById(R.id.main_gif);
      infoText = findViewById(R.id.info_wysr);

      Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Handwritten_Crystal_v2.ttf");
      appNameText.setTypeface(font);

      // onClick ignores this view's id, so taps on the app name have no effect.
      findViewById(R.id.app_name).setOnClickListener(this);
      loginWithoutFbButton = findViewById(R.id.login_without_fb);
      loginWithoutFbButton.setOnClickListener(this);

      ImageView heart = findViewById(R.id.heart);
      TextView termsTv = findViewById(R.id.terms_tv);
      TextView policyTv = findViewById(R.id.privacy_policy_tv);
      TextView andTv = findViewById(R.id.and_tv);

      TextView termsCondition = findViewById(R.id.terms_conditions_tv);
      termsTv.setTextColor(getResources().getColor(R.color.white));
      policyTv.setTextColor(getResources().getColor(R.color.white));
      andTv.setTextColor(getResources().getColor(R.color.white));
      termsTv.setLinkTextColor(getResources().getColor(R.color.white));
      termsCondition.setTextColor(getResources().getColor(R.color.white));
      policyTv.setLinkTextColor(getResources().getColor(R.color.white));

      // The string resources hold markup that Html.fromHtml renders; the click listeners below
      // open the terms and policy pages in a browser.
      termsTv.setText(Html.fromHtml(getString(R.string.html_terms)));
      policyTv.setText(Html.fromHtml(getString(R.string.html_policy)));

      termsTv.setOnClickListener(v -> {
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri
                .parse("http://beta.chatapp.example/terms.html"));

        startActivity(browse);
      });

      policyTv.setOnClickListener(v -> {
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri
                .parse("http://beta.chatapp.example/privacy.html"));

        startActivity(browse);
      });

      AppUtils.loadImage(mainGif, R.drawable.hi_wysa, false);

      // The runnable calls startBlinking before typeWelcomeText, so blinkText is assigned before
      // the last typing step hides it.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          startBlinking();
          typeWelcomeText();
        }
      }, 100);

      // Attaches the slide-in so the greeting image enters from the right over 2 seconds.
      mainGif.setAnimation(createSlideInAnimation());

    }
  }


  /**
   * The X offset goes from one full view width to the right (1.0 of self) back to the view's
   * laid-out position, speeding up as it goes.
   */
  private Animation createSlideInAnimation() {
    Animation animation = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f
    );
    animation.setDuration(2000); // Animation duration in milliseconds
    animation.setInterpolator(new AccelerateInterpolator());
    return animation;
  }

  /**
   * Mirror of the slide-in: from the laid-out position to one view width to the right, over 1
   * second.
   */
  private Animation createSlideOutAnimation() {
    Animation animation = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f
    );
    animation.setDuration(1000); // Animation duration in milliseconds
    animation.setInterpolator(new AccelerateInterpolator());
    return animation;
  }

  /**
   * Posts one delayed step per prefix of the greeting. For a 5-character string, i runs from 0 to
   * 5 because of the <=, giving six steps at 0, 200, …, 1000 ms: "", then 1 to 5 characters. Only
   * the i == 5 step has lastDone set.
   */
  void typeWelcomeText() {
    String welcome = getString(R.string.hi_im);

    char[] characters = welcome.toCharArray();

    // Reveal the greeting one character at a time, 200 ms apart
    for (int i = 0; i <= characters.length; i++) {
      // Each prefix is built now, so every delayed step shows its own text and not the final loop
      // state.
      final String value = new String(characters, 0, i);
      final  int index = i;
      new Handler().postDelayed(new TypewriterStep<String>(value, (i ==
              characters.length), index) {
        @Override
        public void onStep(String data, boolean lastDone, int i) {
          appNameText.setText(data);
          if (lastDone) {
            // On the last step the info text fades in over 1 second and the blinking cursor is
            // hidden.
            infoText.setVisibility(View.VISIBLE);
            Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(1000);
            AnimationSet set = new AnimationSet(false);
            set.addAnimation(animation);
            infoText.setAnimation(set);
            blinkText.setVisibility(View.GONE);
          }
        }
      }, i * 200);
    }

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Null when the user was already logged in and no login screen was built.
    if (facebookCallbackManager != null) {
      facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
    Logger.log("TAG", "onActivityResult");
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onClick(View v) {
    // Only this id starts a login; every other clicked view is ignored.
    if (v.getId() == R.id.login_without_fb) {
      performLogin(buildLoginParams());
    }
  }

  @Override
  public View onCreateView(String name, Context context, AttributeSet attrs) {
    return super.onCreateView(name, context, attrs);
  }

  /**
   * Collects device details into the login JSON. If any Build read throws, every field keeps its
   * empty default. If a put throws JSONException, the later keys are skipped and a partial object
   * is returned.
   */
  private JSONObject buildLoginParams() {
    if (null == deviceToken)
      deviceToken = FirebaseInstanceId.getInstance().getToken();
    JSONObject params = new JSONObject();

    // The ANDROID_ID setting is read here and sent under the "imei" key.
    String imei = Settings.Secure.getString(getApplicationContext().
                    getContentResolver(),
            Settings.Secure.ANDROID_ID);
    Logger.log("IMEI for server",imei);
    String manufacturer = "";
    String model = "";
    String productName = "";
    String osVersion = "";
    String kernel = "";
    try {
      manufacturer = Build.MANUFACTURER;
      model = Build.MODEL;
      productName = Build.PRODUCT;
      osVersion = "" + Build.VERSION. SDK_INT;
      kernel = Build.HOST + " " + System.getProperty("os.version") + " " +
              System.getProperty("os.name");
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
    try {
      Calendar calendar = Calendar.getInstance();
      // mobile_device_id always carries the literal text gcmId; the real push token goes under
      // device_token only when it is non-empty.
      params.put("mobile_device_id", "gcmId");
      if (!TextUtils.isEmpty(deviceToken))
        params.put("device_token", deviceToken);
      params.put("mobile_os", "android");
      params.put("imei", imei);
      // getRawOffset is in milliseconds and leaves out daylight saving, so UTC+5:30 is sent as
      // "19800000".
      params.put("timezone_offset", "" + calendar.getTimeZone().getRawOffset());
      params.put("timezone", "" + calendar.getTimeZone().getID());

      params.put("manufacturer", manufacturer);
      params.put("model", model);
      params.put("product", productName);
      params.put("mobile_os_version", osVersion);
      params.put("kernel", kernel);
      params.put("app", "bot");
      // Sent as a JSON number, unlike the other fields, which are strings.
      params.put("version", 163);
    } catch (JSONException e) {
      ThrowableExtension.printStackTrace(e);
    }
    return params;
  }


  /**
   * Without a connection it logs NO_INTERNET and shows a toast, and no request is made. Otherwise
   * it shows a blocking dialog, caches the params and sends them asynchronously.
   */
  private void performLogin(JSONObject params) {

    Logger.log("params", params.toString());
    if (NetworkUtils.isConnected(this)) {
      showProgressDialog("please wait...", this);
      // Stored before the request; both failure paths call cache.clear(), which also removes this.
      cache.put(CacheManager.CacheKey.USER_OBJECT, params.toString());
      ApiClient.getInstance().getService()
              .auth(RequestBodies.loginBody(params))
              .enqueue(new retrofit2.Callback<AuthResponse>() {
                @Override
                public void onResponse(Call<AuthResponse> call,
                                       Response<AuthResponse> response) {
                  // Any status other than exactly 200, including other 2xx codes, takes the
                  // failure path.
                  if (response.code() != 200) {
                    try {
                      String value = (response != null) && (response.body() != null) ? (" -- " + response.code()) : " -- ";
                      ChatApplication.logEventWithValue("LoginError", params.toString() + " \n\n\n Request Code: " + response.code(), "Login-CoachDataModel-Code" + value);
                      ChatApplication.logEvent("APP_LOGGED_IN_FAILED");
                    } catch (Exception e) {
                      ThrowableExtension.printStackTrace(e);
                    }
                    showMessage(getString(R.string.server_error), 300);
                    dismissProgressDialog();
                    // Clearing the whole cache leaves TOKEN empty, so the next launch shows this
                    // login screen again.
                    cache.clear();
                    Logger.log("verified", "fails");
                  } else {
                    // Old chat history is dropped before the new session's values are stored.
                    cache.put(CacheManager.CacheKey.CACHE_HISTORY_CHAT, null);
                    ChatApplication.logEvent("APP_LOGGED_IN");
                    // This is the value checkLoginAndSetup tests on later launches to skip the
                    // login screen.
                    cache.put(CacheManager.CacheKey.TOKEN, response.body().getToken());
                    cache.put(CacheManager.CacheKey.CHAT_TOKEN, response.body().getChatToken());
                    cache.put(CacheManager.CacheKey.USER_NAME, response.body().getUserName());
                    cache.put(CacheManager.CacheKey.ID, response.body().getId());
                    cache.put(CacheManager.CacheKey.FB_ID, response.body().getFbId());
                    cache.put(CacheManager.CacheKey.TERMS_VERSION, "5OnhBdW2qqoqqYdAiAHaCZGDY2nQ5Wlb");
                    cache.put(CacheManager.CacheKey.ACCEPTED_VERSION_TERMS, true);

                    // Move on anyway if the purchase check has not finished within 10 seconds
                    handler.postDelayed(navigateToMainRunnable, 10000);
                    // onRestored verifies the returned subscriptions and onFailed runs a restore
                    // through BillingHelper. Both completions cancel the 10-second timer and
                    // navigate. onUpdated and onDone do nothing, so if neither of the other two
                    // fires, only the timer moves the user on.
                    LoginActivity.this.restorePurchases(new BillingManager.BillingListener() {
                      @Override
                      public void onUpdated(final List<Purchase> purchases) {

                      }

                      @Override
                      public void onRestored(final JSONArray subscriptions) {
                        BillingHelper.start(new BillingHelper.Callback() {
                          @Override
                          protected void onComplete() {
                            // Cancels the pending timeout first; the runnable's started flag makes
                            // a second call harmless anyway.
                            handler.removeCallbacks(navigateToMainRunnable);
                            navigateToMainRunnable.run();
                          }
                        }).verify(subscriptions);
                      }

                      @Override
                      public void onFailed() {
                        BillingHelper.start(new BillingHelper.Callback() {
                          @Override
                          protected void onComplete() {
                            handler.removeCallbacks(navigateToMainRunnable);
                            if(null!= navigateToMainRunnable) {
                              navigateToMainRunnable.run();
                            }
                          }
                        }).restore();
                      }

                      @Override
                      public void onDone() {

                      }
                    });

                  }
                }

                @Override
                public void onFailure(Call<AuthResponse> call, Throwable t) {
                  try {
                    ChatApplication.logEvent("APP_LOGGED_IN_FAILED");
                    ChatApplication.logEventWithValue("LoginError", params.toString(),
                            "Login_Throwable");
                  } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                  }
                  showMessage(
                          getString(R.string.server_error),
                          300
                  );
                  dismissProgressDialog();
                  cache.clear();
                  Logger.log("verified", "fails");
                }
              });
    } else {
      ChatApplication.logEvent("NO_INTERNET");
      showMessage(getString(R.string.login_error), 300);
    }
  }

  /**
   * Created with no Looper argument, so it binds to the thread that builds the activity, and
   * posted work runs on the UI thread.
   */
  Handler handler = new Handler();

  /**
   * Shared by the 10-second timeout and both billing completions; the started flag lets the body
   * run once, whichever caller comes first.
   */
  Runnable navigateToMainRunnable = new Runnable() {
    private boolean started = false;

    @Override
    public void run() {
      if (started) {
        return;
      }
      started = true;
      // Runs before the exit animations so the non-cancelable dialog does not cover them.
      dismissProgressDialog();

      mainGif.clearAnimation();
      mainGif.setAnimation(createSlideOutAnimation());
      mainGif.setVisibility(View.INVISIBLE);

      AppUtils.fadeOut(infoText, 100);
      AppUtils.fadeOut(blinkText, 100);
      AppUtils.fadeOut(appNameText, 100);
      AppUtils.fadeOut(findViewById(R.id.bottom_bar),
              100);
      // Waits 1 second for the fade-outs to finish before measuring and leaving the screen.
      new Handler().postDelayed(() -> {

        View buttonContainer = findViewById(R.id.button_container);
        View freeTextContainer = findViewById(R.id.input_text);

        // Measured heights of the login layout's button and text-input areas are cached. Their
        // sum, for example 120 + 60 = 180 px, becomes the shared bottom inset.
        cache.put(CacheManager.CacheKey.BOTTOM_SPACE,
                buttonContainer.getMeasuredHeight());

        cache.put(CacheManager.CacheKey.FREE_TEXT_HEIGHT,
                freeTextContainer.getMeasuredHeight());

        LayoutMetrics.shared.setBottomInset(buttonContainer
                .getMeasuredHeight() + freeTextContainer.getMeasuredHeight());
        cache.put(CacheManager.CacheKey.CACHE_HISTORY_CHAT, null);
        Intent nextActivity = new Intent(LoginActivity.this, MainActivity.class);
        // FRESH_USER marks the launch as coming from a fresh login, unlike the direct start in
        // checkLoginAndSetup.
        nextActivity.putExtra("FRESH_USER", true);
        startActivity(nextActivity);
        overridePendingTransition(R.anim.right_to_left_in_activity,
                R.anim.right_to_left_out_activity);
        // Finishing after the transition means Back from MainActivity does not return to this
        // screen.
        finish();

      }, 1000);

    }
  };

  /**
   * Fades blinkText in over 300 ms after a 300 ms offset, then plays the fade in reverse,
   * repeating without end. typeWelcomeText hides the view on its last step.
   */
  void startBlinking() {
    blinkText = findViewById(R.id.blink);
    blinkText.setVisibility(View.VISIBLE);
    blinkAnimation = new AlphaAnimation(0.0f, 1.0f);
    blinkAnimation.setDuration(300); //You can manage the blinking time with this parameter
    blinkAnimation.setStartOffset(300);
    blinkAnimation.setRepeatMode(Animation.REVERSE);
    blinkAnimation.setRepeatCount(Animation.INFINITE);
    blinkText.startAnimation(blinkAnimation);
  }

  private void showMessage(String message, int delay) {
    // The toast is posted on the shared handler after the delay; every caller here passes 300 ms.
    handler.postDelayed(() -> Toast.makeText(this, message, Toast.LENGTH_LONG).show(), delay);
  }

  /**
   * Shows a dialog only when none exists, and Back cannot dismiss it; the failure paths or
   * navigation must close it.
   */
  protected void showProgressDialog(String message, Context context) {
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(context);
      progressDialog.setMessage(message);
      progressDialog.setCancelable(false);
      progressDialog.show();
    }
  }
}
