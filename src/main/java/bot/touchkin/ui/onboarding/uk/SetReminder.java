/*
 * Lets the user pick a reminder time on a time picker and submits it together with a chosen option
 * card. The fixed screen set_up_medication_reminder_2 is fetched, and showScreen binds it and
 * wires both the picker listener and the cards. A card tap builds the params, adds the time and
 * posts the screen, and ScreenSubmitCallback handles the reply. The binding getter and the
 * package-private fields let that callback reach back into this activity.
 */
package bot.touchkin.ui.onboarding.uk;

import app.api.ApiClient;

import android.os.Bundle;
import android.widget.TimePicker;

import androidx.databinding.DataBindingUtil;

import bot.touchkin.R;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.UserModel;

import java.util.Map;

import app.databinding.OnboardingBinding4;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SetReminder extends OnboardingBaseActivity {
    private OnboardingBinding4 binding;
    /**
     * Last time reported by the picker, as hour:minute without zero padding, so 9:05 becomes
     * "9:5"; it stays null until the user moves the picker.
     */
    String selectedTime;
    private UserModel.OnboardingScreen screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logScreenSeen("set_up_medication_reminder_2");
        binding = DataBindingUtil.setContentView(this, R.layout.onboarding_4);
        loadScreen();
    }

    OnboardingBinding4 getBinding() {
        return binding;
    }

    void loadScreen() {
        ApiClient.getInstance().getBotApiService().getOnBoardingScreen("set_up_medication_reminder_2")
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.code() == 200) {
                            showScreen((UserModel.OnboardingScreen) response.body());
                        } else {
                            Bundle apiLog = buildApiBundle(call.request().url().toString(), response.code()
                            );
                            logEvent2("ERROR", apiLog);
                            showConnectError(binding.scrollView);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Bundle apiLog = buildApiErrorBundle(call.request().url().toString(), -1, t.getMessage()
                        );
                        logEvent2("ERROR", apiLog);
                        showConnectError(binding.scrollView);
                    }
                });
    }

    @Override
    protected void retryRequest() {
        loadScreen();
    }

    private void showScreen(UserModel.OnboardingScreen screen) {
        this.screen = screen;
        binding.setOnboardingScreen(screen);
        binding.timePicker.setOnTimeChangedListener(this::onTimeChanged);
        // Cards are wired only after the screen loads, so submitReminder gets the loaded screen.
        renderCards(binding.leftLayout, screen.getOptions(), cardsItem -> {
            submitReminder(screen, (CardsItem) cardsItem);
        });
    }

    private void submitReminder(UserModel.OnboardingScreen screen, CardsItem card) {
        Map<String, String> params = buildCardParams(card);
        // If the picker was never moved, its current hour and minute are read directly in the same
        // unpadded form, so 14 and 0 give "14:0".
        params.put("time", selectedTime != null ? selectedTime
                : binding.timePicker.getCurrentHour() + ":" + binding.timePicker.getCurrentMinute());
        screen.setUserResponse(params);
        ChatApplication.logEventByName(screen.getType().toUpperCase());
        ApiClient.getInstance().getBotApiService().postSpaceBuilder(screen.getType(), screen)
                .enqueue(new ScreenSubmitCallback(this, screen));
    }

    /**
     * hourOfDay runs from 0 to 23 whether the picker shows a 12-hour or a 24-hour clock.
     */
    private void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
        selectedTime = hourOfDay + ":" + minute;
    }
}
