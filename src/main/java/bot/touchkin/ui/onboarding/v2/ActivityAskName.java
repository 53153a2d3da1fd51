/*
 * Onboarding screen that asks the user for a nickname, saves it, and routes to the next screen.
 * onCreate applies any saved language and starts a remote config fetch, then setupViews fills the
 * translated texts and starts a delayed chain of fade-ins that ends with a Lottie animation loaded
 * from a URL. The name goes through a per-character input filter and a length cap on the text
 * field, and is submitted from the icon or the keyboard's done action through onClickName. The
 * UserViewModel result reaches handleNameResult, which refreshes billing purchases, reports the
 * remote config, and picks the next screen from the result, offline mode and any stored referrer
 * code.
 */
package bot.touchkin.ui.onboarding.v2;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.airbnb.lottie.LottieComposition;

import com.airbnb.lottie.LottieCompositionFactory;

import app.api.ApiClient;

import app.databinding.CoachSheetBinding;

import app.notifications.NotificationHelper;

import color.FontLoader;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import accessibility.AccessibilityState;

import billing.BillingManager;

import com.google.android.gms.tasks.Task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.transition.ChangeBounds;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.model.ResponseModel;
import bot.touchkin.model.SubscriptionStatus;
import bot.touchkin.model.UserModel;
import bot.touchkin.model.UserViewModel;
import bot.touchkin.storage.ConfigPreferences;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.onboarding.PrivacyAndTermsActivity;
import bot.touchkin.ui.onboarding.uk.OnboardingBaseActivity;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.CharacterFilter;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.debug.DomainChange;
import bot.touchkin.utils.TypefaceStyleSpan;

import inapp.wysa.InAppManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uses helpers it inherits without defining them: logScreenSeen, routeDelayed,
 * validateAccessCode2, initBillingClient, getBillingManager and isThrottled.
 */
public class ActivityAskName extends OnboardingBaseActivity {

    /**
     * Greeting text built by showGreeting, which appends two styled parts to it in order.
     */
    private final SpannableStringBuilder messageText = new SpannableStringBuilder();
    private CoachSheetBinding binding;
    /**
     * Value of the SCREEN_NAME intent extra; stays null when the extra is absent and is passed on
     * to updateName.
     */
    private String screenName;
    private UserViewModel viewModel;
    /**
     * Set by fetchRemoteConfig and used by onRemoteConfigFetched to activate fetched values.
     */
    private FirebaseRemoteConfig remoteConfig;
    /**
     * True only after a fetch in this activity succeeded; stays false while the fetch is still
     * pending, so sendRemoteConfig then reports "false".
     */
    private boolean remoteConfigFetched;
    /**
     * Created in setupViews on the thread that runs onCreate, and used by the whole fade-in and
     * animation chain.
     */
    private Handler handler;
    /**
     * Set by loadNicknameAnimation and read by onAnimationLoadFailed to describe which file
     * failed.
     */
    private String animationUrl;
    /**
     * Empty string when no module type is stored, so the equals check in handleNameResult never
     * sees null.
     */
    private String moduleType = "";

    /**
     * No-op callback for fetchRemoteConfig, since onCreate needs no follow-up once the fetch ends.
     */
    private void doNothing() {

    }

    /**
     * Completion handler for the fetch. It logs the elapsed milliseconds and updates
     * remoteConfigFetched. The callback runs whether or not the fetch succeeded.
     */
    private void onRemoteConfigFetched(final long start, final Runnable callback, Task task) {
        final long end = System.currentTimeMillis();
        Logger.log("fetching config", "took:" + (end - start));
        if (task.isSuccessful()) {
            // Activation makes the fetched values the ones getAll returns in sendRemoteConfig;
            // without it the defaults would still be reported.
            remoteConfig.activate();
            remoteConfigFetched = true;
        } else {
            remoteConfigFetched = false;
        }
        callback.run();
    }

    /**
     * Posts every remote config key, each converted to a string, plus the fetch flag and the
     * notification status, to the bot API. Called only after a name is submitted successfully.
     */
    private void sendRemoteConfig() {
        Map<String, FirebaseRemoteConfigValue> config = FirebaseRemoteConfig.getInstance().getAll();
        Map<String, Object> commonConfig = new HashMap<>();
        for (String k : config.keySet()) {
            FirebaseRemoteConfigValue v = config.get(k);
            // Keys whose value object is null are left out instead of being sent as null.
            if (v != null) {
                commonConfig.put(k, (v.asString()));
            }
        }
        commonConfig.put("activated", remoteConfigFetched ? "true" : "false");
        commonConfig.put("notifications", NotificationHelper.getInstance().getNotificationStatus(getApplicationContext()));
        Call<ResponseModel> post = ApiClient.getInstance().getBotApiService().postRemoteConfig(commonConfig);
        post.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                // Only a 200 response is logged; other codes and failures only reach the log.
                if (response.code() == 200) {
                    Logger.log("response", response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                Logger.log("error: ", t.getMessage());
            }
        });
    }

    /**
     * Sets a minimum fetch interval of one hour and loads defaults from an XML resource before
     * fetching.
     */
    private void fetchRemoteConfig(final Runnable callback) {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600L)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(2132279299);
        final long fetchStart = System.currentTimeMillis();
        // A cache expiration of 3600 seconds means values fetched less than an hour ago are
        // reused. The listener is tied to this activity so it is not delivered after the activity
        // stops.
        remoteConfig.fetch(3600)
                .addOnCompleteListener(this, task -> onRemoteConfigFetched(fetchStart, callback, task));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.logScreenSeen("ask_name");
        ContentPreference preferences = ContentPreference.getInstance();
        // The saved language is applied to the locale and copied into the LANGUAGE key before the
        // layout is inflated, so the translations below use it.
        if (preferences.hasKeyNamed("SELECTED_LANGUAGE")) {
            final String languageCode = preferences.getStringNamed("SELECTED_LANGUAGE");
            AppUtils.setAppLocale(this, languageCode);
            preferences.putString(ContentPreference.PreferenceKey.LANGUAGE, languageCode);
        }
        // Started early so the fetch can finish before the user submits a name and
        // sendRemoteConfig reports it.
        fetchRemoteConfig(this::doNothing);
        ChatApplication.logEventByName("ONBOARDING_NAME_SCREEN_SEEN");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Background and status bar colours both depend on offline mode; the second block also
            // sets a one-second ChangeBounds shared-element enter transition.
            getWindow().setBackgroundDrawableResource(ChatApplication.isOfflineMode() ? 2131100581 : 2131100654);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, ChatApplication.isOfflineMode() ? 2131100581 : 2131100654));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setEnterTransition(null);
            ChangeBounds changeBounds = new ChangeBounds();
            changeBounds.setDuration(1000);
            getWindow().setSharedElementEnterTransition(changeBounds);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, ChatApplication.isOfflineMode() ? 2131100581 : 2131100654));
        }
        binding = (CoachSheetBinding) DataBindingUtil.setContentView(this, 2131558430);
        viewModel = new ViewModelProvider(this).get(UserViewModel.class);
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("SCREEN_NAME")) {
            screenName = getIntent().getExtras().getString("SCREEN_NAME");
        }
        // Module type from the intent is stored first and then read back, so a value saved on an
        // earlier launch still applies when this intent has none.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("MODULE_TYPE")) {
            ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.MODULE_TYPE,
                    getIntent().getExtras().getString("MODULE_TYPE"));
        }
        moduleType = ContentPreference.getInstance().hasKey(ContentPreference.PreferenceKey.MODULE_TYPE)
                ? ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.MODULE_TYPE) : "";
        setupViews();
    }

    /**
     * Fills all translated texts and installs the input listeners. It also posts showDescription,
     * which starts the timed reveal: title at 1500 ms, animation load 700 ms later, then play and
     * bottom row 700 ms apart.
     */
    private void setupViews() {
        final TextView termsTextView = binding.hintText;
        final TextView privacyPolicyTextView = binding.captionText;

        binding.primaryText.setText(Html.fromHtml(TranslationManager.getTranslation(this, "agreement_terms", 2132017197)));
        binding.tertiaryText.setText(Html.fromHtml(TranslationManager.getTranslation(this, "and_string", 2132017202)));

        // Footer becomes visible only for the Hindi, Hindi-English and Marathi settings, although
        // its text is set for every language.
        if (ChatApplication.isHindi() || ChatApplication.isHindiEnglish() || ChatApplication.isMarathi()) {
            binding.footerText.setVisibility(View.VISIBLE);
        }
        binding.footerText.setText(Html.fromHtml(TranslationManager.getTranslation(this, "ask_name_end_tv", 2132017213)));

        // Terms and policy texts come from the hi_en strings first, then the legacy-feature
        // strings, otherwise the default ones.
        if (ContentPreference.getInstance().hasKeyNamed("SELECTED_LANGUAGE") && ContentPreference.getInstance().getStringNamed("SELECTED_LANGUAGE").equals("hi_en")) {
            termsTextView.setText(Html.fromHtml(TranslationManager.getTranslation(this, "hin_html_terms", 2132017446)));
            privacyPolicyTextView.setText(Html.fromHtml(TranslationManager.getTranslation(this, "hin_html_policy", 2132017445)));
        } else {
            if (ChatApplication.isLegacyFeatureOn()) {
                termsTextView.setText(Html.fromHtml(TranslationManager.getTranslation(this, "in_html_terms", 2132017459)));
                privacyPolicyTextView.setText(Html.fromHtml(TranslationManager.getTranslation(this, "in_html_policy", 2132017458)));
            } else {
                termsTextView.setText(Html.fromHtml(TranslationManager.getTranslation(this, "html_terms", 2132017449)));
                privacyPolicyTextView.setText(Html.fromHtml(TranslationManager.getTranslation(this, "html_policy", 2132017448)));
            }
        }


        termsTextView.setOnClickListener(this::openTerms);

        privacyPolicyTextView.setOnClickListener(this::openPrivacy);

        handler = new Handler();
        handler.postDelayed(this::showDescription, 1500);

        // Focuses the title and requests accessibility focus so a screen reader starts at the
        // description.
        binding.titleText.requestFocus();
        binding.titleText.setText(Html.fromHtml(TranslationManager.getTranslation(this, "description_ask_name", 2132017323)));
        binding.titleText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        binding.titleText.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);

        showGreeting();

        binding.inputText.setFilters(new InputFilter[]{new CharacterFilter()});
        binding.inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Icon is visible only while the field has text, and is used as the submit
                // control.
                if (s.length() > 0) {
                    binding.iconView.setVisibility(View.VISIBLE);
                } else {
                    binding.iconView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Anything shorter than nine characters cannot exceed the cap, so the count is
                // skipped. For "abcdefghi", findNameLimitIndex returns 8 and the field keeps
                // "abcdefgh".
                if (s.length() < 9) {
                    return;
                }
                int len = findNameLimitIndex(s.toString());
                // The listener is removed while the text is replaced; otherwise setText would call
                // afterTextChanged again from inside itself.
                binding.inputText.removeTextChangedListener(this);
                binding.inputText.setText(s.toString().subSequence(0, len));
                // Puts the cursor at the end of the truncated text.
                binding.inputText.setSelection(len);
                binding.inputText.addTextChangedListener(this);
            }


        });
        binding.inputText.setOnEditorActionListener(this::onEditorAction);
        binding.inputText.setOnClickListener(ActivityAskName::onNameFieldClicked);
        binding.inputText.setHint(TranslationManager.getTranslation(this, "nickname_prompt", 2132017598));


        // Marks primaryText as the label for the name field in accessibility info.
        ViewCompat.setAccessibilityDelegate(binding.primaryText, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                info.setLabelFor((binding.inputText));
                super.onInitializeAccessibilityNodeInfo(host, info);
            }

        });

        // Marks captionText as labelled by the icon in accessibility info.
        ViewCompat.setAccessibilityDelegate(binding.iconView, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                info.setLabelFor((binding.captionText));
                super.onInitializeAccessibilityNodeInfo(host, info);
            }

        });

    }

    /**
     * With the experimental feature on, shows a fixed prompt and replaces the description after
     * 1500 ms. Otherwise it builds the two-part translated greeting into messageText.
     */
    private void showGreeting() {
        if (ChatApplication.isExperimentalFeatureOn()) {
           binding.secondaryText.setText("Please provide a nickname");
            binding.secondaryText.setPadding(30, 100, 30, 0);
            binding.secondaryText.setTextColor(ContextCompat.getColor(this, 2131099746));
            AppUtils.fadeIn(binding.secondaryText, 700);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(this::showFallbackDescription, 1500);
        } else {
            SpannableString text1 = new SpannableString(Html.fromHtml(TranslationManager.getTranslation(this, "hey_iam_wysa", 2132017442)));
            // The first part's colour depends on offline mode; the second part gets its own font
            // and colour.
            text1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, ChatApplication.isOfflineMode() ? 2131100654 : 2131099698)), 0, text1.length(), 0);
            messageText.append(text1);
            SpannableString text = new SpannableString(TranslationManager.getTranslation(this, "wysa_onb", 2132017792));
            Typeface typeface = FontLoader.getFont(this, 2131296258);
            text.setSpan(new TypefaceStyleSpan("", typeface), 0, text.length(), 18);
            text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, 2131100623)), 0, text.length(), 18);
            messageText.append(text);
            binding.secondaryText.setText(messageText, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Sets the view visible before fading, so a view hidden with GONE or INVISIBLE actually
     * appears.
     */
    protected void fadeInView(View c) {
        c.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(c, 700);
    }

    /**
     * Returns the length to keep so the name holds at most eight counted characters. Characters in
     * the listed set are not counted, so they do not use up the limit. When fewer than eight
     * counted characters exist, it returns the full length.
     */
    private static int findNameLimitIndex(String s) {

        int nonDiacritics = 0;
        int i = 0;

        while (i < s.length()) {
            if (!("\u093e \u093f \u0940 \u0941 \u0942 \u0943 \u0947 \u0948 \u0902 \u0901 \u0903 \u094b \u094c \u093c \u094d").contains(String.valueOf(s.charAt(i)))) {
                nonDiacritics++;
            }

            //count only non-diacritics
            if (nonDiacritics > 7) {

                // Returns i + 1 so the eighth counted character is kept and everything after it is
                // cut. For example, "abcdefghij" reaches a count of 8 at i = 7 and returns 8.
                return i + 1;
            }


            i++;
        }

        return i;
    }

    @Override
    protected void retryRequest() {

    }

    /**
     * Handles the updateName result. It re-initialises the API client when an alternate host is in
     * use, and refreshes purchases whatever the result. On a null model it shows a toast and
     * stops; on success it logs, stores the name, reports the config and chooses the route.
     */
    private void handleNameResult(String nickName, UserModel model) {

        if (AppUtils.useAlternateBotHost()) {
            ApiClient.initialize(getApplicationContext());
            // The DomainChange API URL is used when set, otherwise the fixed default.
            InAppManager.init(this, AppUtils.getBotHost(), DomainChange.apiUrl != null ? DomainChange.apiUrl : "https://api.example", "bot");
        }

        //subscription
        refreshSubscriptions();

        Bundle bundle = new Bundle();
        if (model == null) {
            bundle.putString("STATUS", "FAILURE");
            Toast.makeText(this, getResources().getString(2132017723), Toast.LENGTH_SHORT).show();
           return;
        } else {
            bundle.putString("STATUS", "SUCCESS");
            ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("ONBOARDING_NAME_SUBMITTED", bundle));
        }

        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.USER_NAME, nickName);
        sendRemoteConfig();
        super.fadeInView(binding.scrollContainer);

        // A non-empty next screen is followed later; for the user_data_migration module it also
        // marks the sleep assessment as done. With no next screen in offline mode, the user goes
        // straight to the sleep assessment and the referrer check is skipped.
        if (!TextUtils.isEmpty(model.getNextScreen())) {
            if(moduleType.equals("user_data_migration"))
                ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.SLEEP_ASSESSMENT_DONE, true);
        } else if (ChatApplication.isOfflineMode()) {
            routeDelayed(model, "SLEEP_ASSESSMENT", null);
            return;
        }

        ConfigPreferences preferences = ConfigPreferences.getInstance();
        // A stored referrer code is validated first, and its subscription result may override the
        // model's next screen. Without a code the model's next screen is used directly.
        if (preferences.hasKey(ConfigPreferences.PreferenceKey.REFERRER_CODE)) {
            validateAccessCode2(ConfigPreferences.getInstance().getString(ConfigPreferences.PreferenceKey.REFERRER_CODE), subscriptionStatus -> {
                navigateAfterSubscription(model, (SubscriptionStatus) subscriptionStatus);
            });

        } else {
            routeDelayed(model, model.getNextScreen(), null);
        }
    }

    /**
     * A next screen from the subscription takes priority, and pendingUri is cleared so a pending
     * link does not redirect afterwards. Otherwise the model's next screen is used.
     */
    private void navigateAfterSubscription(UserModel model, SubscriptionStatus subscriptionStatus) {
        if (subscriptionStatus != null && subscriptionStatus.getNextScreen() != null) {
            NavigationActivity.pendingUri = null;
            routeDelayed(model, subscriptionStatus.getNextScreen(), null);
        } else {
            routeDelayed(model, model.getNextScreen(), null);
        }
    }

    /**
     * Both links open PrivacyAndTermsActivity and differ only in the QUERY extra, "terms" or
     * "privacy".
     */
    private void openTerms(View v) {

        ChatApplication.logEventByName("ONBOARDING_TERMS_CLICKED");
        Intent intent = new Intent(this, PrivacyAndTermsActivity.class);
        intent.putExtra("QUERY", "terms");
        startActivity(intent);
    }

    private static void onNameFieldClicked(View view) {

        ChatApplication.logEventByName("ONBOARDING_NAME_FIELD_CLICKED");
    }

    private void openPrivacy(View v) {

        ChatApplication.logEventByName("ONBOARDING_PRIVACY_CLICKED");
        Intent intent = new Intent(this, PrivacyAndTermsActivity.class);
        intent.putExtra("QUERY", "privacy");
        startActivity(intent);
    }

    private void showAnimationView() {
        fadeInView(binding.bottomRow);
    }

    /**
     * Plays the loaded composition, then fades in the bottom row 700 ms later.
     */
    private void playAnimation(LottieComposition composition) {
        binding.loadingAnimation.setVisibility(View.VISIBLE);
        binding.loadingAnimation.setComposition(composition);
        binding.loadingAnimation.playAnimation();
        handler.postDelayed(this::showAnimationView, 700);
    }

    /**
     * Success listener for the URL load; waits 700 ms before playing.
     */
    private void scheduleAnimation(LottieComposition composition) {
        handler.postDelayed(() -> playAnimation(composition), 700);
    }

    /**
     * On load failure the bottom row still appears, without the animation. The failure is logged
     * with the file name, URL, host when one can be parsed, and a truncated reason, or an empty
     * reason when there is no message.
     */
    private void onAnimationLoadFailed(Throwable throwable) {
        fadeInView(binding.bottomRow);
        Bundle bundle = new Bundle();
        bundle.putString("FILENAME", AppUtils.getFileNameWithoutExtension(animationUrl));
        bundle.putString("URI", animationUrl);
        if (AppUtils.getHostFromUrl(animationUrl) != null) {
            bundle.putString("DOMAIN", AppUtils.getHostFromUrl(animationUrl));
        }
        bundle.putString("STATUS", "failure");
        bundle.putString("REASON", throwable.getLocalizedMessage() != null ? AppUtils.truncateString(throwable.getLocalizedMessage()) : "");
        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("LOTTIE_LOADING_FAILED", bundle));
    }

    private void loadNicknameAnimation() {
        binding.buttonRowStart.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(binding.buttonRowStart, 700);
        // Offline mode loads a different animation file from the same path.
        animationUrl = ChatApplication.isOfflineMode()
                ? "https://cdn.example/assets/animation/sleep_onboarding_nickname.json"
                : "https://cdn.example/assets/animation/onboarding_nickname.json";
        LottieCompositionFactory.fromUrl(this, animationUrl)
                .addListener(this::scheduleAnimation)
                .addFailureListener(this::onAnimationLoadFailed);
    }

    private void showDescription() {
        binding.titleText.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(binding.titleText, 700);
        handler.postDelayed(this::loadNicknameAnimation, 700);
    }

    /**
     * Handles only the keyboard's done action and returns false for others, so they keep their
     * default handling. Empty input also returns false.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {

            if (TextUtils.isEmpty(binding.inputText.getText().toString())) {
                return false;
            }

            //If device accessibility is ON
            if (AccessibilityState.Companion.isAccessibilityEnabled()) {
                // With accessibility on, done only hides the keyboard and moves focus to
                // primaryText instead of submitting. Any exception from hiding the keyboard, such
                // as having no focused view, is ignored.
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception ignored) {
                }
                binding.primaryText.requestFocus();
                binding.primaryText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                binding.primaryText.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
            } else {
                onClickName(binding.iconView);    //go to next screen on keyboard check button click
            }

            return true;
        }
        return false;
    }

    /**
     * Starts a billing client to re-check existing purchases. Once connected it queries purchases
     * and verifies them through SubscriptionManager. The billing manager is released after setup,
     * after a purchase update and after each token consumption.
     */
    void refreshSubscriptions() {
        initBillingClient(new BillingManager.BillingListener() {
            @Override
            public void onSetupFinished() {
                if (ActivityAskName.this.getBillingManager() != null) {
                    ActivityAskName.this.getBillingManager().release();
                }
            }

            @Override
            public void onBillingError(int responseCode) {
            }

            @Override
            public void onPurchasesUpdated(List purchases) {
                if (ActivityAskName.this.getBillingManager() != null) {
                    ActivityAskName.this.getBillingManager().release();
                }
            }

            @Override
            public void onServiceConnected() {
                BillingManager billingManager = ActivityAskName.this.getBillingManager();
                if (billingManager != null) {
                    billingManager.queryPurchases();
                }
            }

            @Override
            public void onPurchasesReceived(JSONArray purchases) {
                SubscriptionManager.withListener(new SubscriptionManager.ResultSubscriptionListener() {
                    private void onConsumed(com.android.billingclient.api.BillingResult result, String token) {
                        ActivityAskName.this.getBillingManager().release();
                    }

                    @Override
                    public void onTokensConsumed(List tokens) {
                        // consume every purchase token, releasing the billing manager after each
                        for (String token : (List<String>) tokens) {
                            ActivityAskName.this.getBillingManager().consumePurchase(token, (result, purchaseToken) -> onConsumed(result, purchaseToken));
                        }
                        onResult();
                    }

                    @Override
                    protected void onResult() {
                    }
                }).verifySubscription(purchases);
            }
        });
    }

    /**
     * Submits the trimmed name. It returns early when isThrottled reports true and shows a toast
     * for empty input. Otherwise it hides the keyboard, stores the name, and sends it with
     * moduleType and screenName to updateName. The observed result goes to submitName.
     */
    public void onClickName(View v) {
        if (isThrottled()) return;
        String trim = binding.inputText.getText().toString().trim();

        if (TextUtils.isEmpty(trim)) {
            ChatApplication.logEventByName("ONBOARDING_NAME_EMPTY_MESSAGE");
            Toast.makeText(this, 2132017340, Toast.LENGTH_SHORT).show();
            return;
        }

        binding.inputText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(binding.inputText.getWindowToken(), 0);
        }
        // The name is stored before the server replies, and stored again in handleNameResult on
        // success.
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.USER_NAME, trim);
        viewModel.updateName(trim, moduleType, this, screenName)
                .observe(this, result -> submitName(trim, result));
    }

    /**
     * Used only when the experimental feature is on; replaces the description text and hides
     * primaryText and the end button row.
     */
    private void showFallbackDescription() {
        binding.titleText.setText("Our conversations are private, clinically safe and secure. Just choose a nickname and we are good to go.");
        binding.primaryText.setVisibility(View.INVISIBLE);
        binding.buttonRowEnd.setVisibility(View.INVISIBLE);

    }

    /**
     * Observer target for updateName; forwards every emitted result, including null, to
     * handleNameResult.
     */
    private void submitName(String nickName, UserModel result) {

        handleNameResult(nickName, result);

    }

}
