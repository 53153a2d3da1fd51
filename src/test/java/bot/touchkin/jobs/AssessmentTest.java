package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.databinding.SettingsBinding;
import bot.touchkin.TestBackend;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.ui.assessment.AssessmentActivity;
import bot.touchkin.ui.assessment.QuizActivity;
import bot.touchkin.ui.video.VideoActivity;

/**
 * Job: take a self-assessment. The bot's self-check option (open_dass) opens AssessmentActivity with the payload's
 * assessment type as path, which hands a single-choice assessment to QuizActivity; answering every question posts the
 * answers, the stand-in scores them, the result video opens with the score in its subtitles, and the bot says the
 * result in the chat and offers to share the report.
 */
@RunWith(RobolectricTestRunner.class)
public class AssessmentTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Test
    public void answeringEveryQuestionPostsTheAnswersAndTheScoredResultComesBackInTheChat() throws Exception {
        WysaChatActivity chat = chatWithGreeting("Assessor");
        Robolectric.buildActivity(AssessmentActivity.class, selfCheck(chat)).setup();
        Intent quizIntent = Screens.nextStarted(10000);
        assertNotNull(quizIntent);
        assertEquals(QuizActivity.class.getName(), quizIntent.getComponent().getClassName());

        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, quizIntent).setup().get();
        assertTrue(Screens.texts(quiz).contains("1 of 3"));
        Screens.clickText(quiz, "Often");
        assertTrue(Screens.until(() -> Screens.texts(quiz).contains("2 of 3"), 5000));
        Screens.clickText(quiz, "Sometimes");
        assertTrue(Screens.until(() -> Screens.texts(quiz).contains("3 of 3"), 5000));
        Screens.clickText(quiz, "Almost always");
        SettingsBinding screen = DataBindingUtil.findBinding(((ViewGroup) quiz.findViewById(android.R.id.content)).getChildAt(0));
        screen.rowFive.performClick();

        Intent result = Screens.nextStarted(10000);
        assertNotNull(result);
        assertEquals(VideoActivity.class.getName(), result.getComponent().getClassName());
        JsonObject stored = Screens.serverUser().getAsJsonObject("assessments").getAsJsonObject("dass");
        assertEquals(6, stored.get("score").getAsInt());
        assertEquals("high", stored.get("level").getAsString());
        assertTrue(result.getStringExtra("video_url").endsWith("/media/dass-result-high.mp4"));
        assertTrue(result.getStringExtra("subtitle_url").endsWith("/media/score-6-3-high.srt"));
        assertTrue(quiz.isFinishing());

        // back in the chat the bot says the result; its share option builds the share intent from the server's summary
        Screens.awaitView(chat, "Thanks for answering. Dass: score 6 of 9 (high).", 20000);
        Screens.awaitView(chat, "Share my report", 10000);
        Screens.forgetStarted();
        Screens.clickText(chat, "Share my report");
        Intent chooser = Screens.nextStarted(10000);
        assertNotNull(chooser);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Dass: score 6 of 9 (high)", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theAssessmentCannotBeLeftBeforeItIsDone() {
        AssessmentActivity screen = Robolectric.buildActivity(AssessmentActivity.class, selfCheck(chatWithGreeting("Leaver"))).setup().get();
        screen.onBackPressed();
        assertEquals("Please finish the questions first", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    /** The bot chat as the feed's chat card opens it, its first question shown. */
    private static WysaChatActivity chatWithGreeting(String nickname) {
        Screens.signUp(nickname);
        // the status the start screens fetch before the chat opens (its feedback flags shape each bot bubble)
        SubscriptionManager.newInstance().fetchSubscriptionStatus();
        assertTrue(Screens.until(() -> SubscriptionManager.getFeedbackCues() != null, 10000));
        WysaChatActivity chat = Robolectric.buildActivity(WysaChatActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WysaChatActivity.class).putExtra("start-new-chat", true)).setup().get();
        Screens.awaitView(chat, "Hi " + nickname + ". How are you feeling right now?", 20000);
        return chat;
    }

    /** Taps the bot's self-check option; the screen that the chat starts for it. */
    private static Intent selfCheck(WysaChatActivity chat) {
        Screens.forgetStarted();
        Screens.clickText(chat, "Take a short self-check");
        Intent open = Screens.nextStarted(10000);
        assertNotNull(open);
        assertEquals(AssessmentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("dass", open.getStringExtra("path"));
        return open;
    }
}
