package bot.touchkin.jobs;

import static org.junit.Assert.assertNotNull;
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
import bot.touchkin.ui.onboarding.v2.ConversionPlans;

/** Job: discover and buy human coaching — without a store, billing answers unavailable and nothing is bought. */
@RunWith(RobolectricTestRunner.class)
public class CoachPlansTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Before
    public void signUp() {
        UserSteps.signUp();
    }

    @Test
    public void theCoachTabAsksTheStoreForThePlansPriceAndShowsThatBillingIsUnavailable() {
        NavigationActivity tabs = UserSteps.launch(new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class).putExtra("coach", "open"));
        CoachFragment coach = UserSteps.await(() -> {
            for (Fragment f : tabs.getSupportFragmentManager().getFragments())
                if (f instanceof CoachFragment && f.getView() != null) return (CoachFragment) f;
            return null;
        }, 15000);
        assertNotNull(coach);
        assertTrue("toasts: " + ShadowToast.shownToastCount(), UserSteps.idleUntil(() -> ShadowToast.showedToast("Could not connect to Google Play"), 15000));
        System.out.println("PLANS== " + UserSteps.texts(coach.getView()));
        assertTrue(!SubscriptionManager.hasCoach());
    }

    @Test
    public void probeConversionPlans() {
        ConversionPlans plans = UserSteps.launch(new Intent(RuntimeEnvironment.getApplication(), ConversionPlans.class)
                .putExtra("source", "coach_feed").putExtra("SRC_OPEN", "POST_PURCHASE_SCREEN"));
        UserSteps.idleUntil(() -> false, 5000);
        System.out.println("CONV== " + UserSteps.texts(plans.getWindow().getDecorView()));
        System.out.println("CONV== toasts " + ShadowToast.shownToastCount() + " " + ShadowToast.getTextOfLatestToast());
    }
}
