/*
 * Shows one question screen of onboarding and posts back the answer card the user taps. onCreate
 * first looks for the screen inside the inherited userModel, matching the model's next screen type
 * against each bundled screen's type. It fetches the screen through loadScreen only when nothing
 * matches. showScreen stores the screen in pendingScreen and fades in the text; after delayMillis,
 * showOptions renders the options as cards. A tap writes the card's params into pendingScreen,
 * submitScreen posts it, and the server's next screen type is routed.
 */
package bot.touchkin.ui.onboarding.v2;

import app.api.ApiClient;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.UserModel;
import bot.touchkin.ui.onboarding.uk.OnboardingBaseActivity;
import bot.touchkin.utils.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The "help_screen" onboarding step: a question with one card per answer. The chosen card is
 * posted with the screen, and the server's next screen type decides where onboarding goes.
 */
public class ConversionAssessment extends OnboardingBaseActivity {

    /**
     * Passed to every fadeIn call and also used as the pause before showOptions runs.
     */
    private final int delayMillis = 700;
    private final Handler handler = new Handler();
    private LinearLayout rootLayout;
    private TextView titleView;
    private TextView subtitleView;
    private LinearLayout optionsLayout;
    /**
     * The screen currently shown; showOptions and the card tap read and modify it, so showScreen
     * must set it before they run.
     */
    private UserModel.OnboardingScreen pendingScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        rootLayout.setPadding(padding, padding, padding, padding);
        titleView = new TextView(this);
        titleView.setTextSize(22);
        subtitleView = new TextView(this);
        subtitleView.setTextSize(16);
        optionsLayout = new LinearLayout(this);
        optionsLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(titleView);
        rootLayout.addView(subtitleView);
        rootLayout.addView(optionsLayout);
        // The content scrolls, so a long list of option cards stays reachable on small screens.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(rootLayout);
        setContentView(scrollView);

        // The screen bundled with the user model is used when it is the model's next screen;
        // otherwise it is fetched.
        UserModel.OnboardingScreen currentScreen = null;
        // All three checks are needed: without a next screen type there is nothing to match, and
        // without bundled screens the loop would walk a null list.
        if (userModel != null && userModel.getNextScreen() != null && userModel.getOnBoardingScreen() != null) {
            for (UserModel.OnboardingScreen screen : userModel.getOnBoardingScreen()) {
                // Calling equals on the next screen type tolerates a bundled screen whose type is
                // null; the first exact match wins, e.g. "help_screen_2" picks the screen of that
                // type.
                if (userModel.getNextScreen().equals(screen.getType())) {
                    currentScreen = screen;
                    break;
                }
            }
        }
        if (currentScreen != null) showScreen(currentScreen);
        else loadScreen();
    }

    /**
     * Chooses the type to fetch. The model's next screen is kept when it starts with "help_screen"
     * (e.g. "help_screen_2"); a null model, a null next screen or any other value gives plain
     * "help_screen".
     */
    private String screenType() {
        if (userModel != null && userModel.getNextScreen() != null && userModel.getNextScreen().startsWith("help_screen"))
            return userModel.getNextScreen();
        return "help_screen";
    }

    private void loadScreen() {
        ApiClient.getInstance().getBotApiService().getOnBoardingScreen(screenType())
                .enqueue(new Callback<UserModel.OnboardingScreen>() {
                    @Override
                    public void onResponse(Call<UserModel.OnboardingScreen> call, Response<UserModel.OnboardingScreen> response) {
                        // A 200 with a body shows the screen; any other status or an empty body
                        // takes the error path.
                        if (response.code() == 200 && response.body() != null) {
                            showScreen(response.body());
                        } else {
                            logEvent2("ERROR", buildApiBundle(call.request().url().toString(), response.code()));
                            showConnectError(rootLayout);
                        }
                    }

                    @Override
                    public void onFailure(Call<UserModel.OnboardingScreen> call, Throwable t) {
                        logEvent2("ERROR", buildApiErrorBundle(call.request().url().toString(), -1, t.getMessage()));
                        showConnectError(rootLayout);
                    }
                });
    }

    @Override
    protected void retryRequest() {
        loadScreen();
    }

    private void showScreen(UserModel.OnboardingScreen screen) {
        pendingScreen = screen;
        // Screen-seen is logged only when the screen carries a type.
        if (screen.getType() != null) logScreenSeen(screen.getType());
        titleView.setText(screen.getTitle() != null ? screen.getTitle() : screen.getHeader());
        subtitleView.setText(screen.getSubtitle());
        AppUtils.fadeIn(titleView, delayMillis);
        AppUtils.fadeIn(subtitleView, delayMillis);
        // Hidden until the delayed showOptions runs, so the cards appear after the text.
        optionsLayout.setVisibility(View.INVISIBLE);
        // A method reference, so the options rendered are those of pendingScreen when the delay
        // ends, not when it was posted.
        handler.postDelayed(this::showOptions, delayMillis);
    }

    private void showOptions() {
        // A screen without options shows an empty options area and never submits, since only a
        // card tap calls submitScreen.
        if (pendingScreen.getOptions() != null) {
            renderCards(optionsLayout, pendingScreen.getOptions(), cardsItem -> {
                // The listener's value is cast to CardsItem, and the chosen card's params become
                // the screen's user response before it is posted.
                pendingScreen.setUserResponse(buildCardParams((CardsItem) cardsItem));
                submitScreen(pendingScreen);
            });
        }
        optionsLayout.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(optionsLayout, delayMillis);
    }

    private void submitScreen(UserModel.OnboardingScreen screen) {
        // The event name is the screen type in upper case, e.g. "help_screen_2" logs
        // "HELP_SCREEN_2"; a screen without a type logs "HELP_SCREEN".
        ChatApplication.logEventByName(screen.getType() == null ? "HELP_SCREEN" : screen.getType().toUpperCase());
        // Posted under the screen's own type, which may be null here.
        ApiClient.getInstance().getBotApiService().postSpaceBuilder(screen.getType(), screen)
                .enqueue(new Callback<UserModel.ConversionResponse>() {
                    @Override
                    public void onResponse(Call<UserModel.ConversionResponse> call, Response<UserModel.ConversionResponse> response) {
                        if (response.code() == 200 && response.body() != null) {
                            fadeInView(rootLayout);
                            // Routing uses the inherited userModel, the server's next screen type
                            // and the screen just posted.
                            routeDelayed(userModel, response.body().getNextScreenType(), screen);
                        } else {
                            showConnectError(rootLayout);
                            logEvent2("ERROR", buildApiBundle(call.request().url().toString(), response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<UserModel.ConversionResponse> call, Throwable t) {
                        showConnectError(rootLayout);
                        logEvent2("ERROR", buildApiErrorBundle(call.request().url().toString(), -1, t.getMessage()));
                    }
                });
    }
}
