/*
 * On a broadcast, if a non-empty login token is cached, triggers activity and sensor syncing and
 * starts MonitorService; with no token it does nothing.
 */
package bot.touchkin.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import bot.touchkin.prefs.CacheManager;
import bot.touchkin.services.MonitorService;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.SyncManager;

public class BootCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("Entered", "Boot complete receiver");
        try {
            String token = CacheManager.getInstance().get(CacheManager.CacheKey.TOKEN);
            if (!TextUtils.isEmpty(token)) {
                SyncManager sync = SyncManager.getInstance();
                sync.syncActivity(context);
                sync.syncSensor(context);

                Intent monitor = new Intent(context, MonitorService.class);
                context.startService(monitor);
            }
        } catch (Exception e) {
            // Any failure in the cache lookup, syncing or service start is printed and swallowed,
            // so it does not propagate out of onReceive.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
}
