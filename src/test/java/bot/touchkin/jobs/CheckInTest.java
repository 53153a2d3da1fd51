package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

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

import app.api.ApiClient;
import bot.touchkin.R;
import bot.touchkin.TestBackend;
import bot.touchkin.model.AssessmentRoot;
import bot.touchkin.model.Content;
import bot.touchkin.ui.assessment.CheckInAssessmentActivity;
import bot.touchkin.ui.chat.ChatFragment;
import bot.touchkin.ui.chat.WysaChatActivity;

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
        assertTrue("chat session", Screens.until(() -> stored("bot_sessions") != null, 20000));

        CheckInAssessmentActivity screen = openCheckIn();
        assertTrue(Screens.until(() -> Screens.texts(screen).contains("sleep"), 5000));
        assertTrue(Screens.texts(screen).contains("How is your energy right now?"));
        Screens.clickText(screen, "sleep");
        Screens.clickText(screen, "work");
        screen.findViewById(R.id.doneButton).performClick();
        assertTrue(Screens.until(screen::isFinishing, 5000));

        Intent result = Shadows.shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        assertEquals("Sleep and work", result.getStringExtra("message_text"));
        assertEquals("checkin", result.getStringExtra("type"));
        assertEquals(List.of("sleep", "work"), picked(result));
        assertEquals(2, result.getStringArrayListExtra("checkpoints").size());

        ChatFragment fragment = null;
        for (Fragment f : chat.getSupportFragmentManager().getFragments()) if (f instanceof ChatFragment) fragment = (ChatFragment) f;
        assertNotNull(fragment);
        fragment.onActivityResult(672, Activity.RESULT_OK, result);
        assertTrue(Screens.until(() -> stored("checkin_results") != null, 15000));
        JsonObject posted = stored("checkin_results").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("checkin", posted.get("type").getAsString());
        assertEquals(List.of("sleep", "work"), picked(posted.get("data").toString()));
        assertTrue(Screens.texts(chat).contains("Sleep and work"));
    }

    private static JsonElement stored(String key) {
        try {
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
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(Screens.until(() -> Screens.texts(screen).contains("Nothing in particular"), 5000));
        Screens.clickText(screen, "Nothing in particular");
        screen.findViewById(R.id.doneButton).performClick();
        assertTrue(Screens.until(screen::isFinishing, 5000));
        Intent result = Shadows.shadowOf(screen).getResultIntent();
        assertEquals("Nothing in particular", result.getStringExtra("message_text"));
        assertEquals(List.of("Nothing in particular"), picked(result));
    }

    /** The check-in screen with the stand-in's check-in content and the chat so far, as ChatFragment.openCheckIn starts it. */
    private static CheckInAssessmentActivity openCheckIn() throws Exception {
        AssessmentRoot root = ApiClient.getInstance().getBotApiService().getAssessment("checkin").execute().body();
        assertNotNull(root);
        ArrayList<Content> chat = new ArrayList<>();
        chat.add(message("How is your energy right now?", false));
        chat.add(message("70", true));
        Bundle bundle = new Bundle();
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
        JsonArray data = JsonParser.parseString(json).getAsJsonArray();
        for (JsonElement e : data) {
            if (e.getAsJsonObject().has("selected") && e.getAsJsonObject().get("selected").getAsBoolean()) {
                out.add(e.getAsJsonObject().get("question").getAsString());
            }
        }
        return out;
    }
}
