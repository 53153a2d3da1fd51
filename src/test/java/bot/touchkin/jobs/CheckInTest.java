/*
 * Covers the check-in follow-up screen and how its answers travel back through the chat.
 * openCheckIn fetches the check-in assessment from the backend and starts the screen with it and a
 * two-message chat. The tests pick reasons, press done and read the result intent, whose data
 * extra is a JSON array that picked() filters to the selected questions. The first test hands that
 * result to the ChatFragment, then checks that it is posted and echoed in the chat. The second
 * drives the energy slider from a push-started chat to the check-in screen and back. The third
 * checks that Nothing in particular clears earlier picks. stored() reads one key of the user's
 * record on the backend.
 */
package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.api.ApiClient;
import bot.touchkin.R;
import bot.touchkin.TestBackend;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.model.AssessmentRoot;
import bot.touchkin.model.Content;
import bot.touchkin.ui.assessment.CheckInAssessmentActivity;
import bot.touchkin.ui.chat.ChatFragment;
import bot.touchkin.ui.chat.WysaChatActivity;
import smiley.SmileyFaceView;

/**
 * Job: check in on mood or energy — the follow-up screen (CheckInAssessmentActivity) as ChatFragment.openCheckIn
 * starts it after the energy answer (the stand-in's check-in content and the chat so far); its result goes back to
 * the chat (WysaChatActivity hands it to ChatFragment), which shows the user's sentence and posts the check-in over
 * the bot socket. (The energy slider itself is not driven: the bot's messages do not show in the chat screen yet.)
 */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Test
    public void theCheckInAnswersGoBackToTheChatAndReachTheBot() throws Exception {
        Screens.signUp("Checker");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WysaChatActivity.class).putExtra("start-new-chat", true);
        WysaChatActivity chat = Robolectric.buildActivity(WysaChatActivity.class, start).setup().get();
        // Waits until the backend holds a bot session for this user, so the chat is connected
        // before the check-in result is posted through it.
        assertTrue("chat session", Screens.until(() -> stored("bot_sessions") != null, 20000));

        CheckInAssessmentActivity screen = openCheckIn();
        // The reasons come from the fetched assessment, so sleep appearing means the list has
        // rendered.
        assertTrue(Screens.until(() -> Screens.texts(screen).contains("sleep"), 5000));
        assertTrue(Screens.texts(screen).contains("How is your energy right now?"));
        Screens.clickText(screen, "sleep");
        Screens.clickText(screen, "work");
        // Done builds the result intent and finishes the screen, which is what the isFinishing
        // wait observes.
        screen.findViewById(R.id.doneButton).performClick();
        assertTrue(Screens.until(screen::isFinishing, 5000));

        Intent result = Shadows.shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        // The picks are joined into one sentence with a capital letter: sleep and work become
        // Sleep and work, which the chat later shows as the user's message.
        assertEquals("Sleep and work", result.getStringExtra("message_text"));
        assertEquals("checkin", result.getStringExtra("type"));
        assertEquals(List.of("sleep", "work"), picked(result));
        assertEquals(2, result.getStringArrayListExtra("checkpoints").size());

        ChatFragment fragment = null;
        // The loop keeps overwriting the variable, so if there are several ChatFragments the last
        // one in the list is used.
        for (Fragment f : chat.getSupportFragmentManager().getFragments()) if (f instanceof ChatFragment) fragment = (ChatFragment) f;
        assertNotNull(fragment);
        // The result goes straight to the fragment, with request code 672 and RESULT_OK, as the
        // activity would forward it.
        fragment.onActivityResult(672, Activity.RESULT_OK, result);
        assertTrue(Screens.until(() -> stored("checkin_results") != null, 15000));
        // The first stored check-in result is the one just posted, and its data is the same
        // selected-items array the intent carried.
        JsonObject posted = stored("checkin_results").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("checkin", posted.get("type").getAsString());
        assertEquals(List.of("sleep", "work"), picked(posted.get("data").toString()));
        // The chat also shows the joined sentence as the user's own message.
        assertTrue(Screens.texts(chat).contains("Sleep and work"));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone's height: the smiley (160dp) leaves the chat room to show the question
    public void theBotsEnergyQuestionTakesTheSliderAndTheBotContinues() throws Exception {
        Screens.signUp("Energetic");
        // the status the start screens fetch before the chat opens (its feedback flags shape each bot bubble)
        SubscriptionManager.newInstance().fetchSubscriptionStatus();
        // The feedback cues are filled in when the status fetch returns; null means it has not
        // returned yet.
        assertTrue(Screens.until(() -> SubscriptionManager.getFeedbackCues() != null, 10000));
        // a push tied to the bot's energy question opens the chat with its questionId (PushNotifier)
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WysaChatActivity.class)
                .putExtra("questionId", "energy").putExtra("source", "remote");
        // Starting with questionId energy makes the chat put up the energy question with the
        // smiley slider.
        WysaChatActivity chat = Robolectric.buildActivity(WysaChatActivity.class, start).setup().get();
        // The smiley is found by its view tag; await gives null on timeout, and the failure
        // message then lists every text on screen.
        SmileyFaceView smiley = Screens.await(() -> chat.getWindow().getDecorView().findViewWithTag("smiley_view"), 20000);
        assertNotNull("smiley in " + Screens.texts(chat), smiley);
        assertTrue("question in " + Screens.texts(chat), Screens.until(() -> Screens.texts(chat).contains("How is your energy right now?"), 5000));

        // A drag upward of 0.3 of the face's height reads as 80 percent, with half a point of
        // tolerance.
        drag(smiley, 0.3f);
        assertEquals(80f, smiley.getPercentage(), 0.5f);
        View done = Screens.await(() -> chat.getWindow().getDecorView().findViewWithTag("Done"), 5000);
        assertNotNull(done);
        assertTrue(Screens.until(() -> !Screens.texts(done).isEmpty(), 5000));
        // The Done view is found by tag, but its click listener may be on an ancestor of its first
        // text, so the loop climbs from that text to the first view with a listener, stopping at
        // the tagged view itself.
        View button = Screens.find(done, Screens.texts(done).get(0));
        while (!button.hasOnClickListeners() && button != done) button = (View) button.getParent();
        button.performClick();

        // Confirming the level stores a check-in and starts the check-in screen; nextStarted waits
        // up to 20 s for that intent.
        Intent checkIn = Screens.nextStarted(20000);
        assertNotNull("check-in opened", checkIn);
        assertEquals(CheckInAssessmentActivity.class.getName(), checkIn.getComponent().getClassName());
        // The backend holds the level 80 under the question id energy, and the chat echoes the
        // value as a sentence.
        assertEquals(80, stored("checkins").getAsJsonArray().get(0).getAsJsonObject().get("level").getAsInt());
        assertEquals("energy", stored("checkins").getAsJsonArray().get(0).getAsJsonObject().get("questionId").getAsString());
        assertTrue(Screens.texts(chat).contains("You rated your energy 80."));

        // The screen opens with the exact intent the chat started, so it gets the chat's
        // assessment data.
        CheckInAssessmentActivity screen = Screens.open(CheckInAssessmentActivity.class, checkIn);
        assertTrue(Screens.until(() -> Screens.texts(screen).contains("sleep"), 5000));
        Screens.clickText(screen, "sleep");
        screen.findViewById(R.id.doneButton).performClick();
        assertTrue(Screens.until(screen::isFinishing, 5000));
        // Gives the chat the check-in screen's result code and intent as if the started activity
        // had returned; the chat then posts the check-in result.
        Shadows.shadowOf(chat).receiveResult(checkIn, Shadows.shadowOf(screen).getResultCode(), Shadows.shadowOf(screen).getResultIntent());

        // Once the result is posted, the bot goes on and shows the options of its next question.
        assertTrue(Screens.until(() -> stored("checkin_results") != null, 15000));
        // the bot goes on with the next question's options (its text bubbles scroll above them)
        assertTrue(Screens.until(() -> Screens.texts(chat).contains("Maybe later"), 10000));
        // Only sleep was picked, so the posted data has a single selected item.
        assertEquals(List.of("sleep"), picked(stored("checkin_results").getAsJsonArray().get(0).getAsJsonObject().get("data").toString()));
    }

    /** A drag up the face by {@code share} of its height, as the user's finger moves it. */
    private static void drag(View view, float share) {
        // A view that has not been laid out reports height 0; raising it to 1 keeps the drag's
        // distance above zero.
        float h = Math.max(1, view.getHeight());
        long t = android.os.SystemClock.uptimeMillis();
        // Down at half the height, then move and up at h/2 - h*share, 50 ms apart; for a face 160
        // high and share 0.3, the finger goes from y 80 to y 32.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, h / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, h / 2 - h * share, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, h / 2 - h * share, 0));
    }

    private static JsonElement stored(String key) {
        try {
            // Any failure reading the backend is treated as absent, so the until() polls that call
            // this keep going instead of throwing.
            return Screens.serverUser().get(key);
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void nothingInParticularClearsTheEarlierPicks() throws Exception {
        Screens.signUp("Calm");
        CheckInAssessmentActivity screen = openCheckIn();
        assertTrue(Screens.until(() -> Screens.texts(screen).contains("sleep"), 5000));
        Screens.clickText(screen, "sleep");
        RecyclerView list = screen.findViewById(R.id.assessment_list);
        // Nothing in particular is the last option, and scrolling to it makes the RecyclerView
        // bind that row so it can be found and clicked.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(Screens.until(() -> Screens.texts(screen).contains("Nothing in particular"), 5000));
        // Tapping it after sleep clears sleep, leaving it as the only pick and the whole message
        // text.
        Screens.clickText(screen, "Nothing in particular");
        screen.findViewById(R.id.doneButton).performClick();
        assertTrue(Screens.until(screen::isFinishing, 5000));
        Intent result = Shadows.shadowOf(screen).getResultIntent();
        assertEquals("Nothing in particular", result.getStringExtra("message_text"));
        assertEquals(List.of("Nothing in particular"), picked(result));
    }

    /** The check-in screen with the stand-in's check-in content and the chat so far, as ChatFragment.openCheckIn starts it. */
    private static CheckInAssessmentActivity openCheckIn() throws Exception {
        // Fetches the check-in assessment from the bot API synchronously; body() is null on an
        // error response, which the assertion catches.
        AssessmentRoot root = ApiClient.getInstance().getBotApiService().getAssessment("checkin").execute().body();
        assertNotNull(root);
        ArrayList<Content> chat = new ArrayList<>();
        // The chat so far: the bot's energy question, then the user's answer of 70, which is
        // flagged as coming from the user.
        chat.add(message("How is your energy right now?", false));
        chat.add(message("70", true));
        Bundle bundle = new Bundle();
        // Both objects are passed as Serializable extras under AssessmentData and ExtraData, the
        // keys the screen is started with.
        bundle.putSerializable("AssessmentData", root);
        bundle.putSerializable("ExtraData", chat);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckInAssessmentActivity.class).putExtras(bundle);
        return Robolectric.buildActivity(CheckInAssessmentActivity.class, intent).setup().get();
    }

    private static Content message(String text, boolean fromUser) {
        Content c = new Content();
        c.setType("text");
        c.setValue(text);
        c.setCurrentUser(fromUser);
        return c;
    }

    private static List<String> picked(Intent result) {
        return picked(result.getStringExtra("data"));
    }

    private static List<String> picked(String json) {
        List<String> out = new ArrayList<>();
        // Each array item is an option object, and those with selected true add their question
        // text in array order; an item with no selected field counts as not picked.
        JsonArray data = JsonParser.parseString(json).getAsJsonArray();
        for (JsonElement e : data) {
            if (e.getAsJsonObject().has("selected") && e.getAsJsonObject().get("selected").getAsBoolean()) {
                out.add(e.getAsJsonObject().get("question").getAsString());
            }
        }
        return out;
    }
}
