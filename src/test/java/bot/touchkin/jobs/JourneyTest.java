/*
 * Robolectric tests for the journey tab, where past sessions are listed. Sessions are posted to
 * the test backend through seedSessions for the signed-up user before NavigationActivity opens on
 * tab 3. The main test checks that the newest session lists at once and that an older day's
 * session pages in. It opens a session's transcript in SavedChatActivity, deletes it there, and
 * checks that the list drops it after a reload. The other tests cover a session with no messages,
 * which shows a toast and opens nothing, and a chat kept in preferences, which lists with its day.
 * The Choreographer is paused before each test, so layout frames advance only with the shadow
 * clock.
 */
package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import base.wysa.db.ContentPreference;
import bot.touchkin.R;
import bot.touchkin.TestBackend;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.session.SavedChatActivity;
import bot.touchkin.ui.session.SessionAdapter$Model;

/**
 * Job: review past sessions. The journey tab (NavigationActivity tab 3) lists the sessions the stand-in holds, pages in
 * an older day, opens a session's transcript read-only (both sides of it), and a deleted session leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
public class JourneyTest {

    /**
     * Milliseconds in one day, used to date the older seeded session two days back.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Before
    public void framesFollowTheClock() {
        // the collapsing toolbar relayouts on every frame: frames run only as the clock moves
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void journeyListsPagesOpensAndDeletesSessions() throws Exception {
        Screens.signUp("Rev");
        // the status the start screens fetch (its feedback flags shape each bot bubble of a transcript)
        SubscriptionManager.newInstance().fetchSubscriptionStatus();
        // Transcript bubbles depend on the fetched feedback cues, so the test waits for them
        // before opening any screen.
        assertTrue(Screens.until(() -> SubscriptionManager.getFeedbackCues() != null, 10000));
        long now = System.currentTimeMillis();
        // The two sessions are two days apart, so they fall under different day headers.
        seedSessions(session("s-new", "Evening chat", now, "How was your day?", "Calm and steady"),
                session("s-old", "Morning chat", now - 2 * DAY, "Did you sleep well?", "Not really"));

        // Tab index 3 is the journey tab.
        ActivityController<NavigationActivity> nav = Robolectric.buildActivity(NavigationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class).putExtra("tab_index", 3)).setup();
        NavigationActivity screen = nav.get();
        assertTrue("listed: " + Screens.texts(screen), Screens.until(() -> Screens.texts(screen).contains("Evening chat"), 20000));
        // The older day's header is its date in ISO form, computed in UTC like the seeded
        // timestamps.
        String older = LocalDate.now(ZoneOffset.UTC).minusDays(2).toString();
        assertTrue(Screens.texts(screen).contains(older));
        // the older day is named only; showing its header pages its sessions in
        assertTrue("paged in: " + Screens.texts(screen), Screens.until(() -> Screens.texts(screen).contains("Morning chat"), 15000));

        Screens.clickText(screen, "Evening chat");
        Intent open = Screens.nextStarted(10000);
        assertNotNull(open);
        assertEquals(SavedChatActivity.class.getName(), open.getComponent().getClassName());
        // The transcript travels in the intent as a serialized model under "data". Its first chat
        // item is the bot's message.
        SessionAdapter$Model transcript = (SessionAdapter$Model) open.getSerializableExtra("data");
        assertEquals("How was your day?", transcript.getChat().get(0).getValue());
        // The default is true, so a false result proves the session was marked as a server
        // session.
        assertFalse(open.getBooleanExtra("isLocal", true));

        ActivityController<SavedChatActivity> savedController = Robolectric.buildActivity(SavedChatActivity.class, open).setup();
        SavedChatActivity saved = savedController.get();
        assertTrue("transcript: " + Screens.texts(saved), Screens.until(() -> Screens.texts(saved).containsAll(List.of("How was your day?", "Calm and steady")), 10000));
        // Delete asks for confirmation first. Pressing the dialog's positive button finishes the
        // screen once the server delete completes.
        saved.findViewById(R.id.delete_button).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.until(saved::isFinishing, 10000));
        // Only the older session remains on the server.
        assertEquals(1, Screens.serverUser().getAsJsonArray("bot_sessions").size());

        // back on the journey tab, which reloads when it shows again
        Shadows.shadowOf(screen).receiveResult(open, Shadows.shadowOf(saved).getResultCode(), Shadows.shadowOf(saved).getResultIntent());
        // A pause and resume makes the tab show again, which triggers its reload.
        nav.pause().resume();
        assertTrue(Screens.until(() -> !Screens.texts(screen).contains("Evening chat"), 15000));
    }

    @Test
    public void aSessionWithoutTranscriptTellsSoAndOpensNothing() throws Exception {
        Screens.signUp("Empty");
        // Null texts seed a session with no messages and an empty last_text.
        JsonObject s = session("s-empty", "Quiet chat", System.currentTimeMillis(), null, null);
        seedSessions(s);
        NavigationActivity screen = Robolectric.buildActivity(NavigationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class).putExtra("tab_index", 3)).setup().get();
        assertTrue("listed: " + Screens.texts(screen), Screens.until(() -> Screens.texts(screen).contains("Quiet chat"), 20000));
        // Clears earlier intents so the final check sees only what the tap starts.
        Screens.forgetStarted();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS); // taps closer than a second apart are ignored
        Screens.clickText(screen, "Quiet chat");
        // Tapping a session without a transcript shows this toast instead of opening it.
        assertTrue(Screens.until(() -> "Could not load your journey".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aChatKeptOnTheDeviceIsListedWithItsDay() throws Exception {
        Screens.signUp("Kept");
        seedSessions(session("s-new", "Evening chat", System.currentTimeMillis(), "How was your day?", "Calm and steady"));
        // a chat kept on the device, by session id: its name (a) and day (b)
        JsonObject kept = new JsonObject();
        kept.addProperty("a", "Old chat");
        kept.addProperty("b", "Mar 15 2024");
        JsonObject cache = new JsonObject();
        cache.add("local-1", kept);
        // The kept chats are stored as one JSON object string under CACHE_CHAT, keyed by session
        // id.
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.CACHE_CHAT, cache.toString());

        NavigationActivity screen = Robolectric.buildActivity(NavigationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class).putExtra("tab_index", 3)).setup().get();
        assertTrue("listed: " + Screens.texts(screen), Screens.until(() -> Screens.texts(screen).contains("Evening chat"), 20000));
        View card = Screens.find(screen.getWindow().getDecorView(), "Old chat");
        assertNotNull("kept chat listed: " + Screens.texts(screen), card);
        // Collects the texts of the card holding the name, so the day is looked for on the same
        // card.
        List<String> shown = Screens.texts((View) card.getParent());
        // The stored day "Mar 15 2024" is shown on the card as "March 15".
        assertTrue("card: " + shown, shown.contains("March 15"));
    }

    /**
     * Builds a session in the shape the backend stores. A message is added only for each side
     * whose text is non-null, and last_text is the user's text or empty.
     */
    private static JsonObject session(String id, String title, long started, String botSaid, String userSaid) {
        JsonArray messages = new JsonArray();
        if (botSaid != null) messages.add(message("bot", botSaid));
        if (userSaid != null) messages.add(message("user", userSaid));
        JsonObject s = new JsonObject();
        s.addProperty("id", id);
        s.addProperty("title", title);
        s.addProperty("started", started);
        s.addProperty("last_text", userSaid == null ? "" : userSaid);
        s.add("messages", messages);
        return s;
    }

    private static JsonObject message(String who, String text) {
        // Every seeded message is a text message. "who" says whether the bot or the user sent it.
        JsonObject m = new JsonObject();
        m.addProperty("type", "text");
        m.addProperty("who", who);
        m.addProperty("value", text);
        return m;
    }

    /** Past bot sessions, as the bot socket would have stored them for this user. */
    private static void seedSessions(JsonObject... sessions) throws Exception {
        JsonArray list = new JsonArray();
        for (JsonObject s : sessions) list.add(s);
        JsonObject body = new JsonObject();
        body.add("sessions", list);
        // The token saved at sign-up authorizes the request, so the sessions are stored for this
        // user.
        String token = ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.TOKEN);
        // A stub endpoint on the backend host that stores the posted sessions.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("bot.touchkin.host") + "/_stub/bot_sessions").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Bearer " + token);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode completes the request. Status 200 confirms the sessions were stored
        // before the screens load them.
        assertEquals(200, c.getResponseCode());
    }
}
