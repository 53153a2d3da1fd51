package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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

/**
 * Job: check in on mood or energy — the follow-up screen (CheckInAssessmentActivity) as ChatFragment.openCheckIn
 * starts it after the energy answer: the stand-in's check-in content and the chat so far. Picking what affects the
 * energy returns the answers and the sentence the chat shows. (The chat's own slider and socket posts are not driven:
 * the bot's messages do not arrive in the chat screen yet.)
 */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Test
    public void pickingWhatAffectsTheEnergyReturnsTheCheckIn() throws Exception {
        JobUser.signUp("Checker");
        CheckInAssessmentActivity screen = openCheckIn();
        assertTrue(JobUser.waitFor(() -> JobUser.texts(screen).contains("sleep"), 5000));
        assertTrue(JobUser.texts(screen).contains("How is your energy right now?"));
        JobUser.clickText(screen, "sleep");
        JobUser.clickText(screen, "work");
        screen.findViewById(R.id.doneButton).performClick();
        assertTrue(JobUser.waitFor(screen::isFinishing, 5000));

        Intent result = Shadows.shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        assertEquals("Sleep and work", result.getStringExtra("message_text"));
        assertEquals("checkin", result.getStringExtra("type"));
        assertEquals(List.of("sleep", "work"), picked(result));
        assertEquals(2, result.getStringArrayListExtra("checkpoints").size());
    }

    @Test
    public void nothingInParticularClearsTheEarlierPicks() throws Exception {
        JobUser.signUp("Calm");
        CheckInAssessmentActivity screen = openCheckIn();
        assertTrue(JobUser.waitFor(() -> JobUser.texts(screen).contains("sleep"), 5000));
        JobUser.clickText(screen, "sleep");
        RecyclerView list = screen.findViewById(R.id.assessment_list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(JobUser.waitFor(() -> JobUser.texts(screen).contains("Nothing in particular"), 5000));
        JobUser.clickText(screen, "Nothing in particular");
        screen.findViewById(R.id.doneButton).performClick();
        assertTrue(JobUser.waitFor(screen::isFinishing, 5000));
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
        List<String> out = new ArrayList<>();
        JsonArray data = JsonParser.parseString(result.getStringExtra("data")).getAsJsonArray();
        for (JsonElement e : data) {
            if (e.getAsJsonObject().has("selected") && e.getAsJsonObject().get("selected").getAsBoolean()) {
                out.add(e.getAsJsonObject().get("question").getAsString());
            }
        }
        return out;
    }
}
