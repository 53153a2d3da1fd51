package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;


import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import base.wysa.db.ContentPreference;
import bot.touchkin.R;
import bot.touchkin.StartRunner;
import bot.touchkin.TestBackend;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.ui.ApplicationPinScreen;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.settings.PickerActivity;
import bot.touchkin.utils.AppUtils;

/** Job: manage settings and privacy — the drawer's theme switch, the opt-out rows, reset data and the language list. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    /**
     * A new process's day/night registry: AppCompat keeps every activity it created (earlier tests' screens too) and
     * recreates them all when the mode changes.
     */
    @Before
    public void freshProcess() throws ReflectiveOperationException {
        java.lang.reflect.Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        java.lang.reflect.Field lock = AppCompatDelegate.class.getDeclaredField("sActivityDelegatesLock");
        delegates.setAccessible(true);
        lock.setAccessible(true);
        synchronized (lock.get(null)) {
            ((java.util.Collection<?>) delegates.get(null)).clear();
        }
    }

    @After
    public void dayMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Test
    public void themeIsKeptOptOutsAreStoredAndResetReturnsToTheNewUserRoute() throws Exception {
        Screens.signUp("Sam");
        SubscriptionManager.getInstance().fetchSubscriptionStatus();
        assertTrue("subscription status", Screens.until(SubscriptionManager::isOptGenAI));

        NavigationActivity nav = openDrawer();
        nav.findViewById(R.id.theme).performClick();
        Intent restarted = Screens.nextStarted();
        assertNotNull(restarted);
        assertEquals(NavigationActivity.class.getName(), restarted.getComponent().getClassName());
        assertTrue(nav.isFinishing());
        assertFalse(ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.IS_DAY));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        NavigationActivity again = openDrawer();
        assertTrue(((Switch) again.findViewById(R.id.theme)).isChecked());

        again.findViewById(R.id.rl_custom_theme).performClick();
        positive();
        assertTrue(Screens.until(() -> !((Switch) again.findViewById(R.id.switch_mode_gen_ai)).isChecked()));
        assertFalse(Screens.serverUser().getAsJsonObject("consent").get("genai").getAsBoolean());
        assertTrue("kept in the subscription status", Screens.until(() -> !SubscriptionManager.isOptGenAI()));

        Screens.pass(1100);
        again.findViewById(R.id.data_sharing).performClick();
        positive();
        assertTrue(Screens.until(() -> !ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.DATA_SHARING)));
        assertFalse(Screens.serverUser().getAsJsonObject("consent").get("data_sharing").getAsBoolean());
        assertEquals(again.getString(R.string.authorize_data_sharing), ((TextView) again.findViewById(R.id.stop_data_sharing)).getText().toString());

        Screens.pass(1100);
        again.findViewById(R.id.ll_reset).performClick();
        positive();
        assertTrue("reset finishes the screen", Screens.until(again::isFinishing));
        // InstantSplash routes a launch without these tokens to the new-user screens (StartTest).
        assertFalse(ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.TOKEN));
        assertFalse(ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.CHAT_TOKEN));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void resetWithAnAppPinAsksForThePinFirst() {
        Screens.signUp("Sam");
        AppUtils.setLockPin("1234");
        NavigationActivity nav = openDrawer();
        nav.findViewById(R.id.ll_reset).performClick();
        Intent pin = Screens.nextStarted();
        assertNotNull(pin);
        assertEquals(ApplicationPinScreen.class.getName(), pin.getComponent().getClassName());
        assertEquals("CHECK_REMOVE", pin.getStringExtra("REQUEST"));
        assertTrue(ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.TOKEN));
    }

    @Test
    public void removePinAsksForThePinAndRemovesIt() {
        Screens.signUp("Sam");
        AppUtils.setLockPin("1234");
        NavigationActivity nav = openDrawer();
        nav.findViewById(R.id.set_app_lock_container).performClick();
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(nav).getNextStartedActivityForResult();
        assertEquals("CHECK_REMOVE", asked.intent.getStringExtra("REQUEST"));
        ApplicationPinScreen pin = Screens.open(ApplicationPinScreen.class, asked.intent);
        for (char digit : "1234".toCharArray()) Screens.clickText(pin, String.valueOf(digit));
        pin.findViewById(R.id.pin_submit_check).performClick();
        assertTrue(pin.isFinishing());
        Shadows.shadowOf(nav).receiveResult(asked.intent, Shadows.shadowOf(pin).getResultCode(), Shadows.shadowOf(pin).getResultIntent());
        assertFalse(AppUtils.hasLockPin());
    }

    @Test
    public void languageRowListsEveryLanguageAtOnce() throws Exception {
        Screens.signUp("Sam");
        NavigationActivity nav = openDrawer();
        nav.findViewById(R.id.change_language_container).performClick();
        Intent picker = Screens.nextStarted();
        assertNotNull(picker);
        assertEquals(PickerActivity.class.getName(), picker.getComponent().getClassName());
        Activity languages = Screens.launch(picker);
        for (String language : new String[]{"English", "Español", "हिन्दी"}) {
            Screens.awaitView(languages, language, 15000);
        }
        Screens.clickText(languages, "Español");
        positive();
        Intent restart = Screens.nextStarted();
        assertNotNull("the app restarts in the chosen language", restart);
        assertEquals(bot.touchkin.ui.InstantSplash.class.getName(), restart.getComponent().getClassName());
        assertEquals("es", Screens.serverUser().get("language").getAsString());
    }

    /** The tab screen with its settings drawer open, as a tab's profile button opens it. */
    private static NavigationActivity openDrawer() {
        StartRunner.goOnline();
        Screens.forgetStarted();
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        nav.onDataSharingChanged(true);
        Screens.pass(1100);
        return nav;
    }

    /** Taps the positive button of the dialog on top. */
    private static void positive() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is shown", d);
        if (d instanceof AlertDialog) {
            ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        Screens.pass(200);
    }
}
