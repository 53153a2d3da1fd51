/*
 * Exercises the access-code and council screens against the StubBackend. A user is signed up
 * through Screens.signUp and the screen is built straight from an intent, after goOnline. Each
 * test then drives the screen's data-binding views. Results are checked in two places: the intent
 * the screen asks to start next, and the user record read back with Screens.serverUser. Every test
 * starts after Screens.freshInstall.
 */
package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import app.databinding.OnboardingScreenBinding5;
import app.databinding.OnboardingScreenBinding6;
import app.databinding.SearchScreenBinding;
import bot.touchkin.StartRunner;
import bot.touchkin.TestBackend;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.onboarding.uk.ActivityChoseCouncil;
import bot.touchkin.ui.onboarding.uk.ActivityCouncilSearch;
import bot.touchkin.ui.onboarding.v2.ReferralActivity;

/** Job: join through an organisation: redeem an access code, search a council. */
@RunWith(RobolectricTestRunner.class)
public class AccessCodeTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Before
    public void freshInstall() {
        Screens.freshInstall();
    }

    /**
     * Opens ReferralActivity for a new user and requires its subtitle to show the access-code
     * question. It then lets 2200 ms pass before returning the binding, so tests type only after
     * that wait.
     */
    private static OnboardingScreenBinding5 openReferral() {
        StartRunner.goOnline();
        Screens.signUp("Kim");
        ReferralActivity screen = Screens.open(ReferralActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReferralActivity.class));
        OnboardingScreenBinding5 b = LanguageAndIntroTest.binding(screen);
        assertTrue(Screens.until(() -> "Do you have an access code?".equals(String.valueOf(b.subtitle.getText()))));
        Screens.pass(2200);
        return b;
    }

    @Test
    public void validCodeGrantsAccessAndRoutesOn() throws Exception {
        OnboardingScreenBinding5 b = openReferral();
        b.input.setText("TEAM-ACCESS");
        // Clicking the image submits the typed code.
        b.image.performClick();
        Intent next = Screens.nextStarted();
        assertNotNull(next);
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        // The user record on the server holds the redeemed code under access_code.code, so the
        // request reached the backend, not only the screen.
        assertEquals("TEAM-ACCESS", Screens.serverUser().getAsJsonObject("access_code").get("code").getAsString());
    }

    @Test
    public void invalidCodeShowsTheServersMessage() throws Exception {
        OnboardingScreenBinding5 b = openReferral();
        b.input.setText("NOPE-123");
        b.image.performClick();
        // The toast carries the server's message with the typed code in it, while no screen is
        // started and the record gets no access_code.
        assertTrue(Screens.until(() -> "The code NOPE-123 is not valid".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(Screens.serverUser().get("access_code"));
    }

    @Test
    public void councilSearchFiltersByTypedTextAndAPickedCouncilGoesOn() throws Exception {
        StartRunner.goOnline();
        Screens.signUp("Lee");
        // The type extra "council_selection" is also the key the answer is stored under in
        // onboarding, checked at the end.
        ActivityChoseCouncil chose = Screens.open(ActivityChoseCouncil.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityChoseCouncil.class).putExtra("type", "council_selection"));
        OnboardingScreenBinding6 cb = LanguageAndIntroTest.binding(chose);
        // The field has no click listener until the screen is ready, and performClick on it before
        // then would do nothing.
        assertTrue(Screens.until(() -> cb.inputField.hasOnClickListeners()));
        cb.inputField.performClick();
        Intent search = Screens.nextStarted();
        assertEquals(ActivityCouncilSearch.class.getName(), search.getComponent().getClassName());

        ActivityCouncilSearch screen = Screens.open(ActivityCouncilSearch.class, search);
        SearchScreenBinding sb = LanguageAndIntroTest.binding(screen);
        // The backend lists three councils; typing "north" narrows them to two.
        assertTrue(Screens.until(() -> sb.resultsList.getAdapter().getItemCount() == 3));
        sb.searchView.setQuery("north", false);
        assertTrue(Screens.until(() -> sb.resultsList.getAdapter().getItemCount() == 2));
        // measure and layout give the RecyclerView a 1000 by 2000 size so it binds its rows; an
        // unlaid list has no child views for Screens.texts to read.
        sb.resultsList.measure(0, 0);
        sb.resultsList.layout(0, 0, 1000, 2000);
        assertEquals(List.of("North Borough Council", "Northfield District Council"), Screens.texts(sb.resultsList));

        Screens.clickText(screen, "Northfield District Council");
        Intent next = Screens.nextStarted();
        assertNotNull("the onboarding goes on", next);
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        // The picked council is stored by its value "northfield", not by its display name.
        assertEquals("northfield", Screens.serverUser().getAsJsonObject("onboarding").getAsJsonObject("council_selection")
                .getAsJsonObject("userResponse").get("value").getAsString());
    }
}
