/*
 * A Robolectric test that walks the onboarding after a fresh install. It opens the name screen,
 * then each following screen from the intent the previous one started, answering on each. It
 * checks the class of each started screen and what the server's user record holds under
 * onboarding. The order it requires is ActivityAskName, ActivityBuildSpace, AskMedicineReminder,
 * ActivityExplainer, then NavigationActivity. Last, a new start from InstantSplash must end on the
 * tabs.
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

import app.databinding.OnboardingScreenBinding;
import app.databinding.RecyclerScrollBinding;
import bot.touchkin.StartRunner;
import bot.touchkin.TestBackend;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.onboarding.ActivityExplainer;
import bot.touchkin.ui.onboarding.v2.ActivityAskName;
import bot.touchkin.ui.onboarding.uk.AskMedicineReminder;
import bot.touchkin.ui.onboarding.v2.ActivityBuildSpace;

/** Job: answer the server-driven onboarding questions after sign-up, until the main tab screen. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingQuestionsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Before
    public void freshInstall() {
        // Runs before each test, so the walk starts with no user and no stored answers.
        Screens.freshInstall();
    }

    @Test
    public void answersArePostedAndTheRouterOpensEachNextScreen() throws Exception {
        StartRunner.goOnline();
        ActivityAskName askName = Screens.open(ActivityAskName.class, new Intent(RuntimeEnvironment.getApplication(), ActivityAskName.class));
        Screens.pass(5000);
        // The name screen's binding is a CoachSheetBinding obtained through
        // LanguageAndIntroTest.binding. Typing into inputText and tapping iconView submits the
        // name.
        app.databinding.CoachSheetBinding nameScreen = LanguageAndIntroTest.binding(askName);
        nameScreen.inputText.setText("Ari");
        nameScreen.iconView.performClick();
        Intent toBuildSpace = Screens.nextStarted();
        assertEquals(ActivityBuildSpace.class.getName(), toBuildSpace.getComponent().getClassName());

        ActivityBuildSpace buildSpace = Screens.open(ActivityBuildSpace.class, toBuildSpace);
        RecyclerScrollBinding b = LanguageAndIntroTest.binding(buildSpace);
        // findViewHolderForAdapterPosition returns null until that item is laid out, so the test
        // waits for both the adapter and the holder at position 1.
        assertTrue("options shown", Screens.until(() -> b.recyclerView.getAdapter() != null
                && b.recyclerView.findViewHolderForAdapterPosition(1) != null));
        assertEquals(4, b.recyclerView.getAdapter().getItemCount());
        // The card at position 1 is picked, then the footer. The posted options below must hold
        // only that card, whose elementId is "sleep".
        b.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        b.footerText.performClick();

        Intent toAppLock = Screens.nextStarted();
        assertNotNull(toAppLock);
        assertEquals(AskMedicineReminder.class.getName(), toAppLock.getComponent().getClassName());
        JsonObject posted = Screens.serverUser().getAsJsonObject("onboarding").getAsJsonObject("lifechallenges_selection_screen");
        assertEquals(1, posted.getAsJsonArray("options").size());
        assertEquals("sleep", posted.getAsJsonArray("options").get(0).getAsJsonObject().get("elementId").getAsString());
        // a card was picked, so the footer read Continue, and that is the choice posted
        assertEquals("continue", posted.getAsJsonObject("userResponse").get("ctaId").getAsString());

        // the app lock card: not now (PinTest sets the PIN)
        AskMedicineReminder appLock = Screens.open(AskMedicineReminder.class, toAppLock);
        Screens.awaitView(appLock, "Not now", 15000);
        Screens.clickText(appLock, "Not now");
        Intent toExplainer = Screens.nextStarted();
        assertNotNull(toExplainer);
        assertEquals(ActivityExplainer.class.getName(), toExplainer.getComponent().getClassName());
        // "Not now" must be recorded under onboarding.app_lock with ctaId skip_lock.
        assertEquals("skip_lock", Screens.serverUser().getAsJsonObject("onboarding").getAsJsonObject("app_lock")
                .getAsJsonObject("userResponse").get("ctaId").getAsString());

        ActivityExplainer explainer = Screens.open(ActivityExplainer.class, toExplainer);
        OnboardingScreenBinding e = LanguageAndIntroTest.binding(explainer);
        // The explainer is ready once titleLayout holds exactly one child. That child is tapped
        // after a further 600 ms.
        assertTrue("explainer shown", Screens.until(() -> e.titleLayout.getChildCount() == 1));
        Screens.pass(600);
        e.titleLayout.getChildAt(0).performClick();

        Intent toTabs = Screens.nextStarted();
        assertNotNull(toTabs);
        assertEquals(NavigationActivity.class.getName(), toTabs.getComponent().getClassName());
        // Reaching the tabs requires the explainer answer to be stored under the explainer_screen
        // key.
        assertTrue(Screens.serverUser().getAsJsonObject("onboarding").has("explainer_screen"));

        Screens.forgetStarted();
        // Starting again from the splash, the last activity StartRunner.follow returns must be
        // NavigationActivity, not the first onboarding screen.
        java.util.List<android.app.Activity> start = StartRunner.follow(bot.touchkin.ui.InstantSplash.class, 3, 15000);
        assertTrue("next start opens the tabs", start.get(start.size() - 1) instanceof NavigationActivity);
    }
}
