/*
 * Tests the self-assessment screens opened from the bot chat against the StubBackend.
 * chatWithGreeting builds a signed-up chat with its first question on screen. selfCheck taps a bot
 * option and checks the intent it starts. resultInChat answers the short mood check while the chat
 * is stopped and delivers the result back. The tests continue from there to the shared report, the
 * longer quiz, or a back press.
 */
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
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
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
 * assessment type as path. A list assessment is answered on that screen (pick what applies, then rate each) and its
 * answers come back to the chat, which posts them on the bot socket; the bot says the scored result and offers to
 * share the report, or the longer self-check: a single-choice assessment that AssessmentActivity hands to QuizActivity,
 * which posts the answers, and the result video opens with the score in its subtitles. The chat stays stopped while
 * the assessment is on top of it, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
public class AssessmentTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Test
    public void theSelfCheckAnsweredOnItsScreenComesBackInTheChatAndItsReportIsShared() throws Exception {
        WysaChatActivity chat = resultInChat(chatWithGreeting("Assessor")).get();
        // The stored mood score matches the "score 2 of 3 (high)" message that resultInChat waited
        // for.
        assertEquals(2, Screens.serverUser().getAsJsonObject("assessments").getAsJsonObject("mood").get("score").getAsInt());
        // Clears earlier started intents, so the next one taken is the share chooser.
        Screens.forgetStarted();
        Screens.clickText(chat, "Share my report");
        Intent chooser = Screens.nextStarted(10000);
        assertNotNull(chooser);
        // The chooser wraps the share intent in EXTRA_INTENT, and its text is the one-line report.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Mood: score 2 of 3 (high)", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theLongerSelfCheckIsAQuizWhoseResultVideoStatesTheScore() throws Exception {
        WysaChatActivity chat = resultInChat(chatWithGreeting("Quizzer")).get();
        Intent open = selfCheck(chat, "Take a longer self-check", "dass");
        // AssessmentActivity with path "dass" starts QuizActivity by itself, before any answer.
        Robolectric.buildActivity(AssessmentActivity.class, open).setup();
        Intent quizIntent = Screens.nextStarted(10000);
        assertNotNull(quizIntent);
        assertEquals(QuizActivity.class.getName(), quizIntent.getComponent().getClassName());

        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, quizIntent).setup().get();
        // The counter moves on with each answer, from "1 of 3" to "3 of 3".
        assertTrue(Screens.texts(quiz).contains("1 of 3"));
        Screens.clickText(quiz, "Often");
        assertTrue(Screens.until(() -> Screens.texts(quiz).contains("2 of 3"), 5000));
        Screens.clickText(quiz, "Sometimes");
        assertTrue(Screens.until(() -> Screens.texts(quiz).contains("3 of 3"), 5000));
        Screens.clickText(quiz, "Almost always");
        SettingsBinding screen = DataBindingUtil.findBinding(((ViewGroup) quiz.findViewById(android.R.id.content)).getChildAt(0));
        // The quiz layout is bound as SettingsBinding; rowFive is clicked after the third answer,
        // and the result screen starts after that.
        screen.rowFive.performClick();

        Intent result = Screens.nextStarted(10000);
        assertNotNull(result);
        assertEquals(VideoActivity.class.getName(), result.getComponent().getClassName());
        JsonObject stored = Screens.serverUser().getAsJsonObject("assessments").getAsJsonObject("dass");
        // The three answers store a score of 6, and the subtitle file name carries that score.
        assertEquals(6, stored.get("score").getAsInt());
        assertTrue(result.getStringExtra("video_url").endsWith("/media/dass-result-high.mp4"));
        assertTrue(result.getStringExtra("subtitle_url").endsWith("/media/score-6-3-high.srt"));
        // The quiz is finishing once the result video has been started.
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void theAssessmentCannotBeLeftBeforeItIsDone() {
        Intent open = selfCheck(chatWithGreeting("Leaver").get(), "Take a short self-check", "mood");
        AssessmentActivity screen = Robolectric.buildActivity(AssessmentActivity.class, open).setup().get();
        // A back press before the answers are done shows a toast and leaves the screen open.
        screen.onBackPressed();
        assertEquals("Please finish the questions first", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    /** The bot chat as the feed's chat card opens it, its first question shown. */
    private static ActivityController<WysaChatActivity> chatWithGreeting(String nickname) {
        Screens.signUp(nickname);
        // the status the start screens fetch before the chat opens (its feedback flags shape each bot bubble)
        SubscriptionManager.newInstance().fetchSubscriptionStatus();
        assertTrue(Screens.until(() -> SubscriptionManager.getFeedbackCues() != null, 10000));
        // The controller is returned, not the activity, so resultInChat can stop and restart the
        // chat.
        ActivityController<WysaChatActivity> chat = Robolectric.buildActivity(WysaChatActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WysaChatActivity.class).putExtra("start-new-chat", true)).setup();
        // Waits up to 20 s for the greeting that carries the nickname.
        Screens.awaitView(chat.get(), "Hi " + nickname + ". How are you feeling right now?", 20000);
        return chat;
    }

    /** Taps the bot's self-check option; the screen that the chat starts for it. */
    private static Intent selfCheck(WysaChatActivity chat, String option, String path) {
        // Clears earlier intents, so nextStarted returns the one this option starts. It is checked
        // to name AssessmentActivity and to carry the expected path.
        Screens.forgetStarted();
        Screens.clickText(chat, option);
        Intent open = Screens.nextStarted(10000);
        assertNotNull(open);
        assertEquals(AssessmentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(path, open.getStringExtra("path"));
        return open;
    }

    /**
     * The short self-check answered on its own screen while the chat is stopped under it (one symptom, rated "Most
     * days"), its result handed back as the system does, and the bot's answer shown in the chat.
     */
    private static ActivityController<WysaChatActivity> resultInChat(ActivityController<WysaChatActivity> chat) {
        Intent open = selfCheck(chat.get(), "Take a short self-check", "mood");
        // The chat is paused and stopped before the assessment is built, so it stays stopped while
        // the answers are given.
        chat.pause().stop();
        AssessmentActivity screen = Robolectric.buildActivity(AssessmentActivity.class, open).setup().get();
        Screens.awaitView(screen, "Feeling down", 10000);
        Screens.clickText(screen, "Feeling down");
        Screens.clickText(screen, "Continue");
        Screens.awaitView(screen, "Most days", 5000);
        Screens.clickText(screen, "Most days");
        Screens.clickText(screen, "Continue");
        // The screen finishes after the last Continue, having set its result code and intent.
        assertTrue(Screens.until(screen::isFinishing, 5000));
        // Restart, then receiveResult, then resume: the result arrives between onStart and
        // onResume, as when a device returns to a stopped activity.
        chat.restart();
        // The result is read from the finished screen's shadow with the open intent as request, so
        // the chat sees the code and data the screen set.
        Shadows.shadowOf(chat.get()).receiveResult(open, Shadows.shadowOf(screen).getResultCode(), Shadows.shadowOf(screen).getResultIntent());
        chat.resume();
        // The scored answer and then the longer option must both appear before the chat is handed
        // back.
        Screens.awaitView(chat.get(), "Thanks for answering. Mood: score 2 of 3 (high).", 20000);
        Screens.awaitView(chat.get(), "Take a longer self-check", 10000);
        return chat;
    }
}
