/*
 * Sends the user's acceptance of the terms and privacy policy to the bot API without blocking. On
 * HTTP 200 only, it logs a TOC_ACK analytics event tagged with the given source; any other status,
 * including other 2xx codes, and any network failure is just written to the log.
 */
package bot.touchkin.utils;

import android.os.Bundle;

import app.api.ApiClient;

import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.TermsConditions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class TermsAcknowledger {
    public static void acceptTerms(TermsConditions termsConditions, String source) {
        ApiClient.getInstance().getBotApiService().acceptTermsPP(termsConditions).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {

                Logger.log("TAG", "onFailure: Error " + t.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200) {
                    Bundle bundle = new Bundle();
                    bundle.putString("source", source);
                    ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("TOC_ACK", bundle));
                } else {
                    Logger.log("TAG", "onResponse:  Error " + response.code());
                }
            }
        });
    }
}
