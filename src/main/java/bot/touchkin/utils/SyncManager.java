/*
 * Lazily created singleton whose two methods each start one background service with an explicit
 * intent. Calling a method again while its service runs delivers another start request to that
 * same service rather than creating a second instance.
 */
package bot.touchkin.utils;

import android.content.Context;
import android.content.Intent;

import bot.touchkin.services.ActivityService;
import bot.touchkin.services.SensorService;

/**
 * Starts the background senders: syncActivity sends the stored device activity (ActivityService),
 * syncSensor collects and hands on the sensor data (SensorService).
 */
public final class SyncManager {

    private static SyncManager instance;

    private SyncManager() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized SyncManager getInstance() {
        if (instance == null) {
            instance = new SyncManager();
        }
        return instance;
    }

    public void syncActivity(Context context) {
        context.startService(new Intent(context, ActivityService.class));
    }

    public void syncSensor(Context context) {
        context.startService(new Intent(context, SensorService.class));
    }
}
