/*
 * Turns an unsuccessful Retrofit response into an API_ERROR log entry and, on 401, asks
 * TokenRefresher to renew the token; one shared instance does this.
 */
package bot.touchkin.resetapi;

import android.content.Context;

import app.api.TokenRefresher;

import bot.touchkin.application.ChatApplication;

import retrofit2.Response;

/**
 * Handles a failed reply of the background senders (ActivityService, OfflineDataSendingService):
 * the failure is logged, and a 401 renews the session token.
 */
public class ApiErrorHandler {

    private static ApiErrorHandler instance;

    public static ApiErrorHandler getInstance() {
        if (instance == null) {
            instance = new ApiErrorHandler();
        }
        return instance;
    }

    private ApiErrorHandler() {
    }

    public void handle(Response response, Context context) {
        // The entry records the status code and message, and the request's encoded path shows
        // which endpoint failed.
        ChatApplication.logErrorEvent("API_ERROR", response.code() + " " + response.message(),
                response.raw().request().url().encodedPath());
        if (response.code() == 401) {
            TokenRefresher.getInstance().refreshToken(context);
        }
    }
}
