/*
 * Exercises the older login screen's login-without-account button, both online and offline.
 * Online, the click must start the home activity with FRESH_USER set, leave a token in
 * ContentPreference and register an android device profile on the test server. The test then
 * builds the home activity from that same Intent and checks that its pager carries four tabs with
 * titles in a fixed order. Offline, with no active network, the same click must only show the
 * login error toast and leave the screen open.
 */
package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import androidx.viewpager.widget.PagerAdapter;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import base.wysa.db.ContentPreference;
import bot.touchkin.R;
import bot.touchkin.StartRunner;
import bot.touchkin.TestBackend;
import bot.touchkin.ui.MainActivity;
import bot.touchkin.ui.auth.LoginActivity;
import bot.touchkin.utils.layoututils.CustomViewPager;

/** Job: the older login screen signs the device in and opens the four-tab home (chat, coach, tools, sessions). */
@RunWith(RobolectricTestRunner.class)
public class LegacyLoginTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Before
    public void freshInstall() {
        Screens.freshInstall();
        // Clears the record of started activities, so nextStarted returns only what this test's
        // click opened.
        Screens.forgetStarted();
    }

    @Test
    public void loginSignsTheDeviceInAndOpensTheFourTabs() throws Exception {
        StartRunner.goOnline();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Lets 500 ms pass so the screen's startup work settles before the button is clicked.
        Screens.pass(500);
        login.findViewById(R.id.login_without_fb).performClick();

        Intent next = Screens.nextStarted();
        assertNotNull("login opened no screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("FRESH_USER", false));
        // A stored token shows that the sign-in completed on the device side; the next lines check
        // the server side.
        assertNotNull(ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.TOKEN));
        JsonObject profile = Screens.serverUser().getAsJsonObject("profile");
        assertEquals("android", profile.get("mobile_os").getAsString());

        // The home activity is built from the exact Intent the login started, so its FRESH_USER
        // extra reaches it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        CustomViewPager pager = main.findViewById(R.id.main_viewpager);
        // The pager's adapter is set after setup returns, so the count is read only once it
        // exists.
        assertTrue("the tabs were not set up", Screens.until(() -> pager.getAdapter() != null));
        PagerAdapter tabs = pager.getAdapter();
        assertEquals(4, tabs.getCount());
        List<String> titles = Screens.texts(main.findViewById(R.id.sliding_tabs));
        // The comparison is order-sensitive, so reordering the tabs breaks it even when the same
        // four titles remain.
        assertEquals(List.of("WYSA", "COACH", "TOOLS", "SESSIONS"), titles);
    }

    @Test
    public void offlineLoginSendsNothingAndSaysSo() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes the device look offline to code that checks connectivity
        // through ConnectivityManager.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.pass(500);
        login.findViewById(R.id.login_without_fb).performClick();
        Screens.pass(500);

        assertEquals(login.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
        // TextUtils.isEmpty accepts both a missing and an empty token, so either counts as nothing
        // stored.
        assertTrue(TextUtils.isEmpty(ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.TOKEN)));
        // The screen stays open, so the user can retry from it.
        assertFalse(login.isFinishing());
    }
}
