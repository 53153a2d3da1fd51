/*
 * Sends the device push token to the server, but only when both that token and the stored user
 * token are non-empty. The request runs asynchronously through Retrofit. Only an HTTP 200 response
 * stores the update time and the accepted token in preferences. Every other outcome, including
 * empty tokens, network errors, non-200 codes and exceptions while building the request, goes to
 * reportFcmUpdateFailure as one FCM_UPDATE_FAILED analytics event with a reason text.
 */
package bot.touchkin.utils;

import android.os.Bundle;
import android.text.TextUtils;

import app.api.ApiClient;
import app.api.JsonRequestBodies;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class FcmTokenUpdater {

    public static void updateFcmToken(String token) {
        try {
            // The stored user token; together with token it decides whether a request is sent at
            // all.
            String gcmToken = ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.TOKEN);
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(gcmToken)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("device_token", token);
                // enqueue returns at once, so this method ends before either callback runs; the
                // callbacks capture token so they can store it on success.
                ApiClient.getInstance().getApiServices().updateGcmToken(JsonRequestBodies.toJsonBody(jsonObject))
                        .enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, Throwable t) {
                                // Throwable messages can be null, hence the fallback text before
                                // the reason is passed through AppUtils.truncateString.
                                String reason = t.getMessage() != null ? t.getMessage() : "unknown error";
                                String body = "/push-token failed " + AppUtils.truncateString(reason);
                                reportFcmUpdateFailure(body);
                            }

                            @Override
                            public void onResponse(Call call, Response response) {
                                int code = response.code();
                                // Any status other than exactly 200, including other 2xx codes
                                // such as 204, is reported as a failure and leaves the stored
                                // token unchanged.
                                if (code != 200) {
                                    String body = "/push-token failed, code = " + code;
                                    reportFcmUpdateFailure(body);
                                } else {
                                    // The time and the token are written only here, so preferences
                                    // hold the last token the server accepted with 200.
                                    ContentPreference.getInstance().putLong(ContentPreference.PreferenceKey.FCM_UPDATED_TIME, System.currentTimeMillis());
                                    ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.FIRE_BASE__TOKEN, token);
                                }
                            }
                        });
            } else {
                // The push token is checked first, so when both are empty only "Firebase token is
                // empty" is reported.
                if (TextUtils.isEmpty(token)) {
                    String reason = "Firebase token is empty";
                    reportFcmUpdateFailure(reason);
                } else if (TextUtils.isEmpty(gcmToken)) {
                    String reason = "User Token is empty";
                    reportFcmUpdateFailure(reason);
                }
            }
        } catch (Exception e) {
            // Covers only errors while building and enqueuing the request; the callbacks run
            // later, outside this try.
            String reason = e.getMessage() != null ? e.getMessage() : "unknown error";
            String body = AppUtils.truncateString(reason);
            reportFcmUpdateFailure(body);
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    public static void reportFcmUpdateFailure(String reason) {
        Bundle bundle = new Bundle();
        bundle.putString("REASON", reason);
        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("FCM_UPDATE_FAILED", bundle));
    }
}
