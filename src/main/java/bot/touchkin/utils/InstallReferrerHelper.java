/*
 * Reads the Play install referrer, stores the referrer query and selected parameters in config
 * preferences, and posts an attribution payload to the API when the query mentions utm and a token
 * is stored. fetchInstallReferrer opens an InstallReferrerClient connection, and the listener
 * callback does all the work. It uses getReferrerParam to pick single values and queryToJson to
 * build the attribution object. The SUBMITTED_ATTRIBUTION flag in ContentPreference is set when
 * there is nothing to send or when the server answers 200. A ReferrerReadyEvent is posted on the
 * default EventBus once a non-empty query has been stored.
 */
package bot.touchkin.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.api.ApiClient;
import app.api.JsonRequestBodies;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.storage.ConfigPreferences;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import org.greenrobot.eventbus.EventBus;

import events.ReferrerReadyEvent;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InstallReferrerHelper {

    /**
     * Returns the text after the first '=' of the first parameter whose name contains key,
     * or an empty string when none does or it has no value. Only the first match in utms counts.
     */
    private String getReferrerParam(String key, String[] utms) {
        String value = "";
        for (String param : utms) {
            String[] parts = param.split("=", -1);
            // Names are matched by substring, so with key "code" a parameter "promo_code=7"
            // matches and returns "7".
            if (parts[0].contains(key)) {
                value = parts.length > 1 ? parts[1] : "";
                break;
            }
        }

        return value;
    }

    /**
     * Converts an ampersand-separated query into a flat JSON object of name to value strings; an
     * empty query yields an empty object.
     */
    private JSONObject queryToJson(String referrerQuery) {
        String[] params = referrerQuery.split("&");

        JSONObject jsonObject = new JSONObject();
        for (String param : params) {
            // Only the second piece is kept, so "a=b=c" stores a as "b". A bare name like "flag"
            // splits to one piece and is skipped. A repeated name keeps its last value because put
            // replaces.
            String[] arr = param.split("=");
            if (arr.length > 1) {
                try {
                    jsonObject.put(arr[0], arr[1]);
                } catch (JSONException e) {
                    Logger.log("EXCEPTION", e.getMessage());
                }
            }
        }

        return jsonObject;
    }

    public void fetchInstallReferrer(Context context) {
        ChatApplication.logEventByName("INSTALL_REFERRER_INITIATING");
        InstallReferrerClient referrerClient;
        referrerClient = InstallReferrerClient.newBuilder(context).build();

        // startConnection returns at once and the result arrives in this listener, so code after
        // this call cannot rely on the referrer having been read.
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                ChatApplication.logEventByName("INSTALL_REFERRER_INITIATED");
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established
                        try {
                            // Any exception from here on, including a JSONException from the puts
                            // below, lands in the catch, and the finally still closes the
                            // connection.
                            ReferrerDetails response = referrerClient.getInstallReferrer();

                            ChatApplication.logEventByName("INSTALL_REFERRER_FETCHED");

                            String referrerQuery = response.getInstallReferrer();
                            long clickTime = response.getReferrerClickTimestampSeconds();
                            long installTime = response.getInstallBeginTimestampSeconds();
                            boolean instantExp = response.getGooglePlayInstantParam();
                            Logger.log("Referral info", referrerQuery + " " + installTime +
                                    " " + clickTime + " " + instantExp);

                            // An empty referrer marks attribution as submitted right away, so no
                            // request is ever made for it.
                            if (!TextUtils.isEmpty(referrerQuery)) {
                                if (installTime > 0) {
                                    // Timestamps of zero are left out; for example "utm_source=x"
                                    // with install 1700 and click 1600 becomes
                                    // "utm_source=x&install_time=1700&click_time=1600".
                                    referrerQuery = referrerQuery.concat("&install_time=" + installTime);
                                }
                                if (clickTime > 0) {
                                    referrerQuery = referrerQuery.concat("&click_time=" + clickTime);
                                }

                                if (instantExp) {
                                    referrerQuery = referrerQuery.concat("&instant_experience=true");
                                }

                                Logger.log("Referal info", "Final referrerQuery: " + referrerQuery);
                                // The stored query already contains the appended timing and
                                // instant parameters.
                                ConfigPreferences.getInstance().putString2(ConfigPreferences.PreferenceKey.REFERRER_QUERY, referrerQuery);
                                String[] query = referrerQuery.split("&");
                                String referrer = getReferrerParam("referrer", query);
                                String channel = getReferrerParam("channel", query);
                                String referralCode = getReferrerParam("code", query);
                                String sid = getReferrerParam("sid", query);
                                // Empty values are skipped, so a missing parameter does not
                                // overwrite a value stored earlier.
                                if (!TextUtils.isEmpty(referrer)) {
                                    ConfigPreferences.getInstance().putString2(ConfigPreferences.PreferenceKey.REFERRER, referrer);
                                }
                                if (!TextUtils.isEmpty(channel)) {
                                    ConfigPreferences.getInstance().putString2(ConfigPreferences.PreferenceKey.CHANNEL, channel);
                                }
                                if (!TextUtils.isEmpty(referralCode)) {
                                    ConfigPreferences.getInstance().putString2(ConfigPreferences.PreferenceKey.REFERRER_CODE, referralCode);
                                }
                                if (!TextUtils.isEmpty(sid)) {
                                    ConfigPreferences.getInstance().putString2(ConfigPreferences.PreferenceKey.SID, sid);
                                }


                                // "utm" is a substring test on the whole query, and a stored TOKEN
                                // is also required. If either is missing, the else branch marks
                                // attribution submitted without sending anything.
                                if (referrerQuery.contains("utm") && ContentPreference.getInstance().hasKey(ContentPreference.PreferenceKey.TOKEN)) {
                                    JSONObject requestBody = new JSONObject();
                                    JSONObject attribution = queryToJson(referrerQuery);
                                    // Put after parsing, so a query parameter literally named raw
                                    // is replaced by the full query string.
                                    attribution.put("raw", referrerQuery);
                                    requestBody.put("install_attribution", attribution);

                                    try {
                                        // A branch payload that fails to parse only drops
                                        // branch_attribution; the install attribution is still
                                        // sent.
                                        if (ContentPreference.getInstance().hasKey(ContentPreference.PreferenceKey.BRANCH_DATA)) {
                                            JSONObject branchData = new JSONObject(ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.BRANCH_DATA));
                                            requestBody.put("branch_attribution", branchData);
                                        }
                                    } catch (JSONException ex) {
                                        Logger.log("EXCEPTION", ex.getMessage());
                                    }

                                    Call attributionCall = ApiClient.getInstance().getApiServices().postAttribution(JsonRequestBodies.toJsonBody(requestBody));
                                    // The request runs asynchronously, so the ReferrerReadyEvent
                                    // below is posted before this callback reports success or
                                    // failure.
                                    attributionCall.enqueue(new Callback() {
                                        @Override
                                        public void onFailure(Call call, Throwable t) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("API", String.valueOf(call.request().url()));
                                            bundle.putString("ERROR", AppUtils.truncateString(t.getMessage()));
                                            ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("NETWORK_ERROR", bundle));
                                        }

                                        @Override
                                        public void onResponse(Call call, Response response) {
                                            // Only status 200 sets the flag. Any other code,
                                            // including other 2xx codes, is logged as
                                            // NETWORK_ERROR and leaves attribution unsubmitted.
                                            if (response.code() == 200) {
                                                ChatApplication.logEventByName("INSTALL_REFERRER_SUBMITTED");
                                                ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.SUBMITTED_ATTRIBUTION, true);
                                            } else {
                                                Bundle b = new Bundle();
                                                b.putString("API", String.valueOf(call.request().url()));
                                                b.putString("STATUS_CODE", String.valueOf(response.code()));
                                                ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("NETWORK_ERROR", b));
                                            }
                                        }
                                    });
                                } else {
                                    ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.SUBMITTED_ATTRIBUTION, true);
                                }

                                // Posted whenever the query was non-empty, whatever the network
                                // outcome.
                                EventBus.getDefault().post(new ReferrerReadyEvent());

                            } else {
                                ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.SUBMITTED_ATTRIBUTION, true);
                            }

                        } catch (Exception e) {
                            Bundle b = new Bundle();
                            b.putString("ERROR", AppUtils.truncateString(e.getMessage()));
                            ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("INSTALL_REFERRER_ERROR", b));
                            Logger.log("EXCEPTION", e.getMessage());
                        } finally {
                            // Closes the connection whether parsing succeeded or threw; the
                            // isReady check avoids ending a connection that is no longer open.
                            if (referrerClient.isReady()) {
                                referrerClient.endConnection();
                            }
                        }
                        break;
                    // Neither this case nor the unavailable one sets SUBMITTED_ATTRIBUTION, so the
                    // flag stays unset after these outcomes.
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app.
                        ChatApplication.logEventByName("INSTALL_REFERRER_UNSUPPORTED");
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established.
                        ChatApplication.logEventByName("INSTALL_REFERRER_UNAVAILABLE");
                        break;
                }
            }

            // Nothing reconnects here, so a dropped connection ends this attempt.
            @Override
            public void onInstallReferrerServiceDisconnected() {
                // On Service disconnect.
            }
        });
    }
}
