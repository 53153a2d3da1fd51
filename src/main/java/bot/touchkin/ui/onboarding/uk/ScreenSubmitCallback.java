/*
 * Handles the server's reply to SetReminder's reminder submission, calling back into the activity
 * for logging, animation and routing. A 200 fades in the scroll view and routes to the server's
 * next screen type with the submitted screen. Any other status is logged with its URL, and a
 * transport failure is logged with -1 in place of the missing status.
 */
package bot.touchkin.ui.onboarding.uk;

import android.os.Bundle;

import bot.touchkin.model.UserModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ScreenSubmitCallback implements Callback {
    final SetReminder setReminder;
    final UserModel.OnboardingScreen screen;

    ScreenSubmitCallback(SetReminder setReminder, UserModel.OnboardingScreen screen) {
        this.setReminder = setReminder;
        this.screen = screen;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        Bundle apiLog = setReminder.buildApiErrorBundle(call.request().url().toString(), -1, t.getMessage());
        setReminder.logEvent2("ERROR", apiLog);
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.code() == 200) {
            setReminder.fadeInView(setReminder.getBinding().scrollView);
            setReminder.routeDelayed(setReminder.userModel, ((UserModel.ConversionResponse) response.body()).getNextScreenType(), screen);
        } else {
            Bundle apiLog = setReminder.buildApiBundle(call.request().url().toString(), response.code());
            setReminder.logEvent2("ERROR", apiLog);
        }
    }
}
