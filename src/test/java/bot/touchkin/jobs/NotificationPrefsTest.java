package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import bot.touchkin.R;
import bot.touchkin.TestBackend;
import bot.touchkin.services.LocalNotification.NotificationExecutor;
import bot.touchkin.ui.notification_pack.NotificationActivity;
import bot.touchkin.ui.notification_pack.NotificationSubCategory;

/** Job: set notification preferences (topics) and a reminder with a time and days. */
@RunWith(RobolectricTestRunner.class)
public class NotificationPrefsTest {
    private TimeZone zone;

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Before
    public void signUp() {
        // the picked time is the phone's wall-clock time sent as UTC; a UTC phone keeps 23:59 later today
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Screens.signUp("Sam");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void aToggledTopicStaysToggledAndASetReminderIsScheduledAndPosted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationActivity prefs = Screens.open(NotificationActivity.class, new Intent(app, NotificationActivity.class));
        Switch newTools = toggle(prefs, "New tools");
        assertFalse(newTools.isChecked());
        newTools.performClick();
        assertTrue("posted", Screens.until(() -> topic("new_tools")));

        NotificationActivity reopened = Screens.open(NotificationActivity.class, new Intent(app, NotificationActivity.class));
        assertTrue(toggle(reopened, "New tools").isChecked());

        Screens.forgetStarted();
        Screens.clickText(reopened, "Evening check-in");
        Intent next = Screens.nextStarted();
        assertEquals(NotificationSubCategory.class.getName(), next.getComponent().getClassName());
        NotificationSubCategory reminder = Screens.open(NotificationSubCategory.class, next);
        Screens.awaitView(reminder, "EVENING CHECK-IN", 15000);
        reminder.findViewById(R.id.reminder_time_view).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(23, 59);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.clickText(reminder, "T");
        reminder.findViewById(R.id.save).performClick();
        assertTrue("saved", Screens.until(reminder::isFinishing));

        JsonObject saved = Screens.serverUser().getAsJsonObject("preference_categories")
                .getAsJsonObject("reminders").getAsJsonObject("evening");
        assertTrue(saved.get("time").getAsString().endsWith("T23:59:00.000Z"));
        StringBuilder days = new StringBuilder();
        for (JsonElement d : saved.getAsJsonArray("days")) {
            if (d.getAsJsonObject().get("selected").getAsBoolean()) days.append(d.getAsJsonObject().get("text").getAsString()).append(' ');
        }
        assertEquals("Mon Tue Wed Fri ", days.toString());

        ShadowAlarmManager.ScheduledAlarm alarm = Shadows.shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertNotNull("an alarm is set", alarm);
        Intent fired = Shadows.shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationExecutor.class.getName(), fired.getComponent().getClassName());
        new NotificationExecutor().onReceive(app, fired);
        Screens.pass(200);
        boolean shown = false;
        for (Notification n : Shadows.shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            shown |= "Evening check-in".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        }
        assertTrue("the reminder is posted", shown);
    }

    @Test
    public void turningNotificationsOffIsPostedAndGreysTheTopics() throws Exception {
        NotificationActivity prefs = Screens.open(NotificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class));
        assertTrue(toggle(prefs, "Daily check-in").isChecked());
        ((Switch) prefs.findViewById(R.id.notification_toggle)).performClick();
        assertTrue("posted", Screens.until(() -> {
            try {
                return !Screens.serverUser().getAsJsonObject("notification_settings").get("status").getAsBoolean();
            } catch (Exception e) {
                return false;
            }
        }));
        Switch topic = toggle(prefs, "Daily check-in");
        assertFalse(topic.isChecked() || topic.isClickable());
    }

    /** The switch on the row that shows {@code title}, once the settings arrived. */
    private static Switch toggle(NotificationActivity screen, String title) {
        View row = (View) Screens.awaitView(screen, title, 15000).getParent();
        return row.findViewById(R.id.toggle);
    }

    private static boolean topic(String type) {
        try {
            JsonObject settings = Screens.serverUser().getAsJsonObject("notification_settings");
            if (settings == null) return false;
            for (JsonElement group : settings.getAsJsonArray("notifications")) {
                for (JsonElement item : group.getAsJsonObject().getAsJsonArray("items")) {
                    if (type.equals(item.getAsJsonObject().get("type").getAsString())) {
                        return item.getAsJsonObject().get("status").getAsBoolean();
                    }
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
