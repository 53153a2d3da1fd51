/*
 * Turns each server notification time into an alarm whose request code comes from the
 * notification's collapse id. Every request code is recorded in private preferences so clearAll
 * can later cancel them. schedule and its three aliases share one path: parse the time, skip past
 * ones, build a broadcast PendingIntent carrying the JSON, set the alarm and add the id to the
 * stored set. clearAll reads that set, cancels the matching alarms, clears the set and removes
 * posted notifications.
 */
package app.notifications;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import bot.touchkin.model.LocalNotification;
import bot.touchkin.services.LocalNotification.NotificationExecutor;
import bot.touchkin.utils.Logger;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * Schedules the app's local notifications (server reminders fetched in the background, session
 * and medication reminders) with AlarmManager. Each alarm hands its notification, as JSON in the
 * "NOTIFICATION" extra, to NotificationExecutor, which posts it.
 */
public class NotificationHelper {

    private static final String PREFS = "local_notifications";
    private static final String KEY_SCHEDULED = "scheduled_ids";

    private static NotificationHelper instance;

    private Context appContext;

    /**
     * Synchronized so two threads calling at once cannot create two instances.
     */
    public static synchronized NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    private NotificationHelper() {
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Sets one alarm per notification at its time. Notifications whose time is already past or
     * cannot be read are skipped. A notification with the same collapse id replaces the earlier
     * alarm.
     */
    public void schedule(Context context, LocalNotification localNotification) {
        // Null input or a null list schedules nothing and leaves the stored ids unchanged.
        if (localNotification == null || localNotification.getNotifications() == null) return;
        Context app = context.getApplicationContext();
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) return;
        // Copied because the set returned by SharedPreferences must not be modified in place; the
        // copy is changed and written back.
        Set<String> scheduled = new HashSet<>(prefs(app).getStringSet(KEY_SCHEDULED, new HashSet<>()));
        Gson gson = new Gson();
        for (LocalNotification.NotificationContent notification : localNotification.getNotifications()) {
            long triggerAt = toMillis(notification.getTime());
            // toMillis returns 0 for a missing or unreadable time, so such entries fail this test
            // together with times already past.
            if (triggerAt <= System.currentTimeMillis()) continue;
            int requestCode = requestCode(notification.getCollapseId());
            Intent intent = new Intent(app, NotificationExecutor.class);
            intent.putExtra("NOTIFICATION", gson.toJson(notification));
            // A notification with the same collapse id yields the same request code and intent.
            // FLAG_UPDATE_CURRENT then replaces the stored JSON, and set replaces the pending
            // alarm instead of adding a second one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(app, requestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // RTC_WAKEUP counts wall-clock time and wakes the device when the alarm fires.
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
            // Duplicates collapse in the set, so rescheduling the same id stores it once.
            scheduled.add(String.valueOf(requestCode));
            Logger.log("NotificationHelper", "scheduled " + notification.getCollapseId() + " at " + notification.getTime());
        }
        // Written once after the loop; apply saves in the background.
        prefs(app).edit().putStringSet(KEY_SCHEDULED, scheduled).apply();
    }

    /**
     * scheduleNotification, show and showNotification all just call schedule, and none of them
     * posts anything right away.
     */
    public void scheduleNotification(Context context, LocalNotification localNotification) {
        schedule(context, localNotification);
    }

    public void show(Context context, LocalNotification localNotification) {
        schedule(context, localNotification);
    }

    public void showNotification(Context context, LocalNotification localNotification) {
        schedule(context, localNotification);
    }

    /**
     * Cancels every alarm set through schedule and removes the app's notifications from the
     * status bar.
     */
    public void clearAll(Context context) {
        Context app = context.getApplicationContext();
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Set<String> scheduled = prefs(app).getStringSet(KEY_SCHEDULED, new HashSet<>());
        if (alarmManager != null) {
            // This intent matches the one built in schedule except for its extra. Extras do not
            // count when PendingIntents are matched, so the stored request code alone finds each
            // alarm.
            for (String id : scheduled) {
                Intent intent = new Intent(app, NotificationExecutor.class);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(app, Integer.parseInt(id), intent,
                        PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
                if (pendingIntent != null) {
                    alarmManager.cancel(pendingIntent);
                    pendingIntent.cancel();
                }
            }
        }
        // All ids are dropped even if some alarms were not found, so the next schedule starts from
        // an empty set.
        prefs(app).edit().remove(KEY_SCHEDULED).apply();
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Also clears notifications already posted, not only pending alarms.
        if (notificationManager != null) notificationManager.cancelAll();
    }

    /**
     * Whether the app may post notifications: enabled in the system settings and, from API 33,
     * the POST_NOTIFICATIONS permission granted.
     */
    public boolean getNotificationStatus(Context context) {
        boolean enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            enabled = enabled && ContextCompat.checkSelfPermission(context,
                    Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        }
        return enabled;
    }

    /**
     * Reads a notification time in the server's UTC form, e.g. 2024-05-01T09:30:00.000Z; 0 when it
     * is missing or unreadable.
     */
    public long toMillis(String time) {
        if (TextUtils.isEmpty(time)) return 0L;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        // The trailing Z is only a quoted literal, so the zone must be set here; otherwise the
        // device's zone would shift every parsed time.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            Logger.log("EXCEPTION", e.getMessage());
            return 0L;
        }
    }

    /**
     * The same id NotificationExecutor checks for: the absolute hash of the collapse id, or 8787
     * when that hash is 0.
     */
    private static int requestCode(String collapseId) {
        // For example, a hash of -42 gives 42. A hash of 0 is replaced by 8787 before abs is
        // applied.
        return Math.abs(collapseId.hashCode() != 0 ? collapseId.hashCode() : 8787);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
