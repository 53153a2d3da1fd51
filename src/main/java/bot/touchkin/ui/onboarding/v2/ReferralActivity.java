/*
 * Runs the onboarding step where the user either taps an option card or types a referral or access
 * code. The screen definition comes from a user model passed in the intent, from a single screen
 * passed in the intent, or from a fetch to the bot service. Every source ends in
 * showReferralScreen, which renders the cards and starts a chain of delayed fade-ins. Card taps
 * post the screen's response to the service and route to the next screen the server names. A typed
 * code is sent to the access-code endpoint under a progress dialog. Success applies the
 * subscription status and routes onward, and errors show an in-app dialog or a message. The fields
 * onboardingScreen, userModel2 and progressDialog3 carry state between these asynchronous
 * callbacks.
 */
package bot.touchkin.ui.onboarding.v2;

import app.api.ApiClient;
import app.api.JsonRequestBodies;

import accessibility.AccessibilityState;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.ResponseModel;
import bot.touchkin.model.SubscriptionStatus;
import bot.touchkin.model.UserModel;
import bot.touchkin.storage.ConfigPreferences;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.ui.onboarding.uk.OnboardingBaseActivity;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.DoneCallback;
import bot.touchkin.utils.Logger;

import app.databinding.OnboardingScreenBinding5;

import inapp.wysa.InAppManager;
import inapp.wysa.InAppModel;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReferralActivity extends OnboardingBaseActivity implements DoneCallback {

    /**
     * Data-bound views of the layout inflated in onCreate; every reveal, input and error step
     * works through it.
     */
    protected OnboardingScreenBinding5 binding;
    /**
     * Milliseconds used both as each fade's duration and as the delay between chained reveal
     * steps, so the full reveal spans four multiples of it.
     */
    int animDuration = 700;
    /**
     * Created only by referralDone while a code is being redeemed; dismissProgressDialog2 closes
     * it and resets it to null.
     */
    private ProgressDialog progressDialog3;
    /**
     * Set only when the intent carried a full user model and otherwise stays null; routing and the
     * build-space screen receive it either way.
     */
    private UserModel userModel2;
    /**
     * The screen on display; card submission and routing read it, so showReferralScreen must set
     * it before any submission.
     */
    private UserModel.OnboardingScreen onboardingScreen;

    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        super.logScreenSeen("ONBOARDING_REFERRAL_SCREEN_SEEN");
        // Inflates the layout by numeric resource id and keeps the generated binding.
        binding = (OnboardingScreenBinding5) DataBindingUtil.setContentView(this, 2131558473);

        // Sources are checked in order: a full user model wins over a single screen, and the
        // network fetch runs only when neither extra exists.
        Intent data = getIntent();
        if (data.hasExtra("USER_MODEL")) {
            UserModel userModel = (UserModel) data.getExtras().getSerializable("USER_MODEL");
            if (userModel != null) {
                onUserModelLoaded(userModel);
            }
        } else if (data.hasExtra("referral_screen")) {
            UserModel.OnboardingScreen onboardingScreen = (UserModel.OnboardingScreen) data.getExtras().getSerializable("referral_screen");
            if (onboardingScreen != null) {
                showReferralScreen(onboardingScreen);
            }
        } else {
            fetchReferralScreen();
        }

        // Shows the image beside the field only while it holds text; INVISIBLE rather than GONE
        // keeps its space, so the layout does not shift.
        binding.input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    binding.image.setVisibility(View.VISIBLE);
                } else {
                    binding.image.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The click only logs an analytics event; typing is handled by the field itself.
        binding.input.setOnClickListener(ReferralActivity::onReferralFieldClicked);
        if (AccessibilityState.Companion.isEnabled()) {
            binding.input.setHint(null);
        }
    }

    /**
     * The screen is stored before the cards render, because each card tap calls
     * submitCardResponse, which reads it. The title appears one animDuration later.
     */
    private void showReferralScreen(UserModel.OnboardingScreen onboardingScreen) {
        this.onboardingScreen = onboardingScreen;
        renderCards(binding.root, onboardingScreen.getOptions(), o -> submitCardResponse((CardsItem) o));
        // Starts the reveal chain. With the default 700 ms the title shows at 700, the subtitle at
        // 1400, the icon at 2100, and the buttons and root at 2800.
        new Handler().postDelayed(() -> showTitle(onboardingScreen), animDuration);
    }

    private void onUserModelLoaded(UserModel userModel) {
        this.userModel2 = userModel;
        UserModel.OnboardingScreen onboardingScreen = null;
        // The loop does not break, so if several screens have the type "referral_screen" the last
        // one is used. If none match, the screen is fetched instead.
        for (UserModel.OnboardingScreen s : userModel.getOnBoardingScreen()) {
            if (s.getType().equals("referral_screen")) {
                onboardingScreen = s;
            }
        }
        if (onboardingScreen != null) {
            showReferralScreen(onboardingScreen);
        } else {
            fetchReferralScreen();
        }
    }

    private void showTitle(UserModel.OnboardingScreen onboardingScreen) {
        // The subtitle view is filled with the screen's title here, and showSubtitle fills the
        // title view with the screen's subtitle.
        binding.setScreen(onboardingScreen);
        binding.subtitle.setVisibility(View.VISIBLE);
        binding.subtitle.setText(onboardingScreen.getTitle());
        AppUtils.fadeIn(binding.subtitle, animDuration);
        new Handler().postDelayed(() -> showSubtitle(onboardingScreen), animDuration);
    }

    private void showSubtitle(UserModel.OnboardingScreen onboardingScreen) {
        binding.title.setVisibility(View.VISIBLE);
        binding.title.setText(onboardingScreen.getSubtitle());
        AppUtils.fadeIn(binding.title, animDuration);
        new Handler().postDelayed(this::showReferralFields, animDuration);
    }

    private void showReferralFields() {
        AppUtils.fadeIn(binding.icon, animDuration);
        binding.icon.setVisibility(View.VISIBLE);
        new Handler().postDelayed(this::showReferralViews, animDuration);
    }

    private void showReferralViews() {
        AppUtils.fadeIn(binding.buttonContainer, animDuration);
        binding.buttonContainer.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(binding.root, animDuration);
        binding.root.setVisibility(View.VISIBLE);
    }


    /**
     * The card's parameters become the screen's user response, and the whole screen is posted to
     * the service under its type.
     */
    protected void submitCardResponse(CardsItem cardsItem) {
        onboardingScreen.setUserResponse(buildCardParams(cardsItem));
        ApiClient.getInstance().getBotService()
                .postSpaceBuilder(onboardingScreen.getType(), onboardingScreen)
                .enqueue(
                        new Callback<UserModel.ConversionResponse>() {
                            @Override
                            public void onFailure(Call<UserModel.ConversionResponse> call, Throwable throwable) {
                                // A transport failure shows a resource-id toast and logs the URL
                                // with code -1 in place of an HTTP status.
                                Toast.makeText(ReferralActivity.this, 2132017703, Toast.LENGTH_SHORT).show();
                                Bundle bundle = buildApiErrorBundle(
                                        call.request().url().toString(), -1, throwable.getMessage());
                                logEvent2("ERROR", bundle);
                            }

                            @Override
                            public void onResponse(
                                    Call<UserModel.ConversionResponse> call, Response<UserModel.ConversionResponse> response) {
                                // Only exactly 200 counts as success; any other status, including
                                // other 2xx codes, takes the error branch.
                                if (response.code() == 200) {
                                    // Refreshes subscription status before routing, then routes to
                                    // the next screen type read from the response body.
                                    SubscriptionManager.newInstance()
                                            .fetchSubscriptionStatus();
                                    fadeInView(binding.scrollView);
                                    routeDelayed(userModel2, response.body().getNextScreenType(), onboardingScreen);
                                } else {
                                    Toast.makeText(ReferralActivity.this, TranslationManager.getTranslation(ReferralActivity.this,"server_error",2132017703), Toast.LENGTH_SHORT)
                                            .show();
                                    Bundle bundle = buildApiBundle(call.request().url().toString(), response.code());
                                    logEvent2("ERROR", bundle);
                                }
                            }
                        });

    }

    /**
     * Static, so the method reference in onCreate captures no activity instance.
     */
    private static void onReferralFieldClicked(View v) {
        ChatApplication.logEventByName("ONBOARDING_REFERRAL_FIELD_CLICKED");
    }


    /**
     * Delegates to onBackPressed so the back-click analytics event is logged here too.
     */
    public void finishActivity(View view) {
        onBackPressed();
    }

    public void referralDone(View view) {
        // Surrounding whitespace is trimmed, so "  AB12 " is sent as "AB12". A blank or
        // whitespace-only entry only shows a toast and sends nothing.
        String referralAccessCode = binding.input.getText().toString().trim();
        if (TextUtils.isEmpty(referralAccessCode)) {
            Toast.makeText(this, TranslationManager.getTranslation(this,"enter_referral_code",2132017337), Toast.LENGTH_SHORT)
                    .show();
        } else {
            progressDialog3 = new ProgressDialog(this);
            progressDialog3.setMessage(TranslationManager.getTranslation(this,"redeem_code",2132017662));
            progressDialog3.show();
            // The dialog shows at once, and the request goes out 300 ms later on the main thread's
            // handler.
            new Handler().postDelayed(() -> submitAccessCode(referralAccessCode), 300);
        }
    }

    private void openBuildSpace() {
        // Passes the user model on (null when none came in) and disables the transition animation
        // with zero resource ids.
        Intent intent = new Intent(this, ActivityBuildSpace.class);
        Bundle args = new Bundle();
        args.putSerializable("USER_MODEL", userModel2);
        intent.putExtras(args);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Any JSONException raised while building the request body is logged and not rethrown.
     */
    private void submitAccessCode(String referralAccessCode) {
        try {
            submitReferralCode(referralAccessCode);
        } catch (JSONException e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    /**
     * Fades the scroll view out upward, then opens the build-space screen after the same duration
     * so the animation completes first.
     */
    private void revealNextButton() {
        AppUtils.animateFadeOutUp(binding.scrollView, animDuration);
        new Handler().postDelayed(this::openBuildSpace, animDuration);
    }

    private void fetchReferralScreen() {
        ApiClient.getInstance().getBotService().getOnBoardingScreen("referral_screen")
                .enqueue(
                        new Callback<UserModel.OnboardingScreen>() {
                            @Override
                            public void onResponse(Call<UserModel.OnboardingScreen> call, Response<UserModel.OnboardingScreen> response) {
                                // Both a non-null body and status 200 are required. Otherwise a
                                // connection error appears on the scroll view, from which
                                // retryRequest refetches.
                                if (response.body() != null && response.code() == 200) {
                                    showReferralScreen(response.body());
                                } else {
                                    showConnectError(binding.scrollView);
                                    Bundle bundle = buildApiBundle(call.request().url().toString(), response.code());
                                    logEvent2("ERROR", bundle);
                                }
                            }

                            @Override
                            public void onFailure(Call<UserModel.OnboardingScreen> call, Throwable t) {
                                // Network failures log code -1 with the exception message,
                                // alongside the request URL.
                                showConnectError(binding.scrollView);
                                Bundle bundle = buildApiErrorBundle(
                                        call.request().url().toString(), -1, t.getMessage());
                                logEvent2("ERROR", bundle);
                            }
                        });

    }


    /**
     * Completion of the callback follows the same path as an activity result with request code
     * 2434.
     */
    @Override
    public void onDone() {
        revealNextButton();
    }

    protected void navigateToFeed() {
        // Routes to the fixed screen type "FEED" with the current user model and screen.
        routeDelayed(userModel2, "FEED", onboardingScreen);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code triggers the reveal; other results are ignored after the
        // superclass handles them.
        if (requestCode == 2434) {
            revealNextButton();
        }
    }

    /**
     * Code to override back button event
     */
    @Override
    public void onBackPressed() {
        ChatApplication.logEventByName("ONBOARDING_REFERRAL_BACK_CLICKED");
        super.onBackPressed();
    }

    protected void submitReferralCode(String codeText) throws JSONException {

        // The body holds the code, a fixed version number, and the stored sid only when that key
        // exists.
        JSONObject params = new JSONObject();
        params.put("code", codeText);
        params.put("version", 914);
        if(ConfigPreferences.getInstance().hasKey(ConfigPreferences.PreferenceKey.SID)) {
            params.put("sid", ConfigPreferences.getInstance().getString(ConfigPreferences.PreferenceKey.SID));
        }
        // This bundle is captured by the callback and filled with STATUS and, on failure, REASON.
        // Exactly one ONBOARDING_REFERRAL_SUBMITTED event is logged per response or failure.
        Bundle bundle = new Bundle();
        ApiClient.getInstance().getBotService().validateAccessCode(JsonRequestBodies.toJsonBody(params))
                .enqueue(
                        new Callback<SubscriptionStatus>() {
                            @Override
                            public void onResponse(Call<SubscriptionStatus> call, Response<SubscriptionStatus> response) {
                                // For example, a 429 sets REASON to "RATE LIMIT" and STATUS to
                                // false, then passes the error body to onSubscriptionError. A 403
                                // does the same with "CODE IS INVALID".
                                switch (response.code()) {
                                    case 200:
                                        bundle.putBoolean("STATUS", true);
                                        onSubscriptionResponse(response);
                                        break;
                                    case 403:
                                        bundle.putString("REASON", "CODE IS INVALID");
                                        bundle.putBoolean("STATUS", false);
                                        onSubscriptionError(response);
                                        break;
                                    case 429:
                                        bundle.putString("REASON", "RATE LIMIT");
                                        bundle.putBoolean("STATUS", false);
                                        onSubscriptionError(response);
                                        break;
                                    // Any other status closes the dialog here, since neither
                                    // handler runs, and shows a fixed toast.
                                    default:
                                        bundle.putBoolean("STATUS", false);
                                        bundle.putString("REASON", "SERVER FAILURE");
                                        dismissProgressDialog2();
                                        ChatApplication.logEventByName("ACCESS_CODE_FAILED");
                                        Toast.makeText(ReferralActivity.this, "Server Error!", Toast.LENGTH_SHORT)
                                                .show();
                                }
                                ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("ONBOARDING_REFERRAL_SUBMITTED", bundle));
                            }

                            @Override
                            public void onFailure(Call<SubscriptionStatus> call, Throwable t) {
                                // On a transport failure the dialog is closed and the event is
                                // logged, with no toast shown.
                                bundle.putBoolean("STATUS", false);
                                bundle.putString("REASON", "SERVER FAILURE");
                                ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("ONBOARDING_REFERRAL_SUBMITTED", bundle));
                                dismissProgressDialog2();
                            }
                        });
    }

    /**
     * The dialog is closed first, then the stored invited-referral key is removed if present. The
     * body is handed to a new SubscriptionManager as is.
     */
    private void onSubscriptionResponse(Response<SubscriptionStatus> response) {
        dismissProgressDialog2();
        if(ContentPreference.getInstance().hasKey(ContentPreference.PreferenceKey.INVITED_REFERRAL)) {
            ContentPreference.getInstance().remove(ContentPreference.PreferenceKey.INVITED_REFERRAL);
        }
        SubscriptionManager.newInstance()
                .applySubscriptionStatus(
                        response.body());
        // A coach token refresh runs only when the body reports a coach.
        if(response.body()!=null && (response.body().hasCoach())){
            refreshCoachToken();
        }
        // A non-empty next screen from the server takes priority; a null body or empty value falls
        // back to the feed.
        if ((response.body() != null && !TextUtils.isEmpty(response.body().getNextScreen()))) {
            routeDelayed(userModel2, response.body().getNextScreen(), onboardingScreen);
        } else {
            navigateToFeed();
        }
    }

    /**
     * The error body is read once as a string. If it parses to a status carrying an in-app model,
     * that dialog is shown; otherwise it is reparsed as a ResponseModel and its message is
     * toasted.
     */
    private void onSubscriptionError(Response<SubscriptionStatus> response) {
        dismissProgressDialog2();
        try {
            String jsonString = null;
            ResponseBody responseBody = response.errorBody();
            // A missing error body leaves jsonString null, so nothing is shown beyond the closed
            // dialog.
            if (responseBody != null) {
                jsonString = responseBody.string();
            }

            if (jsonString != null) {
                Gson gson = new Gson();
                SubscriptionStatus subscriptionStatus = gson.fromJson(jsonString, SubscriptionStatus.class);
                if (subscriptionStatus != null && subscriptionStatus.getInAppModel() != null) {
                    InAppModel inAppModel = subscriptionStatus.getInAppModel();
                    InAppManager.getInstance().showDialog(inAppModel, getSupportFragmentManager());
                } else {
                    gson = new Gson();
                    ResponseModel responseModel = gson.fromJson(jsonString, ResponseModel.class);
                    // If the JSON parses to null, a resource-id fallback string is shown instead
                    // of a message.
                    Toast.makeText(this, responseModel == null ? getString(2132017464) : responseModel.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    /**
     * Safe to call repeatedly: the guard skips a missing or already-hidden dialog, and dismiss
     * errors are swallowed. The finally block always resets the field to null, so a later call
     * does nothing.
     */
    protected void dismissProgressDialog2() {
        try {
            if (progressDialog3 != null && progressDialog3.isShowing()) {
                progressDialog3.dismiss();
            }
        } catch (Exception e) {
            // nothing to do..
        } finally {
            progressDialog3 = null;
        }
    }

    /**
     * A retry always refetches the screen from the service, however it was first obtained.
     */
    @Override
    protected void retryRequest() {
        fetchReferralScreen();
    }

}
