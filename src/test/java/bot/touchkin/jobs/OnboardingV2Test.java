/*
 * Opens three v2 onboarding screens directly, passing the type extra a router would pass, and
 * checks what each sends to the test server and where it goes next. The divergence screen posts
 * the chosen option's element id and opens the tabs. The referral screen sends a typed code to the
 * server, shows the server's rejection message for a bad code, and moves on after a good one,
 * which is then stored as the user's access code. The B2C intro signs up a fresh user and forwards
 * the first onboarding screen object to ActivityBuildSpace as a serializable extra.
 */
package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.databinding.ActivityDivergenceBinding;
import app.databinding.ActivityReferralQrBinding;
import app.databinding.OnboardingIntroBinding;
import base.wysa.db.ContentPreference;
import bot.touchkin.StartRunner;
import bot.touchkin.TestBackend;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.model.UserModel;
import bot.touchkin.ui.onboarding.v2.ActivityBuildSpace;
import bot.touchkin.ui.onboarding.v2.ActivityOnBoardingB2C;
import bot.touchkin.ui.onboarding.v2.DivergenceOnbActivity;
import bot.touchkin.ui.onboarding.v2.ReferralQrActivity;

/** Job: the v2 onboarding screens nothing in the app starts, opened as the router would open a screen type. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingV2Test {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Before
    public void freshInstall() {
        Screens.freshInstall();
    }

    @Test
    public void divergenceChoiceIsPostedAndTheNextScreenOpens() throws Exception {
        // The divergence and referral screens post answers for an existing user, so these tests
        // sign up first; the B2C test signs up through the screen itself.
        Screens.signUp("Noa");
        DivergenceOnbActivity screen = Screens.open(DivergenceOnbActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DivergenceOnbActivity.class).putExtra("type", "divergence_screen"));
        ActivityDivergenceBinding b = LanguageAndIntroTest.binding(screen);
        // The two option buttons are added after loading, so the test waits until both are
        // present.
        assertTrue("options shown", Screens.until(() -> b.buttonContainer.getChildCount() == 2));
        assertEquals("Where would you like to start?", b.txtTitle.getText().toString());
        // Lets 3 s of the screen's delayed work run before the option is clicked.
        Screens.pass(3000);
        Screens.clickText(screen, "Help myself");

        Intent next = Screens.nextStarted();
        assertNotNull(next);
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        JsonObject posted = Screens.serverUser().getAsJsonObject("onboarding").getAsJsonObject("divergence_screen");
        // The option labelled "Help myself" is posted with elementId self_help.
        assertEquals("self_help", posted.getAsJsonObject("userResponse").get("elementId").getAsString());
    }

    @Test
    public void referralCodeIsCheckedByTheServerAndAValidOneMovesOn() throws Exception {
        Screens.signUp("Sam");
        ReferralQrActivity screen = Screens.open(ReferralQrActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReferralQrActivity.class).putExtra("type", "v2_referral_screen"));
        ActivityReferralQrBinding b = LanguageAndIntroTest.binding(screen);
        // getText returns a CharSequence, so contentEquals compares it as text; the wait ensures
        // the screen has loaded before the code is typed.
        assertTrue("scan button titled", Screens.until(() -> "Scan QR code".contentEquals(b.ctaButton.getText())));
        assertEquals("Have a code or a QR from your organisation?", b.titleText.getText().toString());

        b.referralCodeInput.setText("NOPE-1");
        b.submitButton.performClick();
        // The rejection message comes from the server and repeats the code it was sent.
        assertTrue("server's message shown", Screens.until(() -> "The code NOPE-1 is not valid".contentEquals(b.errorText.getText())));

        // A rejected code leaves the screen usable, so a second code can be submitted on the same
        // screen.
        b.referralCodeInput.setText("TEAM-ACCESS");
        b.submitButton.performClick();
        Intent next = Screens.nextStarted();
        assertNotNull(next);
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        // The accepted code ends up stored on the server as the user's access code.
        assertEquals("TEAM-ACCESS", Screens.serverUser().getAsJsonObject("access_code").get("code").getAsString());
    }

    @Test
    public void b2cIntroSignsTheUserUpAndOpensTheirFirstScreen() throws Exception {
        StartRunner.goOnline();
        ActivityOnBoardingB2C screen = Screens.open(ActivityOnBoardingB2C.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityOnBoardingB2C.class));
        OnboardingIntroBinding b = LanguageAndIntroTest.binding(screen);
        // Waits up to 30 s because the next button appears only after the intro text has finished
        // typing.
        assertTrue("intro typed, next shown", Screens.until(() -> b.nextButton.getVisibility() == android.view.View.VISIBLE, 30000));
        assertTrue("terms and privacy shown", Screens.until(() -> b.legalLinksLayout.getVisibility() == android.view.View.VISIBLE));
        Screens.clickText(screen, "Next");

        Intent next = Screens.nextStarted();
        assertNotNull(next);
        assertEquals(ActivityBuildSpace.class.getName(), next.getComponent().getClassName());
        // The cast assumes the ONBOARDING extra holds a UserModel.OnboardingScreen; any other type
        // throws ClassCastException here.
        UserModel.OnboardingScreen first = (UserModel.OnboardingScreen) next.getSerializableExtra("ONBOARDING");
        assertEquals("What would you like help with?", first.getTitle());
        // A stored token and the server's signed_up field together show that the intro itself
        // signed the user up.
        assertTrue(ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.TOKEN));
        assertNotNull(Screens.serverUser().get("signed_up"));
    }
}
