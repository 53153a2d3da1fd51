/*
 * On a package broadcast about this app, on releases before Oreo, starts MonitorService when a
 * non-empty login token is cached.
 */
package bot.touchkin.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import bot.touchkin.prefs.CacheManager;
import bot.touchkin.services.MonitorService;
import bot.touchkin.utils.Logger;

/**
 * Receiver for package changes that concern this app; starts the monitor service.
 * It is only for pre Oreo version
 */

public class PackageChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // For package broadcasts the data string is a URI of the form package:<name>; it can be
        // null, which the check below handles.
        String action = intent.getDataString();
        Logger.log("Install", intent.getDataString() + "");
        // This is a substring match, so a package whose name contains this app's package name also
        // passes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && action != null && action.contains(context.getPackageName())) {
            Logger.log("Install", "interested in this package");

            String token = CacheManager.getInstance().get(CacheManager.CacheKey.TOKEN);
            if (!TextUtils.isEmpty(token)) {
                Intent activity = new Intent(context, MonitorService.class);
                context.startService(activity);
            }
        }
    }
}
