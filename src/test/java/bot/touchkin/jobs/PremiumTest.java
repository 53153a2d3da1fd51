/*
 * Covers the premium paywall a locked tool opens. One test checks that the paywall loads the
 * server's plan and reviews, yet choosing a plan with no store reachable fails without posting a
 * purchase or unlocking anything. Another hands the billing manager a purchase directly and checks
 * that it is verified with the server, unlocks premium and closes the paywall with a result. The
 * third checks that a status changed on the server reaches the already open tabs on a plan
 * refresh. plan reads the paywall's view model, and purchases reads what the server recorded.
 */
package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;

import app.databinding.PlanDetailsBinding2;
import bot.touchkin.TestBackend;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.model.BootCampModel;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.toolkit.ToolPremiumActivity;
import bot.touchkin.ui.toolkit.ToolsActivity;
import bot.touchkin.ui.toolkit.ToolsPurchaseViewModel;

/**
 * Job: buy premium from the paywall a locked tool opens. Play Billing has no store here: it
 * answers unavailable, so nothing is paid; the store's purchase is handed over by the test.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Test
    public void choosingAPlanReachesTheStoreWhichIsUnavailableAndUnlocksNothing() throws Exception {
        Screens.signUp("Sam");
        ToolPremiumActivity paywall = openPaywall();
        // the server's reviews show in the paywall's pager, which turns to the next by itself
        Screens.awaitView(paywall, "The breathing tools got me through exam week.", 15000);
        Screens.awaitView(paywall, "Short, kind and useful every evening.", 5000);
        PlanDetailsBinding2 binding = DataBindingUtil.getBinding(((ViewGroup) paywall.findViewById(android.R.id.content)).getChildAt(0));
        // Item 1 is the second review page, so reaching it shows the pager advanced without a
        // swipe.
        assertTrue("the reviews turn", Screens.until(() -> binding.footerSection.pager.getCurrentItem() == 1));
        PlanDetailsModel plan = plan(paywall);
        assertEquals("premium_monthly", plan.getPurchaseOptions().get(0).getProductId());
        assertEquals("4.99 / month", plan.getPurchaseOptions().get(0).getDisplayPrice());
        // Before any tap, the paywall has already shown the store's failure as a toast.
        assertTrue("the store's answer is shown", Screens.until(() -> ShadowToast.showedToast("failed")));

        // Reset so the toast checked below can only come from this purchase attempt.
        ShadowToast.reset();
        paywall.purchasePack(plan.getPurchaseOptions().get(0));
        Screens.pass(500);
        assertTrue(ShadowToast.showedToast(paywall.getString(bot.touchkin.R.string.fail)));
        assertFalse(paywall.isFinishing());
        assertFalse(SubscriptionManager.isSubscribed());
        JsonArray purchases = Screens.serverUser().getAsJsonArray("purchases");
        // The server has either no purchases array or an empty one, so nothing was posted for
        // verification.
        assertTrue(purchases == null || purchases.size() == 0);
    }

    @Test
    public void aPurchaseTheStoreReportsIsVerifiedWithTheServer() throws Exception {
        Screens.signUp("Sam");
        ToolPremiumActivity paywall = openPaywall();
        BootCampModel.CoachPack monthly = plan(paywall).getPurchaseOptions().get(0);
        // The purchase is started before the store's report, the same order as a user's tap
        // followed by Play's callback.
        paywall.purchasePack(monthly);
        Screens.pass(500);

        // the test's own call: the store reports the purchase, as Play's PurchasesUpdatedListener would
        Purchase bought = new Purchase("{\"orderId\":\"GPA.0000-0000\",\"packageName\":\"bot.touchkin\","
                + "\"productId\":\"premium_monthly\",\"purchaseTime\":1765000000000,\"purchaseState\":0,"
                + "\"purchaseToken\":\"token-premium-1\",\"acknowledged\":false}", "signature");
        // Delivers an OK result with one purchase whose purchaseToken is token-premium-1; that
        // token must then appear in the body the app posts to the server.
        paywall.getBillingManager().onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(bought));
        assertTrue("verification posted", Screens.until(() -> purchases().size() > 0));
        String posted = purchases().get(0).getAsJsonObject().get("body").toString();
        assertTrue(posted, posted.contains("token-premium-1"));
        assertTrue("premium unlocked", Screens.until(SubscriptionManager::isSubscribed));

        // The paywall finishes only after verification, returning RESULT_OK with CONTINUE_TOOL
        // true, the flag openPaywall put in its intent.
        assertTrue(Screens.until(paywall::isFinishing));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(paywall).getResultCode());
        assertTrue(Shadows.shadowOf(paywall).getResultIntent().getBooleanExtra("CONTINUE_TOOL", false));
    }

    /**
     * Runs on a 411 by 1400 dp screen, taller than the default, so more of the home feed is laid
     * out at once.
     */
    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    public void aStatusChangedOnTheServerReachesTheOpenTabsOnAPlanRefresh() throws Exception {
        Screens.signUp("Sam");
        // as the splash does at launch
        SubscriptionManager.newInstance().fetchSubscriptionStatus();
        // The tab map is filled once the status fetch returns, so a non-null map shows the first
        // status has arrived, and it is unsubscribed.
        assertTrue(Screens.until(() -> SubscriptionManager.getTabMap() != null));
        assertFalse(SubscriptionManager.isSubscribed());
        NavigationActivity tabs = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        assertTrue(Screens.until(() -> Screens.texts(tabs).contains("Better sleep"), 20000));

        // a plan bought elsewhere: the server's new tab order, fetched as a redeemed code refreshes the plan
        Screens.serverStatus("{\"subscription\": true, \"bottom_tab\": {\"coach\": {\"title\": \"My coach\"}},"
                + " \"tab_order\": [\"home\", \"coach\", \"tools\", \"journey\"]}");
        // onPlanRefresh fetches the status just set on the server: subscribed, a coach tab titled
        // My coach, and a tab order with no journal entry.
        tabs.onPlanRefresh();
        assertTrue("subscribed after the refresh", Screens.until(SubscriptionManager::isSubscribed));
        BottomNavigationView bar = Screens.bottomBar(tabs.getWindow().getDecorView());
        assertTrue(Screens.until(() -> "My coach".equals(String.valueOf(bar.getMenu().findItem(bot.touchkin.R.id.coach).getTitle()))));
        // the journal tab is gone; the home tab still shows its feed, and its cards open their screens
        assertTrue(Screens.until(() -> bar.getMenu().findItem(bot.touchkin.R.id.tab_journal) == null));
        // The feed is checked again after the bar changed, and its card must still start
        // ToolsActivity within 5 s.
        assertTrue(Screens.until(() -> Screens.texts(tabs).contains("Better sleep"), 20000));
        Screens.clickText(tabs, "Better sleep");
        assertEquals(ToolsActivity.class.getName(), Screens.nextStarted(5000).getComponent().getClassName());
    }

    /** The paywall as a locked tool opens it (ToolsActivity's locked tile). */
    private static ToolPremiumActivity openPaywall() {
        // TP_TILE and tools name the locked tile as the source; CONTINUE_TOOL true is the flag the
        // second test expects back in the paywall's result.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolPremiumActivity.class)
                .putExtra("SRC_OPEN", "TP_TILE").putExtra("SOURCE", "tools").putExtra("CONTINUE_TOOL", true);
        return Screens.open(ToolPremiumActivity.class, intent);
    }

    /** The plan the paywall loaded from the server, from its view model. */
    @SuppressWarnings("unchecked")
    private static PlanDetailsModel plan(ToolPremiumActivity paywall) {
        // ViewModelProvider keyed on the paywall returns the paywall's own ToolsPurchaseViewModel,
        // which is asked for the monthly toolpack options; the LiveData is polled until it holds a
        // plan.
        ToolsPurchaseViewModel model = new ViewModelProvider(paywall).get(ToolsPurchaseViewModel.class);
        LiveData<PlanDetailsModel> plan = model.fetchToolsPurchaseOptions("monthly", "toolpack", false);
        assertTrue("plan loaded", Screens.until(() -> plan.getValue() != null));
        assertNotNull(plan.getValue().getPurchaseOptions());
        return plan.getValue();
    }

    private static JsonArray purchases() {
        try {
            // Returns an empty array when the server user has no purchases key, and turns the
            // checked exception into an unchecked one so it can be called inside until's lambdas.
            JsonArray a = Screens.serverUser().getAsJsonArray("purchases");
            return a == null ? new JsonArray() : a;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
