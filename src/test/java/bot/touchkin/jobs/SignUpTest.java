package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import app.databinding.CoachSheetBinding;
import base.wysa.db.ContentPreference;
import bot.touchkin.StartRunner;
import bot.touchkin.TestBackend;
import bot.touchkin.ui.InstantSplash;
import bot.touchkin.ui.onboarding.ActivityAnimationSplash;
import bot.touchkin.ui.onboarding.PrivacyAndTermsActivity;
import bot.touchkin.ui.onboarding.v2.ActivityAskName;
import bot.touchkin.ui.onboarding.v2.ActivityBuildSpace;

/** Job: create an account with a nickname and accept the terms. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Before
    public void freshInstall() {
        Screens.freshInstall();
    }

    private static ActivityAskName openAskName() {
        StartRunner.goOnline();
        ActivityAskName screen = Screens.open(ActivityAskName.class, new Intent(RuntimeEnvironment.getApplication(), ActivityAskName.class));
        // the screen ignores taps in the first 5 s of the device clock (isThrottled); a device has been up longer
        Screens.pass(5000);
        return screen;
    }

    @Test
    public void nicknameCreatesTheAccountAndOpensTheNextOnboardingScreen() throws Exception {
        ActivityAskName screen = openAskName();
        CoachSheetBinding b = LanguageAndIntroTest.binding(screen);

        b.hintText.performClick();
        Intent terms = Screens.nextStarted();
        assertEquals(PrivacyAndTermsActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("terms", terms.getStringExtra("QUERY"));

        b.inputText.setText("Robin");
        b.iconView.performClick();
        Intent next = Screens.nextStarted();
        assertNotNull("next onboarding screen", next);
        assertEquals(ActivityBuildSpace.class.getName(), next.getComponent().getClassName());

        ContentPreference prefs = ContentPreference.getInstance();
        assertFalse(prefs.getString(ContentPreference.PreferenceKey.TOKEN).isEmpty());
        assertFalse(prefs.getString(ContentPreference.PreferenceKey.CHAT_TOKEN).isEmpty());
        assertTrue("terms accepted on the server", Screens.until(() -> {
            try {
                return Screens.serverUser().has("terms");
            } catch (Exception e) {
                return false;
            }
        }));
        JsonObject user = Screens.serverUser();
        assertEquals("Robin", user.get("nickname").getAsString());

        Screens.forgetStarted();
        List<Activity> start = StartRunner.follow(InstantSplash.class, 2, 15000);
        assertTrue("signed-up start", start.get(1) instanceof ActivityAnimationSplash);
    }

    @Test
    public void emptyNicknameIsRefused() {
        ActivityAskName screen = openAskName();
        CoachSheetBinding b = LanguageAndIntroTest.binding(screen);
        b.inputText.setText("   ");
        b.iconView.performClick();
        Screens.pass(1000);
        assertEquals(screen.getString(bot.touchkin.R.string.nickname_required), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
    }
}
