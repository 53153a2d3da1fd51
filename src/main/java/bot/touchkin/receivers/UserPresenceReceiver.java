/*
 * Before Oreo, on each broadcast it receives while a login token is cached, starts SensorService
 * right away and then arms a repeating alarm that starts it again every two minutes.
 */
package bot.touchkin.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import bot.touchkin.prefs.CacheManager;
import bot.touchkin.services.SensorService;

/**
 * Receiver starts the sensor service and schedules it to run repeatedly.
 * It is only for pre Oreo version
 */
public class UserPresenceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            final String token = CacheManager.getInstance().get(CacheManager.CacheKey.TOKEN);
            if (!TextUtils.isEmpty(token)) {
                Intent sensor = new Intent(context, SensorService.class);
                context.startService(sensor);
                scheduleSensorAlarm(context);
            }
        }

    }

    private void scheduleSensorAlarm(Context context) {
        int requestCode = 3;
        final Intent i = new Intent(context, SensorService.class);
        // The fixed request code 3 and the same target intent yield the same PendingIntent each
        // time, so setRepeating below replaces the earlier alarm instead of adding another.
        final PendingIntent pIntent = PendingIntent.getService(context, requestCode,
                i, 0);

        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first alarm fires 120,000 ms (two minutes) from now, then every 120,000 ms;
        // RTC_WAKEUP wakes the device if it is asleep.
        long millis = System.currentTimeMillis() + 1000 * 120;
        final int interval = 120000;
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, millis, interval, pIntent);
    }
}
