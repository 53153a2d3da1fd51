/*
 * Pings the server when the device clock or time zone changes, but only if a chat token is stored.
 * The call runs asynchronously and its result is ignored.
 */
package bot.touchkin.receivers;

import app.api.ApiClient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import base.wysa.db.ContentPreference;

import bot.touchkin.utils.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimeChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("Timezone","update received");
        String action = intent.getAction();
        String Token = ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.CHAT_TOKEN);
        // The token check runs first, so a logged-out user makes no call, whatever the action is.
        if (TextUtils.isEmpty(Token))
            return;
        if (action != null && (action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_TIMEZONE_CHANGED))) {
            // Both callbacks are empty, so neither a failure nor the response has any effect.
            ApiClient.getInstance().getBotApiService().pingServer().enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {

                }

                @Override
                public void onResponse(Call call, Response response) {

                }
            });
        }
    }
}
