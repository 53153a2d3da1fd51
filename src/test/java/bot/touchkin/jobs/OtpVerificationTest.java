/*
 * Drives phone verification end to end against the test backend: it opens OtpBaseActivity on the
 * credential_verification route, enters a UK number, submits a wrong code, asks for a new one and
 * submits that. current finds the page the navigation host shows, and codeSentTo reads the codes
 * the backend stored for the signed-in user. The backend is started once for the class, and each
 * test begins from a fresh install so no earlier user or code leaks in.
 */
package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.databinding.BaseStepsBinding;
import app.databinding.RegistrationFormBinding;
import bot.touchkin.R;
import bot.touchkin.StartRunner;
import bot.touchkin.TestBackend;
import bot.touchkin.otp_verification.CredentialVerificationFragment;
import bot.touchkin.otp_verification.OtpBaseActivity;
import bot.touchkin.otp_verification.OtpValidationFragment;
import bot.touchkin.ui.bottombar.NavigationActivity;

/** Job: verify a phone number with a one-time code (router `credential_verification`). */
@RunWith(RobolectricTestRunner.class)
public class OtpVerificationTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Before
    public void freshInstall() {
        Screens.freshInstall();
    }

    /**
     * Returns the primary navigation fragment of nav_host_fragment, the page the activity shows
     * now; the cast fails if that id holds anything other than a NavHostFragment.
     */
    static Fragment current(OtpBaseActivity a) {
        NavHostFragment host = (NavHostFragment) a.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The code the stand-in texted to the number (what the user reads on the phone). */
    static String codeSentTo(String number) throws Exception {
        // Walks every entry of the server user's otp object and returns the code of the first
        // whose value equals the number, or null when none does, which lets callers poll until a
        // code appears.
        for (Map.Entry<String, JsonElement> e : Screens.serverUser().getAsJsonObject("otp").entrySet()) {
            JsonObject o = e.getValue().getAsJsonObject();
            if (number.equals(o.get("value").getAsString())) {
                return o.get("code").getAsString();
            }
        }
        return null;
    }

    static void typeCode(BaseStepsBinding b, String code) {
        // Expects the first six children of contentLayout to be one-digit EditTexts; a code
        // shorter than six characters throws on substring.
        for (int i = 0; i < 6; i++) {
            ((EditText) b.contentLayout.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }

    @Test
    public void phoneCodeValidatesAndRoutesOn() throws Exception {
        StartRunner.goOnline();
        Screens.signUp("Sam");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtpBaseActivity.class)
                .putExtra("type", "credential_verification").putExtra("IS_ONBOARDING", true);
        OtpBaseActivity screen = Screens.open(OtpBaseActivity.class, intent);
        // Waits until the form is shown, bound, and its emailContainer has a listener, since a
        // click before the listener is set would do nothing.
        assertTrue(Screens.until(() -> current(screen) instanceof CredentialVerificationFragment
                && DataBindingUtil.getBinding(current(screen).requireView()) != null
                && ((RegistrationFormBinding) DataBindingUtil.getBinding(current(screen).requireView())).emailContainer.hasOnClickListeners()));
        RegistrationFormBinding form = DataBindingUtil.getBinding(current(screen).requireView());
        // The form preselects the UK dialling code, so 7700900123 typed next is sent as
        // +447700900123, the number the code is looked up under.
        assertEquals("UK +44", form.titleText.getText().toString());

        form.editTextMobile.setText("7700900123");
        Screens.pass(1100);
        form.emailContainer.performClick();
        assertTrue("code screen", Screens.until(() -> current(screen) instanceof OtpValidationFragment));
        String code = codeSentTo("+447700900123");
        assertNotNull("code sent", code);

        BaseStepsBinding codeScreen = DataBindingUtil.getBinding(current(screen).requireView());
        // Picks a guess that can never be the real code: if the real code is 111111 the guess is
        // 222222, otherwise 111111.
        String wrong = code.equals("111111") ? "222222" : "111111";
        typeCode(codeScreen, wrong);
        codeScreen.headerLayout.performClick();
        Screens.until(() -> "The code does not match".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("The code does not match", ShadowToast.getTextOfLatestToast());

        // Runs every main-looper task due within the next eleven minutes before tapping
        // messageText, which the test then expects to send a second, different code.
        ShadowLooper.idleMainLooper(11, TimeUnit.MINUTES);
        codeScreen.messageText.performClick();
        // codeSentTo throws a checked exception, so the lambda treats any failure as not yet and
        // keeps polling.
        assertTrue("new code", Screens.until(() -> {
            try {
                String now = codeSentTo("+447700900123");
                return now != null && !now.equals(code);
            } catch (Exception e) {
                return false;
            }
        }));
        String fresh = codeSentTo("+447700900123");
        assertNotEquals(code, fresh);

        // Typing overwrites the six fields still holding the wrong guess.
        typeCode(codeScreen, fresh);
        codeScreen.headerLayout.performClick();
        Intent next = Screens.nextStarted();
        assertNotNull(next);
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        assertNull("the next screen opens once, though a code was tried before", Screens.nextStarted(2000));
        // The backend records the verified phone in the same +44 form the code was sent to.
        assertEquals("+447700900123", Screens.serverUser().getAsJsonObject("verified").get("phone").getAsString());
    }
}
