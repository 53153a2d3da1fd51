/*
 * Shows a server-defined onboarding screen of option cards and posts the chosen card back, with
 * two card actions that first turn on a device or in-app lock. onCreate fetches the screen by
 * type, and showScreen renders its cards. A tap goes through handleCardAction, which either
 * submits at once, checks the system keyguard first, or opens the PIN screen and waits for
 * onActivityResult. submitResponse writes the card onto the shared screen field and posts it, and
 * on success the next screen is routed after a short delay. The screen field is set only by a
 * successful fetch, so a submission depends on the screen having loaded first.
 */
package bot.touchkin.ui.onboarding.uk;

import app.api.ApiClient;

import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import base.wysa.db.ContentPreference;

import bot.touchkin.R;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.UserModel;
import bot.touchkin.ui.ApplicationPinScreen;

import app.databinding.OnboardingScreenBinding3;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AskMedicineReminder extends OnboardingBaseActivity {
    private OnboardingScreenBinding3 binding;
    private UserModel.OnboardingScreen screen;
    /**
     * Card tapped last, kept so that a PIN setup started from it can still be submitted when its
     * result arrives in onActivityResult.
     */
    private CardsItem pendingCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logScreenSeen("set_up_medication_reminder");
        binding = DataBindingUtil.setContentView(this, R.layout.onboarding_screen3);
        loadScreen();
    }

    private void loadScreen() {
        // The type extra, when present, overrides this default, so the same activity can show
        // another server screen.
        String type = "set_up_medication_reminder";
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("type")) {
            type = getIntent().getExtras().getString("type");
        }
        ApiClient.getInstance().getBotApiService().getOnBoardingScreen(type)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        // Only an exact 200 shows the screen; any other code, such as 204, is
                        // logged with its URL and status and shows the connection error.
                        if (response.code() == 200) {
                            showScreen((UserModel.OnboardingScreen) response.body());
                        } else {
                            Bundle apiLog = buildApiBundle(call.request().url().toString(), response.code());
                            logEvent2("ERROR", apiLog);
                            showConnectError(binding.scrollView);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // A transport failure has no HTTP status, so -1 is logged in its place
                        // along with the exception message.
                        Bundle apiLog = buildApiErrorBundle(call.request().url().toString(), -1, t.getMessage());
                        logEvent2("ERROR", apiLog);
                        showConnectError(binding.scrollView);
                    }
                });
    }

    @Override
    protected void retryRequest() {
        // The retry refetches the whole screen rather than resubmitting anything.
        loadScreen();
    }

    private void showScreen(UserModel.OnboardingScreen screen) {
        this.screen = screen;
        binding.setScreen(screen);
        // Each rendered card's click hands its item to handleCardAction.
        renderCards(binding.contentContainer, screen.getOptions(), item -> handleCardAction((CardsItem) item));
    }

    private void handleCardAction(CardsItem cardsItem) {
        this.pendingCard = cardsItem;
        // There are three branches: set_lock needs a secure system keyguard, set_app_lock needs an
        // in-app PIN, and any other action, including an empty or null one, submits straight away.
        if (TextUtils.isEmpty(cardsItem.getAction()) || !cardsItem.getAction().equals("set_lock")) {
            if (!TextUtils.isEmpty(cardsItem.getAction()) && cardsItem.getAction().equals("set_app_lock")) {
                // The response is submitted once the PIN screen reports success
                startActivityForResult(new Intent(this, ApplicationPinScreen.class), 1302);
            } else {
                submitResponse(cardsItem);
            }
        } else {
            // Below Lollipop the keyguard check is skipped, and set_lock submits without setting
            // the lock preference.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                // With no secure lock, or no KeyguardManager, the user is asked to set one and
                // nothing is submitted, so they can tap again after enabling it.
                if (keyguardManager == null || !keyguardManager.isKeyguardSecure()) {
                    Toast.makeText(this, "Please activate phone lock to secure your data", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(this, R.string.phone_lock_enabled, Toast.LENGTH_SHORT).show();
                ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.SYSTEM_LOCK_ENABLE, true);
            }
            submitResponse(cardsItem);
        }
    }

    void submitResponse(CardsItem card) {
        // Overwrites the screen's user response with the card's params; screen is null until
        // showScreen runs, so this must follow a successful load.
        screen.setUserResponse(buildCardParams(card));
        ChatApplication.logEventByName(screen.getType().toUpperCase());
        ApiClient.getInstance().getBotApiService().postSpaceBuilder(screen.getType(), screen)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.code() == 200) {
                            fadeInView(binding.scrollView);
                            // Routing waits 700 ms so that the fade-in started just above can
                            // play.
                            new Handler().postDelayed(() -> routeNextScreen(card, response), 700);
                        } else {
                            Toast.makeText(AskMedicineReminder.this, R.string.OOPS_SOMETHING_WENT_WRONG, Toast.LENGTH_SHORT).show();
                            Bundle apiLog = buildApiBundle(call.request().url().toString(), response.code());
                            logEvent2("ERROR", apiLog);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Toast.makeText(AskMedicineReminder.this, R.string.OOPS_SOMETHING_WENT_WRONG, Toast.LENGTH_SHORT).show();
                        Bundle apiLog = buildApiErrorBundle(call.request().url().toString(), -1, t.getMessage());
                        logEvent2("ERROR", apiLog);
                    }

                    private void routeNextScreen(CardsItem card, Response response) {
                        // A skip_lock choice also starts a subscription status fetch before
                        // routing.
                        if (!TextUtils.isEmpty(card.getAction()) && card.getAction().equals("skip_lock")) {
                            SubscriptionManager.newInstance().fetchSubscriptionStatus();
                        }
                        // userModel is inherited; the server's next screen type decides the
                        // destination, and the submitted screen is passed along.
                        routeDelayed(userModel, ((UserModel.ConversionResponse) response.body()).getNextScreenType(), screen);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 1302 matches the PIN screen launched in handleCardAction; only RESULT_OK
        // records the lock preference and submits the stored card.
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled PIN setup leaves pendingCard unsubmitted.
        if (requestCode == 1302 && resultCode == RESULT_OK) {
            Toast.makeText(this, R.string.app_lock_enabled, Toast.LENGTH_SHORT).show();
            ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.SYSTEM_LOCK_ENABLE, true);
            submitResponse(pendingCard);
        }
    }
}
