/*
 * Drives the old coach screen as a coach user. Setup goes through the coach API for consent and
 * through the access-code screen for coach access. A typed message must show on screen and reach
 * the backend as a user message, and the coach's reply must arrive by polling. Further polls must
 * not add the reply a second time. The screen is destroyed in finally because it runs a poll
 * timer. userMessage looks up a message the user sent, by its text, in the backend's coach
 * messages.
 */
package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.api.ApiClient;
import app.databinding.OnboardingScreenBinding5;
import bot.touchkin.R;
import bot.touchkin.TestBackend;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.model.Cta;
import bot.touchkin.ui.coach.CoachActivity;
import bot.touchkin.ui.onboarding.v2.ReferralActivity;

/** Job: the old coach screen (CoachActivity) — a typed message goes to the coach and the coach's reply shows. */
@RunWith(RobolectricTestRunner.class)
public class CoachActivityTest {
    /**
     * The coach's reply as the backend returns it; the test matches its exact text and counts how
     * many times it appears.
     */
    private static final String REPLY = "Thanks for writing. I have read your message and will think about it with you.";

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Test
    public void aTypedMessageReachesTheCoachAndTheCoachsReplyShows() throws Exception {
        Screens.signUp("Sam");
        // a coach user who signed the informed consent, then got coach access with an access code
        Cta accept = new Gson().fromJson("{\"actionType\":\"accept\",\"fullName\":\"Sam Taylor\"}", Cta.class);
        // Consent is posted straight to the coach API with the user's full name, and the 200 check
        // stops the test if it fails.
        assertEquals(200, ApiClient.getInstance().getCoachService().postInformedConsent(accept).execute().code());
        ReferralActivity referral = Screens.open(ReferralActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReferralActivity.class));
        OnboardingScreenBinding5 b = LanguageAndIntroTest.binding(referral);
        assertTrue(Screens.until(() -> "Do you have an access code?".equals(String.valueOf(b.subtitle.getText()))));
        Screens.pass(2200);
        b.input.setText("COACH-ACCESS");
        b.image.performClick();
        // A started screen shows the code was accepted, and after that both coach access and
        // consent must be set.
        assertNotNull(Screens.nextStarted());
        assertTrue(SubscriptionManager.hasCoach() && SubscriptionManager.isConsent());

        ActivityController<CoachActivity> controller = Robolectric.buildActivity(CoachActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CoachActivity.class)).setup();
        CoachActivity coach = controller.get();
        try {
            assertTrue(coach.findViewById(R.id.dragView).isShown());
            EditText input = coach.findViewById(R.id.message_input);
            input.setText("Hello coach");
            coach.findViewById(R.id.send_button).performClick();
            Screens.awaitView(coach, "Hello coach", 5000);
            // Sending shows the text on screen at once, so the backend record is polled separately
            // to prove the message was posted with senderType user.
            assertTrue(Screens.until(() -> userMessage("Hello coach") != null, 15000));
            // the screen polls the coach's sync every 3 s and loads what is new
            Screens.awaitView(coach, REPLY, 20000);
            // two more polls (a real-time timer) load nothing new
            Screens.until(() -> java.util.Collections.frequency(Screens.texts(coach), REPLY) > 1, 7000);
            // The wait above looks for a second copy for up to 7 s and is expected to time out,
            // leaving exactly one reply.
            assertEquals(1, java.util.Collections.frequency(Screens.texts(coach), REPLY));
        } finally {
            // stops the screen's poll timer
            controller.pause().stop().destroy();
        }
    }

    private static JsonElement userMessage(String text) {
        try {
            JsonElement all = Screens.serverUser().get("coach_messages");
            // With no coach_messages key, nothing has been sent yet, which counts as not found
            // rather than as an error.
            if (all == null) return null;
            for (JsonElement m : all.getAsJsonArray())
                if (text.equals(m.getAsJsonObject().get("message").getAsString())
                        && "user".equals(m.getAsJsonObject().get("senderType").getAsString())) return m;
            return null;
        } catch (Exception e) {
            // Failures reading the backend are rethrown unchecked, so lambdas passed to
            // Screens.until can call this method.
            throw new IllegalStateException(e);
        }
    }
}
