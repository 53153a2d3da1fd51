/*
 * Signs up a user, makes the server's status put "today" first in the tab order and fetches that
 * status as the splash would. It also registers a browser for the check-in link, so a view intent
 * for it resolves. The navigation screen is then built on a tall 411 by 1400 dp screen so the
 * feed's sections are all laid out, its texts are checked, and a tap on the check-in card must
 * start a view intent for the link.
 */
package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;

import bot.touchkin.TestBackend;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.ui.bottombar.NavigationActivity;

/** Job: see the "today" feed. A status whose tab order starts with "today" shows its sections; a card opens its link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class TodayFeedTest {
    /**
     * The link the check-in card must open: the same string is registered for the browser and
     * compared with the started intent's data.
     */
    private static final String CHECKIN = "https://checkin.example/today";

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Test
    public void todaySectionsShowAndACardOpensItsLink() throws Exception {
        Screens.signUp("Tody");
        Screens.serverStatus("{\"tab_order\": [\"today\", \"coach\", \"tools\", \"journey\"]}");
        // as the splash does at launch
        SubscriptionManager.newInstance().fetchSubscriptionStatus();
        // Waits until the fetched tab order is stored, so NavigationActivity is built only after
        // an order containing "today" is in place.
        assertTrue(Screens.until(() -> {
            List order = SubscriptionManager.getTabOrder();
            return order != null && order.contains("today");
        }));
        // Robolectric's package manager resolves only what it is told, so one activity is
        // registered for a browsable view of exactly this link.
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(CHECKIN)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(browse, browser);

        // setup runs the activity through create, start, resume and visible.
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // Waits for the feed's last text to show, then prints the screen before asserting, so a
        // failure shows what was on it.
        boolean shown = Screens.until(() -> Screens.texts(nav).contains("Write it down"), 20000);
        bot.touchkin.StartRunner.print(nav);
        assertTrue(shown);
        List<String> texts = Screens.texts(nav);
        // The greeting carries the name given at sign-up.
        assertTrue(texts.contains("Good to see you, Tody"));
        assertTrue(texts.contains("For you"));
        assertTrue(texts.contains("How are you feeling?"));
        assertTrue(texts.contains("Tonight"));
        assertTrue(texts.contains("Calm breathing"));

        // Clears earlier started intents, so the one read next comes from the card's tap.
        Screens.forgetStarted();
        Screens.clickText(nav, "How are you feeling?");
        Intent opened = Screens.nextStarted(5000);
        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The card opens the exact link as the intent's data, not a screen inside the app.
        assertEquals(CHECKIN, opened.getDataString());
    }
}
