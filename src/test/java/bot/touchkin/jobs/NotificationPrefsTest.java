/*
 * Robolectric tests that drive the notification preferences from the navigation screen's settings
 * row, then check what the server's user record holds and what the app schedules and posts. Before
 * each test, signUp switches the JVM to UTC, signs a user up, grants POST_NOTIFICATIONS, goes
 * online and builds the NavigationActivity kept in settings; restoreZone puts the saved zone back
 * afterwards. Each test reaches the preferences through notifications(), finds switches by their
 * row text with toggle(), and reads the server record through topic() or nested JSON lookups. The
 * first test follows a reminder from the time picker to the saved JSON, to an AlarmManager alarm,
 * to the notification its receiver posts; the third opens a category, saves a reminder, and hands
 * the result back to the category.
 */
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import bot.touchkin.R;
import bot.touchkin.StartRunner;
import bot.touchkin.TestBackend;
import bot.touchkin.services.LocalNotification.NotificationExecutor;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.notification_pack.NotificationActivity;
import bot.touchkin.ui.notification_pack.NotificationCategory;
import bot.touchkin.ui.notification_pack.NotificationSubCategory;

/**
 * Job: set notification preferences (topics), a reminder with a time and days, and a reminder of a category; the
 * screen as the settings drawer's notifications row opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationPrefsTest {
    /**
     * The JVM default zone from before signUp changed it. TimeZone.setDefault is global to the
     * JVM, so restoreZone puts this back for whatever runs next.
     */
    private TimeZone zone;
    /**
     * The navigation activity whose R.id.ll_noti row notifications() taps; it is built anew for
     * each test.
     */
    private NavigationActivity settings;

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Before
    public void signUp() {
        // the picked time is the phone's wall-clock time sent as UTC; a UTC phone keeps 23:59 later today
        zone = TimeZone.getDefault();
        // Set before the screens open, so the first test's check that the saved time ends with
        // T23:59:00.000Z depends on this zone and not on the machine's.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Screens.signUp("Sam");
        // The first test expects a notification to be posted, and on Android levels that define
        // POST_NOTIFICATIONS this runtime permission must be granted first.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        StartRunner.goOnline();
        // setup() takes the activity through create, start, resume and visible, so its views can
        // be clicked.
        settings = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        Screens.pass(1100);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void aToggledTopicStaysToggledAndASetReminderIsScheduledAndPosted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationActivity prefs = notifications();
        // The switch for "New tools" must start off; after the click, topic("new_tools") is polled
        // until the server record shows it on.
        Switch newTools = toggle(prefs, "New tools");
        assertFalse(newTools.isChecked());
        newTools.performClick();
        assertTrue("posted", Screens.until(() -> topic("new_tools")));

        // A second, newly opened screen must show the topic on. Its state therefore comes from
        // what was saved, not from the first screen's views.
        NotificationActivity reopened = notifications();
        assertTrue(toggle(reopened, "New tools").isChecked());

        // Cleared just before the tap, so the intent that nextStarted returns next belongs to this
        // tap.
        Screens.forgetStarted();
        Screens.clickText(reopened, "Evening check-in");
        Intent next = Screens.nextStarted();
        assertEquals(NotificationSubCategory.class.getName(), next.getComponent().getClassName());
        NotificationSubCategory reminder = Screens.open(NotificationSubCategory.class, next);
        Screens.awaitView(reminder, "EVENING CHECK-IN", 15000);
        reminder.findViewById(R.id.reminder_time_view).performClick();
        // The time view is expected to open a TimePickerDialog; getLatestDialog returns the dialog
        // that was shown last, and the cast fails if it is anything else.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(23, 59);
        // The time reaches the dialog's listener only through the positive button; updateTime
        // alone only moves the picker.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Taps a day chip reading "T"; after this tap, the selection that is saved must be exactly
        // Mon Tue Wed Fri.
        Screens.clickText(reminder, "T");
        reminder.findViewById(R.id.save).performClick();
        // Saving finishes the reminder screen, and the test waits for that before it reads the
        // server record.
        assertTrue("saved", Screens.until(reminder::isFinishing));

        // The reminder is stored under preference_categories, then the reminders category, then
        // its evening entry.
        JsonObject saved = Screens.serverUser().getAsJsonObject("preference_categories")
                .getAsJsonObject("reminders").getAsJsonObject("evening");
        assertTrue(saved.get("time").getAsString().endsWith("T23:59:00.000Z"));
        // The text of each selected day is joined with a trailing space, in the order of the
        // array. For example, Mon, Tue, Wed and Fri selected give "Mon Tue Wed Fri ".
        StringBuilder days = new StringBuilder();
        for (JsonElement d : saved.getAsJsonArray("days")) {
            if (d.getAsJsonObject().get("selected").getAsBoolean()) days.append(d.getAsJsonObject().get("text").getAsString()).append(' ');
        }
        assertEquals("Mon Tue Wed Fri ", days.toString());

        // The shadow only records alarms. A null here means that saving scheduled nothing.
        ShadowAlarmManager.ScheduledAlarm alarm = Shadows.shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertNotNull("an alarm is set", alarm);
        // getSavedIntent gives the intent wrapped in the alarm's PendingIntent, which must target
        // the NotificationExecutor receiver.
        Intent fired = Shadows.shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationExecutor.class.getName(), fired.getComponent().getClassName());
        // Robolectric does not fire recorded alarms, so the receiver is called directly with the
        // intent the alarm would deliver.
        new NotificationExecutor().onReceive(app, fired);
        Screens.pass(200);
        boolean shown = false;
        // Checks every posted notification for one titled "Evening check-in". String.valueOf turns
        // a missing title into "null" instead of throwing.
        for (Notification n : Shadows.shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            shown |= "Evening check-in".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        }
        assertTrue("the reminder is posted", shown);
    }

    @Test
    public void turningNotificationsOffIsPostedAndGreysTheTopics() throws Exception {
        NotificationActivity prefs = notifications();
        // "Daily check-in" must be on before the master switch is turned off.
        assertTrue(toggle(prefs, "Daily check-in").isChecked());
        ((Switch) prefs.findViewById(R.id.notification_toggle)).performClick();
        // Waits until the server record shows notification_settings.status as false. Any
        // exception, such as when notification_settings is not there yet, counts as not yet
        // posted, so polling goes on.
        assertTrue("posted", Screens.until(() -> {
            try {
                return !Screens.serverUser().getAsJsonObject("notification_settings").get("status").getAsBoolean();
            } catch (Exception e) {
                return false;
            }
        }));
        // With notifications off, the topic switch must be neither checked nor clickable.
        Switch topic = toggle(prefs, "Daily check-in");
        assertFalse(topic.isChecked() || topic.isClickable());
        // greying is not a choice: the topic stays on, and shows so when notifications are on again
        assertTrue(topic("daily_checkin"));
        ((Switch) prefs.findViewById(R.id.notification_toggle)).performClick();
        // After the master switch goes back on, the same row must read checked again.
        Screens.pass(500);
        assertTrue(toggle(prefs, "Daily check-in").isChecked());
    }

    @Test
    public void aCategoryOpensAndItsReminderTurnedOnIsStoredAndShownOn() throws Exception {
        NotificationActivity prefs = notifications();
        // The category rows arrive from the server, so the test waits up to 15 s before tapping
        // one.
        Screens.awaitView(prefs, "Self-care reminders", 15000);
        Screens.forgetStarted();
        Screens.clickText(prefs, "Self-care reminders");
        Intent next = Screens.nextStarted();
        assertEquals(NotificationCategory.class.getName(), next.getComponent().getClassName());
        NotificationCategory category = Screens.open(NotificationCategory.class, next);
        Screens.awaitView(category, "Breathing break", 15000);
        // The category screen must show its heading, the MORNING and NIGHT group titles and the
        // "Wind down" row, alongside "Breathing break".
        assertTrue(Screens.texts(category).containsAll(java.util.Arrays.asList("SELF-CARE REMINDERS", "MORNING", "NIGHT", "Wind down")));
        // The row's status word reads "off" before anything is saved.
        assertEquals("off", status(category, "Breathing break"));

        Screens.clickText(category, "Breathing break");
        Intent open = Screens.nextStarted();
        assertEquals(NotificationSubCategory.class.getName(), open.getComponent().getClassName());
        NotificationSubCategory reminder = Screens.open(NotificationSubCategory.class, open);
        // The reminder screen's heading is the row's title in capitals.
        Screens.awaitView(reminder, "BREATHING BREAK", 5000);
        // switched on with no day chosen: every day is chosen
        reminder.findViewById(R.id.reminder_switch).performClick();
        reminder.findViewById(R.id.save).performClick();
        assertTrue("saved", Screens.until(reminder::isFinishing));

        JsonObject saved = Screens.serverUser().getAsJsonObject("preference_categories")
                .getAsJsonObject("self_care").getAsJsonObject("breathing_break");
        // The switch's state is stored as status true under
        // preference_categories.self_care.breathing_break.
        assertTrue(saved.get("status").getAsBoolean());
        for (JsonElement d : saved.getAsJsonArray("days")) assertTrue(d.getAsJsonObject().get("selected").getAsBoolean());
        // the category reloads with the saved reminder
        Shadows.shadowOf(category).receiveResult(open, Shadows.shadowOf(reminder).getResultCode(), Shadows.shadowOf(reminder).getResultIntent());
        // After receiveResult hands the reminder's result code and intent to the category screen,
        // the row's status word must turn to "on".
        assertTrue(Screens.until(() -> "on".equals(status(category, "Breathing break"))));
    }

    /** The notification settings, as the settings drawer's notifications row opens them. */
    private NotificationActivity notifications() {
        // the drawer takes one tap a second
        Screens.pass(1100);
        Screens.forgetStarted();
        // The tap on the drawer row must start NotificationActivity. That intent is then used to
        // open the screen.
        settings.findViewById(R.id.ll_noti).performClick();
        Intent open = Screens.nextStarted();
        assertEquals(NotificationActivity.class.getName(), open.getComponent().getClassName());
        return Screens.open(NotificationActivity.class, open);
    }

    /** The on/off word on a category's row. */
    private static String status(NotificationCategory screen, String title) {
        // Takes the parent of the view showing the title as the row. The title and
        // R.id.subcategory_status are therefore expected to share that parent.
        View row = (View) Screens.find(screen.getWindow().getDecorView(), title).getParent();
        return ((android.widget.TextView) row.findViewById(R.id.subcategory_status)).getText().toString();
    }

    /** The switch on the row that shows {@code title}, once the settings arrived. */
    private static Switch toggle(NotificationActivity screen, String title) {
        // Waits up to 15 s for the title, since the rows appear only once the settings have
        // arrived; the row is the title's parent and holds R.id.toggle.
        View row = (View) Screens.awaitView(screen, title, 15000).getParent();
        return row.findViewById(R.id.toggle);
    }

    /**
     * Searches notification_settings.notifications[].items[] for the item whose type matches, and
     * returns its status. For example,
     * {"notifications":[{"items":[{"type":"new_tools","status":true}]}]} with "new_tools" gives
     * true. It gives false when the settings are absent, when no item matches, or when any lookup
     * throws, so a caller polling with it keeps waiting.
     */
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
