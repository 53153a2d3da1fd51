/*
 * Opens the tab screen straight on its coach tab and checks what happens when no store is
 * available. The test waits for a CoachFragment with a view to appear. It then checks that the
 * store-connection failure is reported and that no coach subscription or purchase exists, either
 * locally or on the server.
 */
package bot.touchkin.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import bot.touchkin.TestBackend;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.coach.CoachFragment;

/** Job: discover and buy human coaching — without a store, billing answers unavailable and nothing is bought. */
@RunWith(RobolectricTestRunner.class)
public class CoachPlansTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Before
    public void signUp() {
        // Each test starts as a newly signed-up user.
        Screens.signUp("Sam");
    }

    @Test
    public void theCoachTabAsksTheStoreForThePlansPriceAndShowsThatBillingIsUnavailable() throws Exception {
        // The "coach" extra set to "open" is how the tab screen is asked to show the coach tab.
        NavigationActivity tabs = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class).putExtra("coach", "open"));
        // Polls the fragment list until a CoachFragment has created its view, returning null until
        // then.
        CoachFragment coach = Screens.await(() -> {
            for (Fragment f : tabs.getSupportFragmentManager().getFragments())
                if (f instanceof CoachFragment && f.getView() != null) return (CoachFragment) f;
            return null;
        }, 15000);
        assertNotNull(coach);
        // The failure message includes the toast count to help tell "no toast" apart from "a
        // different toast".
        assertTrue("toasts: " + ShadowToast.shownToastCount(), Screens.until(() -> ShadowToast.showedToast("Could not connect to Google Play"), 15000));
        assertTrue(ShadowToast.showedToast("failed"));
        // Nothing is bought, both on the device and on the server, where "purchases" stays absent.
        assertFalse(SubscriptionManager.hasCoach());
        assertNull(Screens.serverUser().get("purchases"));
    }
}
