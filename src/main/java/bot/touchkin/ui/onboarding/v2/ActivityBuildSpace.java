/*
 * Shows one onboarding selection screen of option cards and posts the user's picks. onCreate
 * either takes the "lifechallenges_selection_screen" entry from a UserModel passed in the intent
 * or fetches that screen from the API. Either way, bindScreen fills the texts and uses delayed
 * posts on the shared handler to build the card grid and fade the views in. Card taps come back
 * through onCardSelected, which swaps the footer label. A footer tap runs submitScreen, which
 * needs the adapter that setupOptions creates. The screen, adapter and submitBundle fields carry
 * state between these steps.
 */
package bot.touchkin.ui.onboarding.v2;

import app.api.ApiClient;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import app.adapters.CardsAdapter2;
import app.databinding.RecyclerScrollBinding;

import base.wysa.db.ContentPreference;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.UserModel;
import bot.touchkin.ui.onboarding.uk.OnboardingBaseActivity;
import bot.touchkin.utils.AppUtils;

import com.airbnb.lottie.LottieCompositionFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityBuildSpace extends OnboardingBaseActivity implements CardsAdapter2.CardActionListener {

    private RecyclerScrollBinding binding;
    private Handler handler = new Handler();
    /**
     * Step in milliseconds between reveal stages. bindScreen, setupOptions and revealBackground
     * each wait one step, so with 700 the grid appears about 1400 ms after binding.
     */
    private int animDelay = 700;
    private Bundle analyticsBundle;


    private GridLayoutManager layoutManager;

    private CardsAdapter2 adapter;

    /**
     * Set only by bindScreen and read by submitScreen and onCardSelected. submitScreen also
     * rewrites its options and user response before posting it.
     */
    UserModel.OnboardingScreen screen;

    /**
     * True when the intent carried a USER_MODEL extra. It decides which endpoint
     * fetchOnboardingScreen calls.
     */
    boolean fromUserModel = false;

    /**
     * Lives as long as the activity, so each submit attempt overwrites the same keys, and the
     * logged event carries whatever the latest attempt set.
     */
    Bundle submitBundle = new Bundle();


    @Override
    public void scrollToPosition(int offsetY, int itemPosition, int offset) {

    }

    /**
     * Stores the screen, then stages the reveal. At 0 ms subtitleText fades in; at animDelay
     * titleText is shown and setupOptions runs. setupOptions waits one more animDelay before
     * revealBackground, so with 700 the grid appears at about 1400 ms.
     */
    private void bindScreen(UserModel.OnboardingScreen screen) {
        this.screen = screen;
        if (screen.getType() != null) {
            logScreenSeen(screen.getType());
        }
        // subtitleText takes the screen's title and titleText takes its subtitle. The CTA must be
        // present here, because its title becomes the default footer label.
        binding.subtitleText.setText(screen.getTitle());
        binding.subtitleText.setVisibility(View.VISIBLE);
        binding.footerText.setText(screen.getCta().getTitle());
        AppUtils.fadeIn(binding.subtitleText, animDelay);

        binding.titleText.setText(screen.getSubtitle());

        handler.postDelayed(this::revealSubtitle, animDelay);

        handler.postDelayed(() -> setupOptions(screen), animDelay);
    }

    /**
     * Returns true at the first selected item; an empty list gives false.
     */
    private boolean hasSelectedCard(List<CardsItem> currentList) {
        for (CardsItem item : currentList) {
            if (item.isSelected()) {
                return true;
            }
        }
        return false;
    }

    private void revealSubtitle() {
        binding.titleText.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(binding.titleText, animDelay);
    }

    private void revealBackground() {
        binding.recyclerView.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(binding.recyclerView, animDelay);
        binding.frameContainer.setVisibility(View.VISIBLE);
        // Above API 25 the container gets the rounded white drawable; on older versions its
        // background becomes transparent.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1)
            binding.frameContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.rect_round_white));
        else
            binding.frameContainer.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));

        AppUtils.fadeIn(binding.frameContainer, animDelay * 2);
    }

    /**
     * Builds a two-column grid over the screen's options. Assigning adapter is what lets
     * submitScreen proceed, so footer taps before this runs are ignored.
     */
    private void setupOptions(UserModel.OnboardingScreen screen) {
        layoutManager = new GridLayoutManager(this, 2);
        binding.recyclerView.setLayoutManager(layoutManager);

        adapter = new CardsAdapter2(screen.getOptions(), screen.getType(), this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            binding.titleText.setNestedScrollingEnabled(false);
        // With no item animator, toggling a card redraws it without the default change animation.
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setAdapter(adapter);

        handler.postDelayed(this::revealBackground, animDelay);
    }

    // Pads the container's bottom by the inset and consumes the insets
    private static WindowInsetsCompat applyInsets(View nested, View v, WindowInsetsCompat insets) {
        // Only the bottom of the system-bar insets is used, and the container keeps its other
        // padding. Returning CONSUMED stops the insets from reaching its child views.
        Insets bottomPadding = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        nested.setPadding(nested.getPaddingLeft(), nested.getPaddingTop(), nested.getPaddingRight(), bottomPadding.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    protected void logScreenSeen(String screenType) {
        Bundle bundle = new Bundle();
        bundle.putString("TYPE", screenType);
        ChatApplication.logEvent(
                new AnalyticsUtils.AnalyticsEvent("ONB_SCREEN_SEEN", bundle)
        );
    }


    /**
     * Tags the bundle's SOURCE by whether a user name is stored, then requests the selection
     * screen. When fromUserModel is set it calls getOnBoardingScreen; otherwise it calls
     * updateData with "app_update". A 200 with a body is bound; any other outcome logs an ERROR
     * event and shows the connection error.
     */
    private void fetchOnboardingScreen(Bundle bundle) {
        if (ContentPreference.getInstance().hasKey(ContentPreference.PreferenceKey.USER_NAME)) {
            bundle.putString("SOURCE", "FIRST_TIME_PROMPT");
        } else {
            bundle.putString("SOURCE", "APP_UPDATE");
        }
        Call<UserModel.OnboardingScreen> call;

        if (fromUserModel)
            call = ApiClient.getInstance().getBotApiService().getOnBoardingScreen("lifechallenges_selection_screen");
        else
            call = ApiClient.getInstance().getBotApiService().updateData("lifechallenges_selection_screen", "app_update");

        call.enqueue(new Callback<UserModel.OnboardingScreen>() {

            @Override
            public void onResponse(Call<UserModel.OnboardingScreen> call, Response<UserModel.OnboardingScreen> response) {
                if (response.code() == 200 && response.body() != null) {
                    bindScreen(response.body());
                } else {
                    Bundle bundle = buildApiBundle(call.request().url().toString(), response.code());
                    logEvent2("ERROR", bundle);
                    showConnectError(binding.layout);
                }
            }

            @Override
            public void onFailure(Call<UserModel.OnboardingScreen> call, Throwable t) {
                // -1 marks a failure that has no HTTP status.
                Bundle bundle = buildApiErrorBundle(call.request().url().toString(), -1, t.getMessage());
                logEvent2("ERROR", bundle);
                showConnectError(binding.layout);
            }
        });
    }

    @Override
    protected void retryRequest() {
        // Repeats the fetch with the same analyticsBundle, whose SOURCE is set again on each call.
        fetchOnboardingScreen(analyticsBundle);
    }

    /**
     * The posted screen carries only the selected cards, because its options are replaced before
     * the request. Until the cards are set up (screen fetch pending or failed, or the first
     * animDelay) there is nothing to submit, and a footer tap does nothing.
     */
    void submitScreen() {
        if (adapter == null) {
            return;
        }
        List<CardsItem> currentList = adapter.getSelectedItems();
        screen.setOptions(adapter.getSelectedItems());

        submitBundle.putInt("count", currentList.size());

        Map<String, String> submitMap = new HashMap<>();
        // With at least one selected card the response carries the selected CTA's id; otherwise it
        // carries the default CTA's id. This matches the footer label that onCardSelected set. For
        // example, two picked cards send getSelectedCta().getCtaId().
        if (hasSelectedCard(currentList)) {
            submitMap.put("ctaId", screen.getSelectedCta().getCtaId());
            screen.setUserResponse(submitMap);
        } else {
            submitMap.put("ctaId", screen.getCta().getCtaId());
            screen.setUserResponse(submitMap);
        }

        Bundle bundle = new Bundle();
        bundle.putString("SCREEN", screen.getType());
        // TEXT records the footer label at the moment of the tap, which is either the selected or
        // the default CTA title.
        bundle.putString("TEXT", binding.footerText.getText().toString());
        ChatApplication.logEvent(
                new AnalyticsUtils.AnalyticsEvent("ONB_CTA_CLICKED", bundle)
        );

        // Posts the rewritten screen under its type. A non-200 shows a toast and logs
        // PSS_SUBMITTED with STATUS false and the code. A 200 logs STATUS true, marks
        // BUILD_SPACE_SEEN, and routes to the next screen type only when the body is present.
        ApiClient.getInstance().getBotApiService().postSpaceBuilder(screen.getType(), screen).enqueue(new Callback<UserModel.ConversionResponse>() {
            @Override
            public void onResponse(Call<UserModel.ConversionResponse> call, Response<UserModel.ConversionResponse> response) {
                if (response.code() != 200) {
                    Toast.makeText(ActivityBuildSpace.this, "Oops! Something went wrong.\nPlease check your Internet and try again.", Toast.LENGTH_SHORT).show();
                    submitBundle.putBoolean("STATUS", false);
                    submitBundle.putInt("STATUS_CODE", response.code());
                    ChatApplication.logEventFlagged(new AnalyticsUtils.AnalyticsEvent("PSS_SUBMITTED", submitBundle), true);
                } else {
                    submitBundle.putBoolean("STATUS", true);
                    submitBundle.putInt("STATUS_CODE", response.code());
                    ChatApplication.logEventFlagged(new AnalyticsUtils.AnalyticsEvent("PSS_SUBMITTED", submitBundle), true);
                    ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.BUILD_SPACE_SEEN, true);

                    if (response.body() != null) {
                        String nextScreenType = response.body().getNextScreenType();
                        fadeInView(binding.layout);
                        routeDelayed(userModel, nextScreenType, screen);
                    }
                }
            }

            @Override
            public void onFailure(Call<UserModel.ConversionResponse> call, Throwable t) {
                // No status code is written here, so the event keeps any STATUS_CODE that an
                // earlier attempt put in submitBundle.
                submitBundle.putBoolean("STATUS", false);
                ChatApplication.logEventFlagged(new AnalyticsUtils.AnalyticsEvent("PSS_SUBMITTED", submitBundle), true);
                Toast.makeText(ActivityBuildSpace.this, "Oops! Something went wrong.\nPlease check your Internet and try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void buildSpaceClick(View view) {
        submitScreen();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setBackgroundDrawableResource(R.color.colorCream);
            getWindow().setStatusBarColor(Color.WHITE);
        }
        binding = DataBindingUtil.setContentView(this,
                R.layout.recycler_scroll);
        // The footer text doubles as the submit button.
        binding.footerText.setOnClickListener(this::buildSpaceClick);

        analyticsBundle = new Bundle();

        View nested = binding.frameContainer;
        ViewCompat.setOnApplyWindowInsetsListener(nested, (v, insets) -> applyInsets(nested, v, insets));


        // With a USER_MODEL extra, the screen comes from the passed model. If the model is null or
        // lacks the selection screen, the screen is fetched instead. The loop has no break, so the
        // last matching screen wins.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("USER_MODEL")) {
            fromUserModel = true;
            // fetchOnboardingScreen overwrites SOURCE, so "ONBOARDING" survives only when the
            // screen is bound from the model.
            analyticsBundle.putString("SOURCE", "ONBOARDING");
            userModel = (UserModel) getIntent().getExtras().getSerializable("USER_MODEL");

            List<UserModel.OnboardingScreen> screens;
            UserModel.OnboardingScreen currentScreen = null;
            if (userModel != null) {
                screens = userModel.getOnBoardingScreen();

                for (UserModel.OnboardingScreen screen : screens) {
                    if ("lifechallenges_selection_screen".equals(screen.getType())) {
                        currentScreen = screen;
                    }
                }
            }

            if (currentScreen != null) {
                // Starts loading two Lottie compositions. The returned tasks are discarded here.
                LottieCompositionFactory.fromUrl(this, currentScreen.getLottie().getUrl());
                LottieCompositionFactory.fromUrl(this, "https://cdn.example/assets/animation/splash_screen/bot_breathing.json");

                bindScreen(currentScreen);
            } else {
                fetchOnboardingScreen(analyticsBundle);
            }
        } else {
            fetchOnboardingScreen(analyticsBundle);
        }

        // Logged after the fetch has started or the screen has been bound, so SOURCE reads either
        // ONBOARDING or the fetch's FIRST_TIME_PROMPT or APP_UPDATE value.
        ChatApplication.logEvent(
                new AnalyticsUtils.AnalyticsEvent("PERSONALIZE_SCREEN_SEEN", analyticsBundle)
        );
    }

    @Override
    public void onCardSelected(CardsItem item) {
        // Each toggle recomputes the label from all selected items: any selection shows the
        // selected CTA title, and none restores the default.
        if (hasSelectedCard(adapter.getSelectedItems())) {
            binding.footerText.setText(screen.getSelectedCta().getTitle());
        } else {
            binding.footerText.setText(screen.getCta().getTitle());
        }
    }
}
