/*
 * Reads the push token stored in the shared cache under FIRE_BASE__TOKEN and hands it to
 * FcmTokenUpdater.updateFcmToken each time sync is called.
 */
package bot.touchkin.utils;

import android.content.Context;

import bot.touchkin.prefs.CacheManager;

/**
 * Sends the push token last stored in the cache to the server.
 */
public final class PushSync {

    private PushSync() {
    }

    public static void sync(Context context) {
        FcmTokenUpdater.updateFcmToken(CacheManager.getInstance().get(CacheManager.CacheKey.FIRE_BASE__TOKEN));
    }
}
