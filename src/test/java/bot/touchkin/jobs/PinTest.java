package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import bot.touchkin.R;
import bot.touchkin.TestBackend;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.ui.ApplicationPinScreen;
import bot.touchkin.ui.ForgetPassword;
import bot.touchkin.ui.notification_pack.NotificationActivity;
import bot.touchkin.utils.AppUtils;

/** Job: protect the app with a PIN (create and confirm it, answer security questions, auto-lock, reset). */
@RunWith(RobolectricTestRunner.class)
public class PinTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Test
    public void aPinWithQuestionsLocksTheAppAfterTimeAwayAndTheAnswersResetIt() throws Exception {
        Screens.signUp("Sam");
        // the settings' PIN row: startActivityForResult(new Intent(.., ApplicationPinScreen.class), 1302)
        ActivityController<ApplicationPinScreen> createScreen = Robolectric.buildActivity(ApplicationPinScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), ApplicationPinScreen.class)).setup();
        ApplicationPinScreen create = createScreen.get();
        enter(create, "2580");
        enter(create, "2580");
        ShadowActivity.IntentForResult questions = Shadows.shadowOf(create).getNextStartedActivityForResult();
        assertEquals(ForgetPassword.class.getName(), questions.intent.getComponent().getClassName());

        ActivityController<ForgetPassword> setupScreen = Robolectric.buildActivity(ForgetPassword.class, questions.intent).setup();
        ForgetPassword setup = setupScreen.get();
        Screens.clickText(setup, "What city were you born in?");
        Screens.clickText(setup, "What was the name of your first pet?");
        Screens.clickText(setup, "In what city or town was your first job?");
        setup.findViewById(R.id.forget_pin_next_button).performClick();
        answer(setup, "Porto", "Lyon", "Rex");
        setup.findViewById(R.id.forget_pin_next_button).performClick();
        assertEquals("2580", AppUtils.getLockPin());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(setup).getResultCode());
        setupScreen.pause().stop().destroy();
        createScreen.pause().stop().destroy();

        // away longer than the lock time (120 s): back in the app, the PIN screen asks
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        ActivityController<NotificationActivity> home = Robolectric.buildActivity(NotificationActivity.class).setup();
        Screens.forgetStarted();
        // the process's ON_STOP and ON_START, as ProcessLifecycleOwner hands them to the application;
        // the time away is read from the wall clock, so the background start is set 150 s back
        ChatApplication process = (ChatApplication) RuntimeEnvironment.getApplication();
        registerLikeAFreshProcess(process);
        home.pause().stop();
        Screens.pass(1000);
        process.onAppBackgrounded();
        java.lang.reflect.Field away = ChatApplication.class.getDeclaredField("backgroundTimestamp");
        away.setAccessible(true);
        away.setLong(process, away.getLong(process) - 150_000);
        home.start();
        process.onAppForegrounded();
        home.resume();
        ShadowActivity.IntentForResult lock = Shadows.shadowOf(home.get()).getNextStartedActivityForResult();
        assertEquals(ApplicationPinScreen.class.getName(), lock.intent.getComponent().getClassName());
        assertEquals("CHECK", lock.intent.getStringExtra("REQUEST"));

        ApplicationPinScreen check = Screens.open(ApplicationPinScreen.class, lock.intent);
        enter(check, "1111");
        assertFalse(check.isFinishing());
        assertEquals("Incorrect PIN", ShadowToast.getTextOfLatestToast());
        enter(check, "2580");
        assertTrue(check.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(check).getResultCode());

        // forgotten: the security answers remove the PIN
        ApplicationPinScreen again = Screens.open(ApplicationPinScreen.class, lock.intent);
        again.findViewById(R.id.forgot_password).performClick();
        ForgetPassword reset = Screens.open(ForgetPassword.class, Shadows.shadowOf(again).getNextStartedActivity());
        assertEquals("In what city or town was your first job?",
                ((android.widget.TextView) reset.findViewById(R.id.ap_question1)).getText().toString());
        answer(reset, "Porto", "Lyon", "Max");
        reset.findViewById(R.id.forget_pin_next_button).performClick();
        assertEquals("Invalid answer", ShadowToast.getTextOfLatestToast());
        assertEquals("2580", AppUtils.getLockPin());
        answer(reset, "Porto", "Lyon", "Rex");
        reset.findViewById(R.id.forget_pin_next_button).performClick();
        assertFalse(AppUtils.hasLockPin());
    }

    @Test
    public void aConfirmationThatDiffersIsRefused() {
        ApplicationPinScreen create = Screens.open(ApplicationPinScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), ApplicationPinScreen.class));
        enter(create, "1234");
        enter(create, "4321");
        assertEquals("Pins do not match", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Shadows.shadowOf(create).getNextStartedActivityForResult());
    }

    /**
     * In a fresh process lateBind registers the application's activity callbacks. In this JVM an earlier test's Glide
     * request makes Glide refuse lateBind's ViewTarget.setTagId call, so lateBind stops before that registration.
     */
    private static void registerLikeAFreshProcess(ChatApplication process) throws Exception {
        java.lang.reflect.Field callbacks = android.app.Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        callbacks.setAccessible(true);
        if (!((java.util.List<?>) callbacks.get(process)).contains(process)) {
            process.registerActivityLifecycleCallbacks(process);
        }
    }

    /** Taps the digits on the keypad, then the check mark. */
    private static void enter(Activity screen, String pin) {
        for (char c : pin.toCharArray()) {
            Screens.clickText(screen, String.valueOf(c));
        }
        screen.findViewById(R.id.pin_submit_check).performClick();
    }

    private static void answer(Activity screen, String... answers) {
        int[] ids = {R.id.ap_sq_1_answer, R.id.ap_sq_2_answer, R.id.ap_sq_3_answer};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) screen.findViewById(ids[i])).setText(answers[i]);
        }
    }
}
