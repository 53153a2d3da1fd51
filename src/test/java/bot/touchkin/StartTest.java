/*
 * Checks where InstantSplash leads before and after sign-in, using StartRunner.follow with the
 * StubBackend that TestBackend starts once per JVM. Each test runs after Screens.freshInstall. The
 * signed-up case then stores a token and a chat token in ContentPreference before following the
 * screens.
 */
package bot.touchkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import base.wysa.db.ContentPreference;
import bot.touchkin.jobs.Screens;
import bot.touchkin.ui.InstantSplash;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.onboarding.ActivityAnimationSplash;
import bot.touchkin.ui.onboarding.v2.ActivityLanguageSelection;
import bot.touchkin.ui.onboarding.v2.ActivityOnBoarding;

/**
 * The start, as the README's start command runs it: ChatApplication, then InstantSplash and each
 * activity the app starts, printed with the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Before
    public void freshInstall() {
        Screens.freshInstall();
    }

    @Test
    public void newUserGoesFromSplashToLanguageOrIntro() {
        // At most two screens, with 15 s of waiting: the splash and the screen it starts.
        List<Activity> screens = StartRunner.follow(InstantSplash.class, 2, 15000);
        // Exactly two means the splash did start a screen within the wait; on a timeout follow
        // returns only the splash.
        assertEquals(2, screens.size());
        Activity next = screens.get(1);
        // The class name is the failure message, so an unexpected route names the screen it
        // reached.
        assertTrue(next.getClass().getName(),
                next instanceof ActivityLanguageSelection || next instanceof ActivityOnBoarding);
    }

    @Test
    public void signedUpUserGoesThroughAnimatedSplashToTabs() {
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.TOKEN, "token");
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.CHAT_TOKEN, "chat");
        // Up to three screens. The last one has to be NavigationActivity, so a run where the tabs
        // do not come in time ends on the animated splash and fails.
        List<Activity> screens = StartRunner.follow(InstantSplash.class, 3, 15000);
        assertTrue(screens.size() >= 2);
        assertTrue(screens.get(1) instanceof ActivityAnimationSplash);
        assertTrue(screens.get(screens.size() - 1) instanceof NavigationActivity);
    }
}
