/*
 * Walks the user through onboarding screens defined by the server, starting from the "screen_type"
 * extra. fetchScreen loads a screen, and setupScreen appends it to a paged list that moves only
 * under code, while a seek bar the user cannot drag animates completion. When a screen's button is
 * pressed, submitConversion posts the screen, and routeScreenType either fetches the next screen
 * here or hands off and finishes. A shared handler shows the loading spinner 500 ms after a
 * request starts, and each response clears it, so a quick reply never shows the spinner.
 */
package bot.touchkin.ui.assessment;

import app.adapters.OnboardingAdapter;
import app.api.ApiClient;
import app.databinding.LoadingSeekBarBinding;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import base.wysa.db.ContentPreference;

import bot.touchkin.R;
import bot.touchkin.model.UserModel;
import bot.touchkin.ui.onboarding.uk.OnboardingBaseActivity;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.ObjectCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClinicalAssessment extends OnboardingBaseActivity {

    private OnboardingAdapter adapter;
    private LoadingSeekBarBinding binding;
    private int animationDelay = 700;
    private Handler handler = new Handler();
    /**
     * Last requested type, including any "#" suffix; retryRequest reuses it.
     */
    private String screenType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window colors are set before super.onCreate; setting the status bar color needs API 21.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setBackgroundDrawableResource(R.color.white);
            getWindow().setStatusBarColor(Color.WHITE);
        }
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.loading_seek_bar);
        if (getIntent().getExtras() != null) {
            String screenType = getIntent().getExtras().getString("screen_type");
            if (!TextUtils.isEmpty(screenType)) {
                this.screenType = screenType;
                fetchScreen(screenType);
            }
        }
    }

    /**
     * The first screen creates the adapter, paging and listeners. Later screens are appended, and
     * the list scrolls to one less than the position addScreen returns.
     */
    private void setupScreen(UserModel.OnboardingScreen onBoardingScreen) {
        if (adapter == null) {
            List<UserModel.OnboardingScreen> screens = new ArrayList<>();
            screens.add(onBoardingScreen);

            // A screen without a completion percentage shows no progress bar.
            if (onBoardingScreen.getCompletionPercentage() == null) {
                binding.seekBar.setVisibility(View.GONE);
            }
            AppUtils.fadeIn(binding.seekBar, animationDelay);
            // the progress bar is display-only
            binding.seekBar.setOnTouchListener((arg0, arg1) -> {
                return true;
            });
            AppUtils.fadeIn(binding.container, animationDelay);
            AppUtils.fadeIn(binding.recyclerView, animationDelay);
            binding.recyclerView.setVisibility(View.VISIBLE);
            adapter = new OnboardingAdapter(screens, new OnboardingAdapter.OnboardingListener() {
                @Override
                public void onCompletionChanged(int position, int completion, int totalCompletion) {
                    animateProgress(binding.seekBar, completion, totalCompletion);
                }

                @Override
                public void onCtaClicked(UserModel.OnboardingScreen onBoardingScreen, int position, int item, ObjectCallback isSuccess) {
                    submitConversion(onBoardingScreen, isSuccess);
                }

            });
            // User scrolling is blocked so pages change only through smoothScrollToPosition, and
            // the snap helper keeps one page aligned.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }

            };
            binding.recyclerView.setLayoutManager(linearLayoutManager);
            binding.recyclerView.setAdapter(adapter);
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(binding.recyclerView);
        } else {
            int position = adapter.addScreen(onBoardingScreen);
            binding.recyclerView.smoothScrollToPosition(position - 1);
        }
        OnboardingAdapter.setScreenName(screenType);
    }

    private void showSpinnerDelayed() {
        binding.loadingIndicator.setVisibility(View.VISIBLE);
    }

    private void showSpinner() {
        binding.loadingIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * The part before "#" picks the route, but the full value is stored and fetched:
     * "pain_challenges#2" matches pain_challenges and fetches "pain_challenges#2". Any other type
     * goes to routeDelayed, and then this activity finishes with a reverse slide.
     */
    private void routeScreenType(UserModel.OnboardingScreen currentScreen, String nextType) {
        // only the part before '#' selects the screen
        String screenType;
        if (nextType.contains("#")) {
            screenType = nextType.split("#")[0];
        } else {
            screenType = nextType;
        }
        this.screenType = nextType;
        switch (screenType) {
            case "onb_assessment":
            case "pain_assessment_1":
            case "pain_challenges":
            case "pain_availability":
            case "pain_feel_alive":
                fetchScreen(nextType);
                break;
            default:
                routeDelayed(null, nextType, currentScreen);
                overridePendingTransition(R.anim.slide_up_reverse, R.anim.slide_down_reverse);
                finish();
                break;
        }
    }

    /**
     * A completed_onboarding button marks the space as seen before the request, whatever its
     * outcome. Success needs HTTP 200, a body and a non-empty next type. Only then is the adapter
     * told true, and routing follows 700 ms later on a separate Handler, so clearing the shared
     * handler cannot cancel it. Other responses and failures only hide the spinner and show a
     * toast.
     */
    private void submitConversion(UserModel.OnboardingScreen onBoardingScreen, ObjectCallback isSuccess) {
        handler.postDelayed(() -> showSpinnerDelayed(), 500);
        if (onBoardingScreen.getCta() != null && onBoardingScreen.getCta().getAction() != null && onBoardingScreen.getCta().getAction().equals("completed_onboarding")) {
            ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.BUILD_SPACE_SEEN, true);
        }
        ApiClient.getInstance().getBotApiService().postSpaceBuilder(onBoardingScreen.getType(), onBoardingScreen).enqueue(new Callback<UserModel.ConversionResponse>() {
            @Override
            public void onResponse(Call<UserModel.ConversionResponse> call, Response<UserModel.ConversionResponse> response) {
                if (response.code() == 200 && response.body() != null && !TextUtils.isEmpty(response.body().getNextScreenType())) {
                    handler.removeCallbacksAndMessages(null);
                    binding.loadingIndicator.setVisibility(View.INVISIBLE);
                    isSuccess.onObjectResult(true);
                    new Handler().postDelayed(() -> {
                        routeScreenType(onBoardingScreen, response.body().getNextScreenType());
                    }, 700);

                } else {
                    handler.removeCallbacksAndMessages(null);
                    binding.loadingIndicator.setVisibility(View.INVISIBLE);
                    Toast.makeText(ClinicalAssessment.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UserModel.ConversionResponse> call, Throwable t) {
                Toast.makeText(ClinicalAssessment.this, R.string.something_went_wrong_onboarding, Toast.LENGTH_SHORT).show();
                binding.loadingIndicator.setVisibility(View.INVISIBLE);
                handler.removeCallbacksAndMessages(null);
            }
        });
    }

    /**
     * Animates the bar from nextProgress to currentProgress over 400 ms. The listener passes
     * completion as currentProgress and totalCompletion as nextProgress, so the bar moves from
     * totalCompletion to completion.
     */
    private void animateProgress(SeekBar seekBar, int currentProgress, int nextProgress) {
        ObjectAnimator animation = ObjectAnimator.ofInt(seekBar, "progress", nextProgress, currentProgress);
        animation.setDuration(400);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.start();
    }

    /**
     * Errors are logged as ERROR events with the request URL and the HTTP code, or with -1 and the
     * message for a transport failure. A connection error is then shown in the container.
     */
    void fetchScreen(String screenType) {
        handler.postDelayed(() -> showSpinner(), 500);
        retrofit2.Call<UserModel.OnboardingScreen> onBoardingScreen = ApiClient.getInstance().getBotApiService().getOnBoardingScreen(screenType);
        onBoardingScreen.enqueue(new Callback<UserModel.OnboardingScreen>() {
            @Override
            public void onResponse(Call<UserModel.OnboardingScreen> call, Response<UserModel.OnboardingScreen> response) {
                if (response.code() == 200 && response.body() != null) {
                    handler.removeCallbacksAndMessages(null);
                    binding.loadingIndicator.setVisibility(View.INVISIBLE);
                    setupScreen(response.body());
                    logScreenSeen(screenType);
                } else {
                    handler.removeCallbacksAndMessages(null);
                    binding.loadingIndicator.setVisibility(View.INVISIBLE);
                    Bundle bundle = buildApiBundle(call.request().url().toString(), response.code());
                    logEvent2("ERROR", bundle);
                    showConnectError(binding.container);
                }
            }

            @Override
            public void onFailure(Call<UserModel.OnboardingScreen> call, Throwable t) {
                Bundle bundle = buildApiErrorBundle(call.request().url().toString(), -1, t.getMessage());
                logEvent2("ERROR", bundle);
                showConnectError(binding.container);
                handler.removeCallbacksAndMessages(null);
                binding.loadingIndicator.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Fetches the stored type again; after routing, that type includes any "#" suffix.
     */
    @Override
    protected void retryRequest() {
        fetchScreen(screenType);
    }
}
