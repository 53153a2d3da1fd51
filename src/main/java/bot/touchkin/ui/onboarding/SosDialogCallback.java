/*
 * Retrofit callback that SosDialog uses for its sos_screen backend events; failures are dropped
 * and any response only writes an empty log line.
 */
package bot.touchkin.ui.onboarding;

import bot.touchkin.utils.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SosDialogCallback implements Callback {
    final SosDialog dialog;

    SosDialogCallback(SosDialog sosDialog) {
        dialog = sosDialog;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
    }

    @Override
    public void onResponse(Call call, Response response) {
        Logger.log("", "");
    }
}
