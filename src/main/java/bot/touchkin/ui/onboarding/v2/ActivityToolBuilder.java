/*
 * Runs a timed loader step in onboarding. onCreate builds the layout in code and calls loadScreen,
 * which fetches the "onboarding_loader" screen. On success, showScreen fills the title, the
 * subtitle and an optional Lottie animation. After LOADER_MILLIS, submitScreen posts the screen
 * back and hands the server's next screen type to routeDelayed. Any non-200 reply, empty body or
 * network failure logs an ERROR event and passes rootLayout to showConnectError, and retryRequest
 * restarts the sequence from loadScreen.
 */
package bot.touchkin.ui.onboarding.v2;

import app.api.ApiClient;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import bot.touchkin.model.UserModel;
import bot.touchkin.ui.onboarding.uk.OnboardingBaseActivity;
import bot.touchkin.utils.AppUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The "onboarding_loader" step: while the user's toolkit is built it shows the loader screen's
 * title and animation, then posts the screen and moves on to the next onboarding screen.
 */
public class ActivityToolBuilder extends OnboardingBaseActivity {

    /**
     * Time in ms the loader stays up before the screen is posted back, so 3000 gives three seconds
     * of animation.
     */
    private static final int LOADER_MILLIS = 3000;
    private final Handler handler = new Handler();
    private LinearLayout rootLayout;
    private TextView titleView;
    private TextView subtitleView;
    private LottieAnimationView animationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Converts 24 dp to pixels; at density 2.0 this is 48 px on each side.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER);
        rootLayout.setPadding(padding, padding, padding, padding);
        animationView = new LottieAnimationView(this);
        // Square animation area of 200 dp, e.g. 600 px at density 3.0.
        int size = (int) (200 * getResources().getDisplayMetrics().density);
        rootLayout.addView(animationView, new LinearLayout.LayoutParams(size, size));
        titleView = new TextView(this);
        titleView.setTextSize(22);
        titleView.setGravity(Gravity.CENTER);
        subtitleView = new TextView(this);
        subtitleView.setTextSize(16);
        subtitleView.setGravity(Gravity.CENTER);
        rootLayout.addView(titleView);
        rootLayout.addView(subtitleView);
        setContentView(rootLayout);
        // The fetch starts only after the views exist, because its callbacks write into titleView,
        // subtitleView and animationView.
        loadScreen();
    }

    private void loadScreen() {
        ApiClient.getInstance().getBotApiService().getOnBoardingScreen("onboarding_loader")
                .enqueue(new Callback<UserModel.OnboardingScreen>() {
                    @Override
                    public void onResponse(Call<UserModel.OnboardingScreen> call, Response<UserModel.OnboardingScreen> response) {
                        // Only an HTTP 200 with a body counts as success; a 204, or a 200 with no
                        // body, goes down the error path.
                        if (response.code() == 200 && response.body() != null) {
                            showScreen(response.body());
                        } else {
                            logEvent2("ERROR", buildApiBundle(call.request().url().toString(), response.code()));
                            showConnectError(rootLayout);
                        }
                    }

                    @Override
                    public void onFailure(Call<UserModel.OnboardingScreen> call, Throwable t) {
                        // A failed call has no HTTP status, so -1 is passed along with the
                        // throwable's message.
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
        logScreenSeen("onboarding_loader");
        // The title falls back to the header when the server sends no title.
        titleView.setText(screen.getTitle() != null ? screen.getTitle() : screen.getHeader());
        subtitleView.setText(screen.getSubtitle());
        AppUtils.fadeIn(titleView, 700);
        AppUtils.fadeIn(subtitleView, 700);
        // The animation plays only when a non-empty Lottie URL is sent; otherwise the area stays
        // blank and the timer still runs.
        if (screen.getLottie() != null && !TextUtils.isEmpty(screen.getLottie().getUrl())) {
            animationView.setAnimationFromUrl(screen.getLottie().getUrl());
            // Loops with no end, since the loader is left only by routing away.
            animationView.setRepeatCount(LottieDrawable.INFINITE);
            animationView.playAnimation();
        }
        // The screen is posted back after the fixed delay whether or not the animation has loaded;
        // the lambda keeps the screen that was shown.
        handler.postDelayed(() -> submitScreen(screen), LOADER_MILLIS);
    }

    private void submitScreen(UserModel.OnboardingScreen screen) {
        // The delayed post is never removed from the handler, so this check stops a finishing
        // activity from posting and routing.
        if (isFinishing()) return;
        // Posts under the screen's own type, or under "onboarding_loader" when the server left the
        // type out.
        String type = screen.getType() != null ? screen.getType() : "onboarding_loader";
        ApiClient.getInstance().getBotApiService().postSpaceBuilder(type, screen)
                .enqueue(new Callback<UserModel.ConversionResponse>() {
                    @Override
                    public void onResponse(Call<UserModel.ConversionResponse> call, Response<UserModel.ConversionResponse> response) {
                        if (response.code() == 200 && response.body() != null) {
                            fadeInView(rootLayout);
                            // userModel is inherited state; routing uses it with the server's next
                            // screen type and the screen just posted.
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
