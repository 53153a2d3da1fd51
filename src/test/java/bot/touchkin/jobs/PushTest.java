/*
 * Feeds FCM data messages straight into MessagingService and checks the notification it posts, the
 * acknowledgment it sends the server and where a tap leads. deliver runs the service's
 * onMessageReceived as the FCM host would, shown finds the posted notification by its text so its
 * content intent can be read, and acks reads the acknowledgments the server recorded. The bot push
 * is followed through the splash and home screens into the chat to see its question shown.
 */
package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;

import bot.touchkin.TestBackend;
import bot.touchkin.services.MessagingService;
import bot.touchkin.ui.InstantSplash;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.chat.WysaChatActivity;

/** Job: receive and open push notifications (FCM data messages handed to MessagingService). */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Test
    public void aBotPushIsAcknowledgedAndItsTapOpensTheChatWithItsQuestion() throws Exception {
        Screens.signUp("Sam");
        deliver(new RemoteMessage.Builder("app@fcm.googleapis.com").setMessageId("0:push-1")
                .addData("type", "trigger-bot").addData("questionId", "gratitude")
                .addData("title", "Evening check-in").addData("body", "How did today go?").build());

        Notification shown = shown("How did today go?");
        Intent tap = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(InstantSplash.class.getName(), tap.getComponent().getClassName());
        // The question id rides on the tap intent, and later on the intents the splash and home
        // screens start.
        assertEquals("gratitude", tap.getStringExtra("questionId"));

        assertTrue("acknowledged", Screens.until(() -> acks().size() > 0));
        // The acknowledgment names the FCM message id and the received event.
        assertEquals("0:push-1", acks().get(0).getAsJsonObject().getAsJsonObject("body").get("notificationId").getAsString());
        assertEquals("received", acks().get(0).getAsJsonObject().getAsJsonObject("body").get("eventType").getAsString());

        // Cleared so nextStarted returns the splash's start, then the home screen's.
        Screens.forgetStarted();
        Robolectric.buildActivity(InstantSplash.class, tap).setup();
        Intent home = Screens.nextStarted();
        assertEquals(NavigationActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(NavigationActivity.class, home).setup();
        Intent chat = Screens.nextStarted();
        assertEquals(WysaChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("gratitude", chat.getStringExtra("questionId"));
        // The message id reaches the chat under google.message_id, the key FCM uses for it.
        assertEquals("0:push-1", chat.getStringExtra("google.message_id"));
        // the subscription status has not loaded: the question's bubble shows all the same
        WysaChatActivity screen = Screens.open(WysaChatActivity.class, chat);
        assertTrue(Screens.until(() -> Screens.texts(screen).contains("Name one small thing that went well today."), 20000));
    }

    @Test
    public void aCoachPushOpensTheCoachAndAnUpdatePushTheStore() {
        Screens.signUp("Sam");
        deliver(new RemoteMessage.Builder("app@fcm.googleapis.com").setMessageId("0:push-2")
                .addData("type", "trigger-coach").addData("body", "Your coach replied").build());
        Intent coach = Shadows.shadowOf(shown("Your coach replied").contentIntent).getSavedIntent();
        // The coach push's tap carries coach set to true, and NavigationActivity opened with it
        // shows page 1 of main_viewpager.
        assertTrue(coach.getBooleanExtra("coach", false));
        NavigationActivity tabs = Robolectric.buildActivity(NavigationActivity.class, coach).setup().get();
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) tabs.findViewById(bot.touchkin.R.id.main_viewpager)).getCurrentItem());

        // This push has no message id and carries its text as txt, not body, yet is still shown
        // with that text.
        deliver(new RemoteMessage.Builder("app@fcm.googleapis.com").addData("type", "trigger-update")
                .addData("txt", "A new version is out").build());
        Intent store = Shadows.shadowOf(shown("A new version is out").contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());
    }

    /** Hands the message to the app's FirebaseMessagingService subclass, as the FCM host does. */
    private static void deliver(RemoteMessage message) {
        // setupService creates the service and runs onCreate; the short pass lets work the service
        // posted to the main looper run before the caller looks.
        Robolectric.setupService(MessagingService.class).onMessageReceived(message);
        Screens.pass(300);
    }

    /** The shown notification with this text. */
    private static Notification shown(String text) {
        for (Notification n : Shadows.shadowOf(RuntimeEnvironment.getApplication()
                .getSystemService(NotificationManager.class)).getAllNotifications()) {
            // String.valueOf turns a missing text into null as a string, so the comparison cannot
            // throw; the first match is returned and must have a content intent.
            if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                assertNotNull(n.contentIntent);
                return n;
            }
        }
        throw new AssertionError("no notification shows " + text);
    }

    private static JsonArray acks() {
        try {
            // As in the premium tests: empty when the key is missing, unchecked when the read
            // fails, so it can be polled inside until.
            JsonArray a = Screens.serverUser().getAsJsonArray("notification_acks");
            return a == null ? new JsonArray() : a;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
