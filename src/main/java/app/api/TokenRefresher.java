/*
 * Refreshes the stored session token through the API client and ends the session when the server
 * refuses. refreshToken sends the stored ID. On HTTP 200 it saves the returned token and ID; on
 * any other status it clears local data and posts a LogoutEvent on the default EventBus. The
 * refreshing flag is true while a call is in flight. The single instance is created lazily by
 * getInstance.
 */
package app.api;

import auth.session.SessionReset;

import android.content.Context;

import base.wysa.db.ContentPreference;

import bot.touchkin.model.UserModel;
import bot.touchkin.utils.Logger;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import events.LogoutEvent;

import org.greenrobot.eventbus.EventBus;

public class TokenRefresher {
    private final ContentPreference preferences = ContentPreference.getInstance();
    boolean refreshing = false;
    private static TokenRefresher instance = null;

    public static TokenRefresher getInstance() {
        if (instance == null)
            instance = new TokenRefresher();
        return instance;
    }

    private TokenRefresher() {
    }

    /**
     * Local data is cleared before LogoutEvent is posted, so subscribers see an empty session.
     */
    public void logout(Context context) {
        SessionReset.clearLocalData(context);
        EventBus.getDefault().post(new LogoutEvent());
    }

    public void refreshToken(final Context context) {
        try {
            refreshing = true;
            JSONObject paramJObject = new JSONObject();
            paramJObject.put("id", preferences.getString(ContentPreference.PreferenceKey.ID));
            ApiClient.getInstance().getApiServices().updateToken(JsonRequestBodies.toJsonBody(paramJObject)).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    // A network failure only clears the flag; the session and the stored token are
                    // kept.
                    refreshing = false;
                }

                @Override
                public void onResponse(Call call, retrofit2.Response response) {
                    refreshing = false;
                    // Any status other than 200, for example 401, logs the user out.
                    if (response.code() != 200) {
                        logout(context);
                    } else {
                        // The response body is read as a UserModel, and its token and ID overwrite
                        // the stored ones.
                        preferences.putString(ContentPreference.PreferenceKey.TOKEN, ((UserModel) response.body()).getToken());
                        preferences.putString(ContentPreference.PreferenceKey.ID, ((UserModel) response.body()).getId());
                        Logger.log("RefreshToken", "Token refreshed");

                    }
                }
            });
        } catch (Exception e) {
            // An error while building or enqueuing the request also logs the user out.
            refreshing = false;
            logout(context);
        }
    }

}
