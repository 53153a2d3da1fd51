/*
 * Keeps one long per TimestampKey in a private SharedPreferences file, under the enum constant's
 * name. The singleton is built from the application context the first time getInstance is called.
 */
package bot.touchkin.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Last run time of each background job, in milliseconds, kept in the "timestamps" preferences file.
 * A job that never ran reads as 0.
 */
public class TimestampStore {
    private static TimestampStore instance;
    private final SharedPreferences preferences;

    private TimestampStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("timestamps", Context.MODE_PRIVATE);
    }

    public static synchronized TimestampStore getInstance(Context context) {
        if (instance == null) {
            instance = new TimestampStore(context);
        }
        return instance;
    }

    public Long getTime(TimestampKey key) {
        return preferences.getLong(key.name(), 0L);
    }

    public void updateTime(TimestampKey key) {
        // apply writes to disk in the background, so getTime sees the new time at once, but the
        // write may be lost if the process dies first.
        preferences.edit().putLong(key.name(), System.currentTimeMillis()).apply();
    }

    public enum TimestampKey {
        SENSOR, DEVICE_ACTIVITY, OFFLINE_SENDING, UPDATE_FCM_TOKEN
    }
}
