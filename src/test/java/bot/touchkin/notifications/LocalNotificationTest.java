/*
 * These Robolectric tests follow a reminder from scheduling to posting.
 * NotificationHelper.schedule registers an alarm whose PendingIntent names NotificationExecutor.
 * The test takes the saved intent from ShadowAlarmManager and passes it to onReceive itself,
 * because Robolectric never fires alarms on its own. Results are read from the shadows of
 * AlarmManager and NotificationManager. Each test gets a fresh application from Robolectric, so an
 * alarm or notification from one test cannot reach another.
 */
package bot.touchkin.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import com.google.gson.Gson;

import app.notifications.NotificationHelper;
import billing.BillingManager;
import bot.touchkin.model.LocalNotification;
import bot.touchkin.services.LocalNotification.NotificationExecutor;

/**
 * Local notifications as the server hands them over: NotificationHelper sets an alarm, the alarm
 * reaches NotificationExecutor, and it posts the notification; and the store's absence reaching
 * the billing listener.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

    /**
     * Formats epoch millis as ISO-8601 in UTC with milliseconds and a literal Z, for example 0
     * gives "1970-01-01T00:00:00.000Z". Locale.US keeps the digits ASCII, and the explicit zone
     * keeps the host machine's zone from shifting the hour.
     */
    private static String utc(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /**
     * Goes through Gson, as server data does, so the keys here must match LocalNotification's
     * field names or the fields stay unset.
     */
    private static LocalNotification reminder(long at) {
        return new Gson().fromJson("{\"notifications\":[{\"collapseId\":\"breathe\",\"title\":\"Pause\","
                + "\"body\":\"Time for a breathing break\",\"type\":\"feed\",\"time\":\"" + utc(at) + "\"}]}",
                LocalNotification.class);
    }

    @Test
    public void scheduledReminderIsPostedWhenItsAlarmFires() {
        Application app = RuntimeEnvironment.getApplication();
        // One minute ahead: far enough in the future to be scheduled, with no need to wait for it.
        NotificationHelper.getInstance().schedule(app, reminder(System.currentTimeMillis() + 60_000));

        ShadowAlarmManager alarms = Shadows.shadowOf(app.getSystemService(AlarmManager.class));
        // Gives null when nothing was scheduled, so assertNotNull is the check that scheduling
        // happened.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The saved intent is what the system would broadcast when the alarm goes off; its
        // component shows that the alarm targets the executor.
        Intent fired = Shadows.shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationExecutor.class.getName(), fired.getComponent().getClassName());

        new NotificationExecutor().onReceive(app, fired);
        // Lets any work the receiver posted to the main looper run before the notifications are
        // counted.
        ShadowLooper.idleMainLooper();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(1, Shadows.shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void pastRemindersAreNeitherScheduledNorShown() {
        Application app = RuntimeEnvironment.getApplication();
        // One hour in the past.
        LocalNotification stale = reminder(System.currentTimeMillis() - 3_600_000);
        NotificationHelper.getInstance().schedule(app, stale);
        assertEquals(null, Shadows.shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());

        // Built by hand as a late delivery. The extra key and its JSON form must be the ones the
        // executor reads, so that the empty result below comes from the time check rather than a
        // missing notification.
        Intent late = new Intent(app, NotificationExecutor.class)
                .putExtra("NOTIFICATION", new Gson().toJson(stale.getNotifications().get(0)));
        new NotificationExecutor().onReceive(app, late);
        assertTrue(Shadows.shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void withoutAStoreTheBillingListenerGetsAnErrorAndNoPurchase() {
        // setup() drives the activity through create, start and resume, so BillingManager gets a
        // live activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> errors = new ArrayList<>();
        List<Object> purchases = new ArrayList<>();
        BillingManager manager = new BillingManager(activity, new BillingManager.BillingListener() {
            @Override
            public void onError(int result) {
                errors.add(result);
            }

            @Override
            public void onPurchasesUpdated(int responseCode, List found) {
                purchases.add(found);
            }
        });
        // Runs the main-thread callbacks, so the failed store connection has reached the listener
        // before the asserts.
        ShadowLooper.idleMainLooper();
        assertFalse(manager.isReady());
        // Exactly one error: a second report, for example from a retry, would fail this check.
        assertEquals(1, errors.size());
        assertTrue(purchases.isEmpty());
    }
}
