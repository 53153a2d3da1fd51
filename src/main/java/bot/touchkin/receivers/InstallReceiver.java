/*
 * Handles the install-referrer broadcast and saves the referrer data in ConfigPreferences.
 * onReceive returns early when the intent, its action or its extras don't qualify. It then stores
 * the whole "referrer" query string and splits it on '&'. getReferrerParam pulls the referrer,
 * channel and sid values out of those pairs, and only the non-empty values are stored. Any
 * exception is logged and dropped, so the broadcast always ends normally.
 */
package bot.touchkin.receivers;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import bot.touchkin.storage.ConfigPreferences;
import bot.touchkin.utils.Logger;

public class InstallReceiver extends BroadcastReceiver {

    /**
     * Matches by substring of the name, not exact key, and returns the first pair whose name
     * contains param; returns "" when none does.
     */
    private String getReferrerParam(String param, String[] params){
        // Example: with params {"utm_source=x", "referrer=abc"} and param "referrer", the first
        // pair fails the contains test and the second yields "abc".
        for (String s : params) {
            String[] parts = s.split("=", -1);
            if (parts[0].contains(param)) {
                // Takes the text between the first and second '='. A matching pair with nothing
                // after '=' gives "".
                return parts.length > 1 ? parts[1] : "";
            }
        }
        return "";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            Logger.log("ReferrerReceiver", "Intent is null");
            return;
        }

        if (!"com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            Logger.log("ReferrerReceiver", "Wrong action! Expected: com.android.vending.INSTALL_REFERRER but was: " + intent.getAction());
            return;
        }

        if (intent.getExtras() == null) {
            Logger.log("ReferrerReceiver", "No data in intent");
            return;
        }

        try {
            String referringQuery = intent.getStringExtra("referrer");
            if (!(referringQuery == null || TextUtils.isEmpty(referringQuery))) {

                // The preferences singleton is initialized from the application context before
                // getInstance is called, because this receiver can run on its own.
                ConfigPreferences.initializeWithApplication((Application) context.getApplicationContext());

                // The raw query is stored unparsed, before any splitting.
                ConfigPreferences.getInstance().putString2(ConfigPreferences.PreferenceKey.REFERRER_QUERY, referringQuery);

                if (!referringQuery.equals("")) {
                    String[] params = referringQuery.split("&");

                    String referrer = getReferrerParam("referrer", params);
                    String channel = getReferrerParam("channel", params);
                    String sid = getReferrerParam("sid", params);

                    // Empty values are skipped, so a missing key never overwrites a value that was
                    // stored earlier with "".
                    if(!TextUtils.isEmpty(referrer))
                        ConfigPreferences.getInstance().putString2(ConfigPreferences.PreferenceKey.REFERRER, referrer);
                    if(!TextUtils.isEmpty(channel))
                        ConfigPreferences.getInstance().putString2(ConfigPreferences.PreferenceKey.CHANNEL, channel);
                    if(!TextUtils.isEmpty(sid))
                        ConfigPreferences.getInstance().putString2(ConfigPreferences.PreferenceKey.SID, sid);
                }
            }
        } catch (Exception e) {
            // Only the message is logged; nothing is stored after the failing step.
            Logger.log("EXCEPTION", e.getMessage());
        }

    }
}
