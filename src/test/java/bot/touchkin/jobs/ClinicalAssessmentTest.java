/*
 * Opens the clinical assessment screen for onb_assessment as a signed-up user and picks A lot,
 * then Continue. It checks that the next screen started is NavigationActivity and that the
 * assessment is finishing. It then checks the answer the backend stored by collecting the
 * elementIds of the options marked selected.
 */
package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bot.touchkin.TestBackend;
import bot.touchkin.ui.assessment.ClinicalAssessment;
import bot.touchkin.ui.bottombar.NavigationActivity;

/** Job: the onboarding router's assessment screen (onb_assessment): answer its question, the answer is posted, home opens. */
@RunWith(RobolectricTestRunner.class)
public class ClinicalAssessmentTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Test
    public void theAnswerIsPostedAndHomeOpensNext() throws Exception {
        Screens.signUp("Ari");
        // as OnboardingBaseActivity.openClinicalAssessment starts it for "onb_assessment"
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClinicalAssessment.class);
        intent.putExtra("screen_type", "onb_assessment");
        ClinicalAssessment assessment = Screens.open(ClinicalAssessment.class, intent);

        // The question and its options come from the backend, so the test waits for both before
        // clicking.
        Screens.awaitView(assessment, "How much has pain got in the way this week?", 15000);
        Screens.awaitView(assessment, "A lot", 15000);
        Screens.clickText(assessment, "A lot");
        Screens.awaitView(assessment, "Continue", 15000);
        Screens.clickText(assessment, "Continue");

        // Continue posts the answer and starts the home screen, and nextStarted returns the intent
        // for that start.
        Intent next = Screens.nextStarted();
        assertNotNull("a screen opened after the answer", next);
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(assessment.isFinishing());

        // The stored answer sits under onboarding, keyed by the screen type the intent carried.
        JsonObject posted = Screens.serverUser().getAsJsonObject("onboarding").getAsJsonObject("onb_assessment");
        StringBuilder selected = new StringBuilder();
        // Selected elementIds are joined with spaces, so two picks would give a longer string;
        // trim drops the trailing space, leaving a_lot for the single pick.
        for (JsonElement o : posted.getAsJsonArray("options")) {
            if (o.getAsJsonObject().has("selected") && o.getAsJsonObject().get("selected").getAsBoolean()) {
                selected.append(o.getAsJsonObject().get("elementId").getAsString()).append(' ');
            }
        }
        assertEquals("a_lot", selected.toString().trim());
    }
}
