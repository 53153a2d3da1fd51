/*
 * Checks what the app does with no screen in front. A push of type logout makes it renew the
 * token, or clear it if the server refuses. Events stored in the local database are sent when a
 * session starts again. Each test signs up, then freshProcess resets the singletons as a newly
 * started process would. Server state is read or changed directly over HTTP on the StubBackend's
 * /_stub paths, with the token sent as Bearer.
 */
package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import base.wysa.db.ContentPreference;
import base.wysa.db.ContentPreference.PreferenceKey;
import app.api.TokenRefresher;
import bot.touchkin.TestBackend;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.storage.EventStore;
import bot.touchkin.services.MessagingService;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.utils.CryptoHelper;
import session.SessionManager;

/** Job: stay signed in and in sync — the server's token renewal, and the app's stored events sent and removed. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundSyncTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Test
    public void theServersRenewPushRenewsTheTokenAndTheNextCallUsesIt() throws Exception {
        Screens.signUp("Steady");
        freshProcess();
        // The token before the push, to compare against the renewed one.
        String old = ContentPreference.getInstance().getString(PreferenceKey.TOKEN);
        // Type "logout" with txt "true" is the push that renews the token; its id "m-renew" is
        // later found among the server's notification acks.
        push("m-renew", "logout", "true");

        assertTrue("renewed", Screens.until(() -> !old.equals(ContentPreference.getInstance().getString(PreferenceKey.TOKEN))));
        // The same user endpoint now answers 401 for the old token and 200 for the new one.
        assertEquals("the old token is no longer accepted", 401, status(old));
        assertEquals(200, status(ContentPreference.getInstance().getString(PreferenceKey.TOKEN)));
        assertTrue(Screens.serverUser().getAsJsonArray("notification_acks").toString().contains("m-renew"));
    }

    @Test
    public void aRenewalTheServerRefusesSignsTheUserOut() throws Exception {
        Screens.signUp("Stale");
        freshProcess();
        // The api token is expired on the server first, so the renewal started by the push is
        // refused.
        expireOnServer(ContentPreference.getInstance().getString(PreferenceKey.TOKEN), "api");
        push("m-stale", "logout", "true");
        // A refused renewal removes TOKEN from the preferences entirely.
        assertTrue("local data cleared", Screens.until(() -> !ContentPreference.getInstance().contains(PreferenceKey.TOKEN)));
    }

    @Test
    public void storedEventsAreSentAndRemovedWhenTheNextSessionStarts() throws Exception {
        Screens.signUp("Tracked");
        freshProcess();
        // Building NavigationActivity stores events. Every id seen is collected until more than
        // two have been, since each check reads the table again.
        ActivityController<NavigationActivity> nav = Robolectric.buildActivity(NavigationActivity.class).setup();
        Set<String> before = new HashSet<>();
        assertTrue("events are stored", Screens.until(() -> {
            before.addAll(storedEventIds());
            return before.size() > 2;
        }));

        // Stopping the screen and calling onAppBackgrounded ends the session. After 1.5 s, start
        // and resume begin the next session, which is when the stored events are sent.
        nav.pause().stop();
        ((ChatApplication) RuntimeEnvironment.getApplication()).onAppBackgrounded();
        Screens.pass(1500);
        nav.start().resume();
        // Every id collected before must reach app_events on the server; retainAll then ignores
        // events stored meanwhile when checking that the old ones left the table.
        assertTrue("the stored events reach the server", Screens.until(() -> sentIds().containsAll(before)));
        assertTrue("and leave the store", Screens.until(() -> {
            Set<String> left = storedEventIds();
            left.retainAll(before);
            return left.isEmpty();
        }));
    }

    /**
     * A new process's singletons: the event store, the token refresher and the session tracker outlive one test's
     * application (and its files and preferences); the store is set up again as ChatApplication.onCreate does.
     */
    private static void freshProcess() {
        // Instances are forgotten first, so EventStore.init builds a new store for this test's
        // application.
        Screens.forgetInstances(EventStore.class, TokenRefresher.class, SessionManager.class);
        EventStore.init(RuntimeEnvironment.getApplication());
    }

    /** A data message from the push service, as Firebase hands it to the app's messaging service. */
    private static void push(String id, String type, String txt) {
        // setupService creates the service with the test application, and onMessageReceived is
        // called directly with a built data message.
        Robolectric.setupService(MessagingService.class).onMessageReceived(
                new RemoteMessage.Builder("server@push").setMessageId(id).addData("type", type).addData("txt", txt).build());
    }

    private static void expireOnServer(String token, String type) throws Exception {
        // Asks the StubBackend to expire the token of the given type, then checks 200 for the
        // request and 401 for the token right after.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("bot.touchkin.host") + "/_stub/expire?type=" + type).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Authorization", "Bearer " + token);
        c.setDoOutput(true);
        // Closing the empty body sends the POST with no content.
        c.getOutputStream().close();
        assertEquals(200, c.getResponseCode());
        assertEquals(401, status(token));
    }

    /**
     * The user endpoint's status for a token: 200 when accepted, 401 when not.
     */
    private static int status(String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("bot.touchkin.host") + "/_stub/user").openConnection();
        c.setRequestProperty("Authorization", "Bearer " + token);
        return c.getResponseCode();
    }

    private static Set<String> sentIds() {
        Set<String> ids = new HashSet<>();
        try {
            // A missing app_events array gives null from getAsJsonArray and forEach then throws;
            // that and a failed fetch both leave the set empty.
            Screens.serverUser().getAsJsonArray("app_events").forEach(e -> ids.add(e.getAsJsonObject().get("event_id").getAsString()));
        } catch (Exception e) {
            // nothing sent yet
        }
        return ids;
    }

    /** The ids of the events in the app's event table (stored encrypted). */
    private static Set<String> storedEventIds() {
        Set<String> ids = new HashSet<>();
        java.io.File file = RuntimeEnvironment.getApplication().getDatabasePath("app_events_db");
        // A missing file gives an empty set without opening the database.
        if (!file.exists()) return ids;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // eventIdEnc holds each id encrypted; CryptoHelper decrypts it so it compares with the
        // plain event_id values on the server.
        try (Cursor c = db.rawQuery("SELECT eventIdEnc FROM Event", null)) {
            while (c.moveToNext()) ids.add(CryptoHelper.getInstance().decrypt(c.getString(0)));
        } finally {
            // The database is closed after the cursor, even when a decrypt throws.
            db.close();
        }
        return ids;
    }
}
