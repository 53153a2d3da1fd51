package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import base.wysa.db.ContentPreference;
import bot.touchkin.R;
import bot.touchkin.StartRunner;
import bot.touchkin.TestBackend;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.ui.auth.PinActivity;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.data_migration.AcknowledgementActivity;
import bot.touchkin.ui.settings.PickerActivity;

/** Job: back up, restore or move my data — settings' data row, the server's path cards, the acknowledgement, the reset. */
@RunWith(RobolectricTestRunner.class)
public class DataMigrationTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Test
    public void startingAgainFromSettingsPostsEachChoiceAndResetsToSignUp() throws Exception {
        Screens.signUp("Mover");
        SubscriptionManager.getInstance().fetchSubscriptionStatus();
        assertTrue(Screens.until(() -> SubscriptionManager.getSettings().containsKey("backup_data")));
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        nav.onDataSharingChanged(true);
        Screens.forgetStarted();
        nav.findViewById(R.id.backup).performClick();

        Activity picker = follow(PickerActivity.class);
        Screens.awaitView(picker, "Start again with a new account", 15000);
        Screens.clickText(picker, "Start again with a new account");

        Activity ack = follow(AcknowledgementActivity.class);
        assertTrue(Screens.serverUser().getAsJsonArray("postbacks").toString().contains("/data/migration/reset"));
        Screens.awaitView(ack, "I understand, remove my data", 15000);
        Screens.clickText(ack, "I understand, remove my data");

        Intent signUp = Screens.nextStarted();
        assertNotNull(signUp);
        assertEquals(bot.touchkin.ui.onboarding.v2.ActivityAskName.class.getName(), signUp.getComponent().getClassName());
        assertFalse(ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.TOKEN));
        assertFalse(ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.CHAT_TOKEN));
    }

    @Test
    public void withTheDeviceLockOnThePathsOpenBehindTheLockCheck() {
        Screens.signUp("Locked");
        ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.SYSTEM_LOCK_ENABLE, true);
        StartRunner.goOnline();
        Screens.forgetStarted();
        Activity picker = Robolectric.buildActivity(PickerActivity.class, new Intent(RuntimeEnvironment.getApplication(), PickerActivity.class)
                .putExtra("type", "backup_data").putExtra("SCREEN_TYPE", "dynamic_navigation").putExtra("IS_MIGRATION", true)).setup().get();
        Intent lock = Screens.nextStarted();
        assertNotNull(lock);
        assertEquals(PinActivity.class.getName(), lock.getComponent().getClassName());
        Screens.awaitView(picker, "Manage your data", 15000);
    }

    /** Launches the screen the app started next, checking it is the expected one. */
    private static Activity follow(Class<? extends Activity> expected) {
        Intent next = Screens.nextStarted();
        assertNotNull("started " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Screens.launch(next);
    }
}
