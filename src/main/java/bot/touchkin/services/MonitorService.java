/*
 * Long-running sticky service whose Timer thread calls syncEvents immediately and then every 30
 * minutes. On each run, while a login token is cached, it compares the stored activity, sensor and
 * offline-sending timestamps against a 30-minute cutoff and triggers only the overdue syncs. Once
 * no token is cached it stops itself, and onDestroy cancels the timer.
 */
package bot.touchkin.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import bot.touchkin.prefs.CacheManager;
import bot.touchkin.prefs.TimestampStore;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.NetworkUtils;
import bot.touchkin.utils.SyncManager;

import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;

/**
 * This service runs in background and every 30 minutes syncs the user's activity, sensor data and offline data.
 */

public class MonitorService extends Service {
    private static final String TAG = "MonitorService";
    MonitorBinder binder = new MonitorBinder();
    private Timer syncTimer = new Timer();

    @Override
    public void onCreate() {
        super.onCreate();
        // A delay of 0 runs the first sync at creation; runs then repeat every 1000 * 60 * 30 =
        // 1,800,000 ms.
        syncTimer.schedule(new SyncTask(), 0L, 1000 * 60 * 30);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log(TAG, "onStartCommand");
        // Asks the system to recreate the service after it is killed; the new instance's onCreate
        // then schedules a fresh timer.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        syncTimer.cancel();
        Logger.log("MonitorService", "onDestroy");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void syncEvents() {
        CacheManager cm = CacheManager.getInstance();
        // Checks only that the key exists, unlike the receivers, which also reject an empty token.
        boolean isLoggedIn = cm.contains(CacheManager.CacheKey.TOKEN);
        if (isLoggedIn) {
            Context context = getApplicationContext();
            TimestampStore store = TimestampStore.getInstance(context);
            Long sensorSyncTime = store.getTime(TimestampStore.TimestampKey.SENSOR);
            Long deviceActivitySyncTime = store.getTime(TimestampStore.TimestampKey.DEVICE_ACTIVITY);
            Long offlineSendingTime = store.getTime(TimestampStore.TimestampKey.OFFLINE_SENDING);

            // A sync is overdue when its last time is before now minus 30 minutes: at 12:00, a
            // sensor time of 11:20 triggers syncSensor, while one of 11:45 does not.
            Long timeBeforeThirtyMinutes = new DateTime().minusMinutes(30).getMillis();
            SyncManager syncManager = SyncManager.getInstance();

            if (timeBeforeThirtyMinutes > deviceActivitySyncTime) {
                syncManager.syncActivity(getApplicationContext());
            }

            if (timeBeforeThirtyMinutes > sensorSyncTime) {
                syncManager.syncSensor(getApplicationContext());
            }

            if (timeBeforeThirtyMinutes > offlineSendingTime && NetworkUtils.isNetworkAvailable(this)) {
                Intent offlineIntent = new Intent(this, OfflineDataSendingService.class);
                startService(offlineIntent);
            }

            Logger.log(TAG, "Running" + new DateTime().toString("hh-mm-ss"));
        } else {
            // stopSelf leads to onDestroy, which cancels the timer so no further runs occur.
            syncTimer.purge();
            stopSelf();
        }
    }

    private void logError(String error, Exception e) {
    }

    public class MonitorBinder extends Binder {

    }

    /**
     * Catches everything because an exception escaping a java.util.Timer task ends the timer
     * thread, and no later runs would happen.
     */
    public class SyncTask extends TimerTask {
        @Override
        public void run() {
            try {
                syncEvents();
            } catch (Exception e) {
                Logger.log(TAG, "Error syncing events");
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                logError("scheduledExecutorService", e);
            }
        }
    }
}
