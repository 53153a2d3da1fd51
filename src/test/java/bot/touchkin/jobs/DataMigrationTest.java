/*
 * Covers the "back up or move my data" paths: starting again with a new account, backing up to an
 * email and restoring it on a fresh install, and opening these paths while a device lock is on.
 * Screens are not clicked through a live back stack. Instead, follow takes the intent the app
 * started last, checks its target class and launches it. settingsWith waits until the server's
 * subscription status lists a data row, then builds the tab screen. verifyEmail walks the
 * credential and code fragments of OtpBaseActivity, using the code sent to the typed address.
 */
package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.databinding.DataBindingUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.databinding.BaseStepsBinding;
import app.databinding.RegistrationFormBinding;
import base.wysa.db.ContentPreference;
import bot.touchkin.R;
import bot.touchkin.StartRunner;
import bot.touchkin.TestBackend;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.otp_verification.CredentialVerificationFragment;
import bot.touchkin.otp_verification.OtpBaseActivity;
import bot.touchkin.otp_verification.OtpValidationFragment;
import bot.touchkin.ui.auth.PinActivity;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.data_migration.AcknowledgementActivity;
import bot.touchkin.ui.data_migration.InformationActivity;
import bot.touchkin.ui.settings.PickerActivity;

/** Job: back up, restore or move my data — settings' data rows, the server's path cards, the email backup and its restore, the reset. */
@RunWith(RobolectricTestRunner.class)
public class DataMigrationTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // There is no per-test sign-up here, because each test signs up under its own name.
        TestBackend.ensureStarted();
    }

    @Test
    public void startingAgainFromSettingsPostsEachChoiceAndResetsToSignUp() throws Exception {
        Activity picker = backupPicker("Mover");
        Screens.clickText(picker, "Start again with a new account");

        Activity ack = follow(AcknowledgementActivity.class);
        // Choosing to start again is posted to the reset path before the acknowledgement screen
        // shows.
        assertTrue(Screens.serverUser().getAsJsonArray("postbacks").toString().contains("/data/migration/reset"));
        Screens.awaitView(ack, "I understand, remove my data", 15000);
        Screens.awaitView(ack, "Before you start again", 5000);
        Screens.awaitView(ack, "Your chats, journal and tool progress will be removed from this phone.", 5000);
        Screens.clickText(ack, "I understand, remove my data");

        // Confirming the acknowledgement leads back to the name question of sign-up.
        Intent signUp = Screens.nextStarted();
        assertNotNull(signUp);
        assertEquals(bot.touchkin.ui.onboarding.v2.ActivityAskName.class.getName(), signUp.getComponent().getClassName());
        // Both the session token and the chat token must be gone after the reset.
        assertFalse(ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.TOKEN));
        assertFalse(ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.CHAT_TOKEN));
    }

    @Test
    public void anEmailLinkedWithTheSentCodeBringsTheUserBackOnAFreshInstall() throws Exception {
        Activity picker = backupPicker("Robin");
        Screens.awaitView(picker, "Link an email to keep my data", 1000);
        Screens.clickText(picker, "Link an email to keep my data");
        // The same verifyEmail routine serves both backup and restore, told apart by the screen
        // title it waits for.
        verifyEmail((OtpBaseActivity) follow(OtpBaseActivity.class), "Back up your data", "robin@mail.example");
        Activity done = follow(InformationActivity.class);
        Screens.awaitView(done, "Your data is backed up", 15000);
        Screens.awaitView(done, "Back to the app", 5000);
        Screens.clickText(done, "Back to the app");
        Intent home = Screens.nextStarted();
        // "Back to the app" returns to the tab screen.
        assertEquals(NavigationActivity.class.getName(), home.getComponent().getClassName());

        ContentPreference.getInstance().clear(); // the new phone holds nothing of the old one
        // A new sign-up on the emptied preferences plays the part of a new phone's first user.
        Screens.signUp("Newcomer");
        // The restore row exists only once the server's status names "restore_data".
        NavigationActivity fresh = settingsWith("restore_data");
        fresh.findViewById(R.id.restore_backup).performClick();
        Activity restore = follow(InformationActivity.class);
        Screens.awaitView(restore, "Use my email", 15000);
        Screens.clickText(restore, "Use my email");
        // Restoring uses the address the backup was linked to and the code sent to it.
        verifyEmail((OtpBaseActivity) follow(OtpBaseActivity.class), "Restore your data", "robin@mail.example");
        Activity back = follow(AcknowledgementActivity.class);
        Screens.awaitView(back, "Welcome back", 15000);
        Screens.awaitView(back, "Back to the app", 5000);
        Screens.clickText(back, "Back to the app");
        follow(NavigationActivity.class);
        // The locally stored user name switches to the backed-up user's name, "Robin".
        assertTrue("the home greets the restored user", Screens.until(() ->
                "Robin".equals(ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.USER_NAME))));
        // The server holds the restored user too, not the "Newcomer" sign-up.
        assertEquals("Robin", Screens.serverUser().get("nickname").getAsString());
    }

    /** A signed-up user's Settings, "Back up or move my data": the picker with its options in. */
    private static Activity backupPicker(String nickname) {
        Screens.signUp(nickname);
        // The settings row only exists once settingsWith has seen "backup_data" in the status.
        settingsWith("backup_data").findViewById(R.id.backup).performClick();
        Activity picker = follow(PickerActivity.class);
        Screens.awaitView(picker, "Start again with a new account", 15000);
        return picker;
    }

    /** The tab screen with its settings drawer open once the server's status names the data row. */
    private static NavigationActivity settingsWith(String row) {
        // Asks for a new status rather than relying on whatever an earlier fetch left behind.
        SubscriptionManager.getInstance().fetchSubscriptionStatus();
        assertTrue(Screens.until(() -> SubscriptionManager.getSettings().containsKey(row)));
        // A fresh tab screen is built after the status arrives, so its settings see the row.
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        nav.onDataSharingChanged(true);
        // Clears the intents started while building the screen, so the next nextStarted returns
        // the one the row's click starts.
        Screens.forgetStarted();
        return nav;
    }

    /** Types the email on the credential screen, which shows its title, then the code the stand-in mailed to it. */
    private static void verifyEmail(OtpBaseActivity screen, String title, String email) throws Exception {
        // Waits until the credential fragment is showing and its email button has a click
        // listener, so the tap below reaches a ready form.
        assertTrue(Screens.until(() -> OtpVerificationTest.current(screen) instanceof CredentialVerificationFragment
                && ((RegistrationFormBinding) DataBindingUtil.getBinding(OtpVerificationTest.current(screen).requireView())).emailContainer.hasOnClickListeners()));
        Screens.awaitView(screen, title, 5000);
        RegistrationFormBinding form = DataBindingUtil.getBinding(OtpVerificationTest.current(screen).requireView());
        form.editTextEmail.setText(email);
        // Lets 1.1 s pass between typing the address and tapping.
        Screens.pass(1100);
        form.emailContainer.performClick();
        assertTrue("code screen", Screens.until(() -> OtpVerificationTest.current(screen) instanceof OtpValidationFragment));
        BaseStepsBinding code = DataBindingUtil.getBinding(OtpVerificationTest.current(screen).requireView());
        // The code typed is the one codeSentTo reports for this address, so a different address
        // would fail here.
        OtpVerificationTest.typeCode(code, OtpVerificationTest.codeSentTo(email));
        // The header layout is the control that submits the code.
        code.headerLayout.performClick();
    }

    @Test
    public void withTheDeviceLockOnThePathsOpenBehindTheLockCheck() {
        Screens.signUp("Locked");
        // Turns the device lock on before the picker opens.
        ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.SYSTEM_LOCK_ENABLE, true);
        StartRunner.goOnline();
        // Clears earlier intents so the first one seen afterwards is the lock check.
        Screens.forgetStarted();
        // Starts the picker directly with the extras the server's dynamic navigation would pass,
        // rather than through settings.
        Activity picker = Robolectric.buildActivity(PickerActivity.class, new Intent(RuntimeEnvironment.getApplication(), PickerActivity.class)
                .putExtra("type", "backup_data").putExtra("SCREEN_TYPE", "dynamic_navigation").putExtra("IS_MIGRATION", true)).setup().get();
        // The lock screen is the first thing the picker starts.
        Intent lock = Screens.nextStarted();
        assertNotNull(lock);
        assertEquals(PinActivity.class.getName(), lock.getComponent().getClassName());
        // The picker still loads its content behind the lock.
        Screens.awaitView(picker, "Manage your data", 15000);
    }

    /** Launches the screen the app started next, checking it is the expected one. */
    private static Activity follow(Class<? extends Activity> expected) {
        // A null intent means nothing was started, and the message names the screen that was
        // expected.
        Intent next = Screens.nextStarted();
        assertNotNull("started " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Launches the started intent itself, so every extra the app put on it reaches the screen.
        return Screens.launch(next);
    }
}
