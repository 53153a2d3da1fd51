/*
 * Drives the coach consent, emergency contact and pre-session question screens the way the coach
 * chat starts them, then checks what reached the server's user record. The backend starts once for
 * the class, and each test signs up as "Sam" first. The open helper builds a step carrying an
 * action and a "coach_inbox" source, launches CoachConsentActivity with it, and waits for one
 * expected text. saveButton reaches the contact form through its data binding, and editTexts
 * gathers every input field in view order so that index 0 is the first field on screen.
 */
package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.databinding.EmergencyContactBinding4;
import app.databinding.SliderBinding;
import bot.touchkin.TestBackend;
import bot.touchkin.model.DataItem;
import bot.touchkin.ui.coach.CoachConsentActivity;
import bot.touchkin.ui.coach.ConcernActivity;

/** Job: give informed consent, emergency contacts and pre-session answers before coaching. */
@RunWith(RobolectricTestRunner.class)
public class CoachConsentTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Runs once before any test in the class, so every test talks to the same backend.
        TestBackend.ensureStarted();
    }

    @Before
    public void signUp() {
        // Runs before each test, so every test starts as a freshly signed-up "Sam".
        Screens.signUp("Sam");
    }

    @Test
    public void aTypedNameSignsTheConsentAndItComesBackSigned() throws Exception {
        CoachConsentActivity screen = open("open_informed_consent", "I agree");
        // The first field in view order takes the signer's full name.
        editTexts(screen.getWindow().getDecorView()).get(0).setText("Sam Taylor");
        // The condition is never true, so this only lets 500 ms pass before the tap.
        Screens.until(() -> false, 500);
        Screens.find(screen.getWindow().getDecorView(), "I agree").performClick();
        // The screen finishes only after the save goes through, so this waits up to 15 s for the
        // post to complete.
        assertTrue(Screens.until(screen::isFinishing, 15000));
        assertEquals("Updated successfully", ShadowToast.getTextOfLatestToast());
        JsonObject consent = Screens.serverUser().getAsJsonObject("informed_consent");
        assertEquals("Sam Taylor", consent.get("fullName").getAsString());
        // Only checks that some signature was sent, not what it holds.
        assertFalse(consent.get("signatureBase64").getAsString().isEmpty());

        CoachConsentActivity again = open("open_informed_consent", "Before we start");
        Screens.until(() -> false, 1000);
        assertNull("signed: no button left", Screens.find(again.getWindow().getDecorView(), "I agree"));
    }

    @Test
    public void aContactWithAnInvalidPhoneIsRefusedAndAValidOneIsKept() throws Exception {
        // The "Phone *" label shows that the contact form rather than the consent form opened.
        CoachConsentActivity screen = open("open_emergency_contact", "Phone *");
        List<EditText> fields = editTexts(screen.getWindow().getDecorView());
        // Exactly two fields are expected: index 0 is the name and index 1 is the phone.
        assertEquals(2, fields.size());
        fields.get(0).setText("Robin");
        // A phone value with no digits must be refused, so the screen stays open and nothing is
        // posted.
        fields.get(1).setText("call me");
        saveButton(screen).performClick();
        Screens.until(() -> false, 1000);
        assertFalse(screen.isFinishing());
        // A null "emergency_details" means the refused save never reached the server.
        assertNull(Screens.serverUser().get("emergency_details"));

        // Gathers the fields again rather than reusing the earlier list, and retypes the name as
        // well as the phone.
        fields = editTexts(screen.getWindow().getDecorView());
        fields.get(0).setText("Robin");
        fields.get(1).setText("+44 1234 5678");
        // Lets 1.2 s pass between the refused tap and this one.
        Screens.until(() -> false, 1200);
        saveButton(screen).performClick();
        assertTrue(Screens.until(screen::isFinishing, 15000));
        assertEquals("Updated successfully", ShadowToast.getTextOfLatestToast());
        // The phone is the second entry (index 1) of "emergency_details", and it is stored under
        // "value" exactly as typed.
        assertEquals("+44 1234 5678", Screens.serverUser().getAsJsonArray("emergency_details").get(1).getAsJsonObject().get("value").getAsString());

        // Reopening must load the saved name and phone back into the form.
        CoachConsentActivity again = open("open_emergency_contact", "Phone *");
        Screens.awaitView(again, "Robin", 15000);
        Screens.awaitView(again, "+44 1234 5678", 5000);
    }

    @Test
    public void preSessionAnswersArePostedOneByOne() throws Exception {
        // as the coach chat's open_question button starts it
        ConcernActivity questions = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), ConcernActivity.class).putExtra("questionId", "intake"));
        // The question text shows that the "intake" set has loaded.
        Screens.awaitView(questions, "What would you like to work on?", 15000);
        // The layout's binding sits on the first child of the content view.
        SliderBinding screen = DataBindingUtil.getBinding(((ViewGroup) questions.findViewById(android.R.id.content)).getChildAt(0));
        // Sending with an empty answer only shows the toast, and nothing is posted.
        screen.content.iconView.performClick();
        assertEquals("Please type something", ShadowToast.getTextOfLatestToast());
        screen.content.answerInput.setText("Sleeping better");
        screen.content.iconView.performClick();
        // The next question appears only after the first answer is accepted.
        Screens.awaitView(questions, "When do you usually have time?", 15000);
        // The first posted answer sits at coach_answers[0].body.response.
        assertEquals("Sleeping better", Screens.serverUser().getAsJsonArray("coach_answers").get(0).getAsJsonObject()
                .getAsJsonObject("body").get("response").getAsString());
    }

    /** As the coach chat's consent and contact buttons start the screen. */
    private static CoachConsentActivity open(String action, String shown) {
        DataItem.Steps step = new DataItem.Steps();
        step.setAction(action);
        // Only the action and the "coach_inbox" source are set on the step.
        step.setmSource("coach_inbox");
        CoachConsentActivity screen = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), CoachConsentActivity.class).putExtra("STEP_OBJECT", step));
        Screens.awaitView(screen, shown, 15000);
        // After the expected text appears, waits one more second before handing the screen back.
        Screens.until(() -> false, 1000);
        return screen;
    }

    private static View saveButton(CoachConsentActivity screen) {
        // The contact form is assumed to be the first fragment the activity holds.
        View form = screen.getSupportFragmentManager().getFragments().get(0).getView();
        // The save control is the binding's container view, not a separate button.
        return ((EmergencyContactBinding4) DataBindingUtil.getBinding(form)).container;
    }

    /**
     * Depth-first, in child order, and unlike CoachTodoTest's search it keeps fields that are not
     * visible.
     */
    private static List<EditText> editTexts(View view) {
        List<EditText> out = new ArrayList<>();
        if (view instanceof EditText) out.add((EditText) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(editTexts(((ViewGroup) view).getChildAt(i)));
        return out;
    }
}
