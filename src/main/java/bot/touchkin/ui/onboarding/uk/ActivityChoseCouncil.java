/*
 * Onboarding screen that fetches a screen definition from the server and lets the user pick a
 * council. The screen type defaults to council_selection and can be replaced by the type extra.
 * The fetched screen is kept in onboardingScreen, which the search launch and the card selection
 * both read, so each needs a successful load first. The first option becomes the hint of an input
 * field that opens ActivityCouncilSearch; any further options are shown as cards, and tapping one
 * posts the choice and routes to the server's next screen. Failed requests show a connection error
 * and log an ERROR event, and retryRequest reloads the screen.
 */
package bot.touchkin.ui.onboarding.uk;

import app.api.ApiClient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.databinding.OnboardingScreenBinding6;

import bot.touchkin.R;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.UserModel;

import java.util.ArrayList;
import java.util.List;

import androidx.databinding.DataBindingUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityChoseCouncil extends OnboardingBaseActivity {

    private String screenType = "council_selection";
    private OnboardingScreenBinding6 binding;
    private UserModel.OnboardingScreen onboardingScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null extra keeps council_selection; any non-null value, even an empty one, replaces
        // it.
        String typeExtra = getIntent().getStringExtra("type");
        if (typeExtra != null) {
            screenType = typeExtra;
        }
        // Logged before the layout is set, once per creation.
        logScreenSeen(screenType);
        binding = DataBindingUtil.setContentView(this, R.layout.onboarding_screen);
        loadScreen();
    }

    private void loadScreen() {
        ApiClient.getInstance().getBotApiService().getOnBoardingScreen(screenType).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                showConnectError(binding.thirdLayout);

                // Transport failures are logged with code -1 and the exception message.
                Bundle bundle = buildApiErrorBundle(call.request().url().toString(), -1, t.getMessage());
                logEvent2("ERROR", bundle);
            }

            @Override
            public void onResponse(Call call, Response response) {

                // Only status 200 counts as success; any other status, including other 2xx codes,
                // is logged with its code.
                if (response.code() == 200) {
                    bindScreen((UserModel.OnboardingScreen) response.body());
                } else {
                    showConnectError(binding.thirdLayout);

                    Bundle bundle = buildApiBundle(call.request().url().toString(), response.code());
                    logEvent2("ERROR", bundle);

                }
            }
        });
    }


    private void bindScreen(UserModel.OnboardingScreen screen) {
        onboardingScreen = screen;
        binding.setScreen(onboardingScreen);

        // Both branches read option 0, so an empty options list throws. With one option only the
        // field is shown; with more, the rest become cards. Example: three options give a hint
        // from the first and two cards.
        if (onboardingScreen.getOptions().size() == 1) {
            CardsItem cardsItem = onboardingScreen.getOptions().get(0);
            binding.inputField.setHint(cardsItem.getTitle());
            // Not focusable in touch mode, so a tap is delivered as a click that opens the search
            // screen rather than entering text.
            binding.inputField.setFocusableInTouchMode(false);
            binding.inputField.setCursorVisible(true);
            binding.inputField.setActivated(true);
            binding.inputField.setPressed(true);
            binding.inputField.setOnClickListener(this::openSearchFromField);
        } else {
            CardsItem cardsItem = onboardingScreen.getOptions().get(0);
            binding.inputField.setHint(cardsItem.getTitle());
            binding.inputField.setFocusableInTouchMode(false);
            binding.inputField.setCursorVisible(true);
            binding.inputField.setActivated(true);
            binding.inputField.setPressed(true);
            binding.inputField.setOnClickListener(this::openSearchFromHint);
            // Copying first means removing the hint option leaves the screen's own options list
            // intact for the search screen.
            List list = new ArrayList(onboardingScreen.getOptions());
            list.remove(0);
            // Each card tap reports the chosen CardsItem to onCouncilSelected.
            renderCards(binding.firstLayout, list, item -> onCouncilSelected((CardsItem) item));
        }
    }

    private void openSearchFromField(View view) {
        Intent intent = new Intent(this, ActivityCouncilSearch.class);
        // ActivityCouncilSearch reads ON_BOARDING to set its hint and search type; userModel is a
        // field of the base activity.
        intent.putExtra("ON_BOARDING", onboardingScreen);
        intent.putExtra("USER_MODEL", userModel);
        startActivity(intent);
    }

    /**
     * Same launch as openSearchFromField; this is the listener used when cards are also shown.
     */
    private void openSearchFromHint(View view) {
        Intent intent = new Intent(this, ActivityCouncilSearch.class);
        intent.putExtra("ON_BOARDING", onboardingScreen);
        intent.putExtra("USER_MODEL", userModel);
        startActivity(intent);
    }

    private void onCouncilSelected(CardsItem item) {
        // Replaces the screen's user response with the card's parameters before the whole screen
        // is posted.
        onboardingScreen.setUserResponse(buildCardParams(item));
        submitScreen(onboardingScreen);
    }

    private void submitScreen(UserModel.OnboardingScreen screen) {
        // The analytics event is named after the screen type in upper case, e.g. council_selection
        // becomes COUNCIL_SELECTION.
        ChatApplication.logEventByName(screen.getType().toUpperCase());
        ApiClient.getInstance().getBotApiService().postSpaceBuilder(screen.getType(), screen).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                showConnectError(binding.thirdLayout);

                Bundle bundle = buildApiErrorBundle(call.request().url().toString(), -1, t.getMessage());
                logEvent2("ERROR", bundle);
            }

            @Override
            public void onResponse(Call call, Response response) {

                if (response.code() == 200) {
                    // Shows thirdLayout, then hands the next screen type from the response to
                    // routeDelayed.
                    fadeInView(binding.thirdLayout);
                    routeDelayed(userModel, ((UserModel.ConversionResponse) response.body()).getNextScreenType(), null);
                } else {
                    showConnectError(binding.thirdLayout);
                    Bundle bundle = buildApiBundle(call.request().url().toString(), response.code());
                    logEvent2("ERROR", bundle);

                }
            }
        });
    }

    /**
     * Reloads the screen definition only; a failed submit is not re-sent by this.
     */
    @Override
    protected void retryRequest() {
        loadScreen();
    }


}
