/*
 * Runs the select_partner onboarding step: it shows a header and subtitle, then option cards, and
 * posts the chosen option. The screen comes from the USER_MODEL extra when that extra holds an
 * onboarding screen whose type matches its next screen; otherwise it is fetched from the server.
 * Display is staged on one Handler, with 700 ms before the text fades in and another 700 ms before
 * the cards appear. A card tap writes the response onto pendingScreen and submits it. On success,
 * the server's next screen type drives routing with the user model from the intent.
 */
package bot.touchkin.ui.onboarding.uk;

import app.api.ApiClient;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import bot.touchkin.R;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.UserModel;
import bot.touchkin.utils.AppUtils;

import java.util.List;

import app.databinding.TextPairBinding;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UkCustomActivity extends OnboardingBaseActivity {

    /**
     * One value serves both as the pause between stages and as the duration of each fade-in.
     */
    private int delayMillis = 700;
    private Handler handler;
    private TextPairBinding binding;
    /**
     * Screen that card taps write into and submit; scheduleScreen sets it before the screen's
     * contents are shown.
     */
    private UserModel.OnboardingScreen pendingScreen;
    /**
     * Stays null when no USER_MODEL extra was given, and is then passed as null to routeDelayed.
     */
    private UserModel user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        logScreenSeen("select_partner");
        binding = DataBindingUtil.setContentView(this, R.layout.text_pair);
        Intent intent = getIntent();
        if (intent.hasExtra("USER_MODEL")) {
            user = (UserModel) intent.getSerializableExtra("USER_MODEL");
            // Use the next screen bundled with the user model when present, otherwise fetch it
            UserModel.OnboardingScreen currentScreen = null;
            if (user != null && user.getNextScreen() != null) {
                String nextScreenType = user.getNextScreen();
                // The first screen whose type equals nextScreen wins; if none matches, the screen
                // is fetched instead.
                for (UserModel.OnboardingScreen onboardingScreen : user.getOnBoardingScreen()) {
                    if (onboardingScreen.getType().equals(nextScreenType)) {
                        currentScreen = onboardingScreen;
                        break;
                    }
                }
            }
            if (currentScreen != null) {
                scheduleScreen(currentScreen);
            } else {
                loadScreen();
            }
        } else {
            loadScreen();
        }
    }

    void loadScreen() {
        ApiClient.getInstance().getBotApiService().getOnBoardingScreen("select_partner")
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.code() == 200) {
                            scheduleScreen((UserModel.OnboardingScreen) response.body());
                        } else {
                            Bundle apiLog = buildApiBundle(call.request().url().toString(), response.code());
                            logEvent2("ERROR", apiLog);
                            showConnectError(binding.rightContainer);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Bundle apiLog = buildApiErrorBundle(call.request().url().toString(), -1, t.getMessage());
                        logEvent2("ERROR", apiLog);
                        showConnectError(binding.rightContainer);
                    }
                });
    }

    @Override
    protected void retryRequest() {
        loadScreen();
    }

    private void scheduleScreen(UserModel.OnboardingScreen screen) {
        pendingScreen = screen;
        // The first 700 ms pause comes before any text is bound.
        handler.postDelayed(() -> showScreenContent(screen), delayMillis);
    }

    private void showScreenContent(UserModel.OnboardingScreen screen) {
        binding.setPrimaryText(screen.getHeader());
        binding.setSecondaryText(screen.getSubtitle());
        AppUtils.fadeIn(binding.secondaryTextView, delayMillis);
        AppUtils.fadeIn(binding.primaryTextView, delayMillis);
        // The cards container is hidden while the text fades in and is shown with its own fade
        // when showOptions runs 700 ms later, so cards appear 1400 ms after scheduling.
        binding.leftContainer.setVisibility(View.INVISIBLE);
        handler.postDelayed(() -> showOptions(screen), delayMillis);
    }

    private void showOptions(UserModel.OnboardingScreen screen) {
        List<CardsItem> options = screen.getOptions();
        renderCards(binding.leftContainer, options, cardsItem -> {
            // Uses pendingScreen rather than the lambda's screen; the two are the same object
            // unless scheduleScreen runs again before a tap.
            pendingScreen.setUserResponse(buildCardParams((CardsItem) cardsItem));
            submitScreen(pendingScreen);
        });
        binding.leftContainer.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(binding.leftContainer, delayMillis);
    }

    private void submitScreen(UserModel.OnboardingScreen screen) {
        ChatApplication.logEventByName(screen.getType().toUpperCase());
        ApiClient.getInstance().getBotApiService().postSpaceBuilder(screen.getType(), screen)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.code() == 200) {
                            fadeInView(binding.rightContainer);
                            // Null is passed as the current screen here, while the other
                            // activities pass the submitted one.
                            routeDelayed(user, ((UserModel.ConversionResponse) response.body()).getNextScreenType(), null);
                        } else {
                            // Unlike the other submit paths, a failed submit shows the connection
                            // error, and retryRequest then reloads the screen rather than
                            // resending the choice.
                            showConnectError(binding.rightContainer);
                            Bundle apiLog = buildApiBundle(call.request().url().toString(), response.code());
                            logEvent2("ERROR", apiLog);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        showConnectError(binding.rightContainer);
                        Bundle apiLog = buildApiErrorBundle(call.request().url().toString(), -1, t.getMessage());
                        logEvent2("ERROR", apiLog);
                    }
                });
    }
}
