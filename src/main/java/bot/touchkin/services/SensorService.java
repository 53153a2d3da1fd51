/*
 * Does no sensor work itself: each start forwards to ActivityService and then ends.
 */
package bot.touchkin.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by UserPresenceReceiver (before Android 8) when the user is present, and every two
 * minutes by its alarm: it hands the stored sensor data and the push token to ActivityService,
 * which sends them, and stops.
 */
public class SensorService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startService(new Intent(this, ActivityService.class));
        // stopSelf(startId) stops the service only if no later start request has arrived, and
        // START_NOT_STICKY keeps Android from restarting it after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
