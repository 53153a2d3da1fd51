/*
 * When Firebase issues a new messaging token and a non-empty login token is cached, stores the new
 * token and pushes it to the server via PushSync; otherwise the new token is only logged.
 */
package bot.touchkin.services;

import android.text.TextUtils;

import bot.touchkin.prefs.CacheManager;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.PushSync;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class CustomFirebaseInstanceIdService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        Logger.log("CustomFirebaseInstanceIdService", "Refreshed FCM Token: " + token);
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(CacheManager.getInstance().get(CacheManager.CacheKey.TOKEN))) {
            CacheManager.getInstance().put(CacheManager.CacheKey.FIRE_BASE__TOKEN, token);
            PushSync.sync(getApplicationContext());
        }
    }
}
