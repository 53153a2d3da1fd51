/*
 * Follows the app-lock PIN from creation to use: a PIN is created and confirmed on
 * ApplicationPinScreen, three questions are picked and answered on ForgetPassword, and the tests
 * check that coming back after a long absence asks for the PIN and a short one does not.
 * Robolectric does not pass activity results back by itself, so the first test hands each screen's
 * result to its caller in turn. Time away is simulated by calling the application's background and
 * foreground hooks directly and rewinding its private backgroundTimestamp field by reflection. The
 * helpers find keys and questions by their shown text and fields by id.
 */
package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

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

import app.databinding.CoachSheetBinding;
import bot.touchkin.R;
import bot.touchkin.StartRunner;
import bot.touchkin.TestBackend;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.ui.ApplicationPinScreen;
import bot.touchkin.ui.ForgetPassword;
import bot.touchkin.ui.onboarding.ActivityExplainer;
import bot.touchkin.ui.onboarding.uk.AskMedicineReminder;
import bot.touchkin.ui.onboarding.v2.ActivityAskName;
import bot.touchkin.ui.onboarding.v2.ActivityBuildSpace;
import bot.touchkin.utils.AppUtils;

/**
 * Job: protect the app with a PIN (created from the onboarding's app lock card: create and confirm it, answer security
 * questions; auto-lock, reset).
 */
@RunWith(RobolectricTestRunner.class)
public class PinTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Test
    public void aPinSetFromTheOnboardingCardLocksTheAppAfterTimeAwayAndTheAnswersResetIt() throws Exception {
        // appLockCard returns with the recorded starts cleared, so the next nextStarted is the one
        // this click causes.
        AskMedicineReminder card = appLockCard("Sam");
        Screens.clickText(card, "Set an app PIN");
        Intent createIntent = Screens.nextStarted();
        assertEquals(ApplicationPinScreen.class.getName(), createIntent.getComponent().getClassName());
        ActivityController<ApplicationPinScreen> createScreen = Robolectric.buildActivity(ApplicationPinScreen.class, createIntent).setup();
        ApplicationPinScreen create = createScreen.get();
        // The first entry creates the PIN and the second confirms it; a match starts
        // ForgetPassword for a result instead of finishing.
        enter(create, "2580");
        enter(create, "2580");
        ShadowActivity.IntentForResult questions = Shadows.shadowOf(create).getNextStartedActivityForResult();
        assertEquals(ForgetPassword.class.getName(), questions.intent.getComponent().getClassName());

        ActivityController<ForgetPassword> setupScreen = Robolectric.buildActivity(ForgetPassword.class, questions.intent).setup();
        ForgetPassword setup = setupScreen.get();
        chooseAndAnswerQuestions(setup);
        // The PIN is stored only once the questions are answered, and ForgetPassword then reports
        // RESULT_OK.
        assertEquals("2580", AppUtils.getLockPin());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(setup).getResultCode());
        // each screen hands its result back: the card's choice is posted and the onboarding goes on
        Screens.forgetStarted();
        // Results go back in reverse order of the starts: ForgetPassword's to the create screen,
        // then the create screen's to the card, which is what posts the card's choice and moves
        // the onboarding on.
        Shadows.shadowOf(create).receiveResult(questions.intent, Activity.RESULT_OK, Shadows.shadowOf(setup).getResultIntent());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(create).getResultCode());
        Shadows.shadowOf(card).receiveResult(createIntent, Activity.RESULT_OK, Shadows.shadowOf(create).getResultIntent());
        // Both finished screens are torn down, so they are not left running while the home screen
        // is driven.
        setupScreen.pause().stop().destroy();
        createScreen.pause().stop().destroy();
        Intent toExplainer = Screens.nextStarted();
        assertEquals(ActivityExplainer.class.getName(), toExplainer.getComponent().getClassName());
        // The server saved the card's answer under onboarding.app_lock.userResponse with ctaId
        // app_lock.
        assertEquals("app_lock", Screens.serverUser().getAsJsonObject("onboarding").getAsJsonObject("app_lock")
                .getAsJsonObject("userResponse").get("ctaId").getAsString());

        // away longer than the lock time (120 s): back in the app, the PIN screen asks
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        ActivityController<ActivityExplainer> home = Robolectric.buildActivity(ActivityExplainer.class, toExplainer).setup();
        Screens.forgetStarted();
        // the process's ON_STOP and ON_START, as ProcessLifecycleOwner hands them to the application;
        // the time away is read from the wall clock, so the background start is set 150 s back
        ChatApplication process = (ChatApplication) RuntimeEnvironment.getApplication();
        registerLikeAFreshProcess(process);
        // The activity stops before the process reports background, the order
        // ProcessLifecycleOwner follows: it reports the process stopped only after its last
        // activity has stopped.
        home.pause().stop();
        Screens.pass(1000);
        process.onAppBackgrounded();
        java.lang.reflect.Field away = ChatApplication.class.getDeclaredField("backgroundTimestamp");
        away.setAccessible(true);
        // Subtracting 150000 ms puts the time away at 150 s, over the 120 s lock time; the
        // short-absence test subtracts 60000 ms and stays under it.
        away.setLong(process, away.getLong(process) - 150_000);
        // Start, foreground, then resume: the foreground hook runs between the activity's start
        // and resume, and the lock check is expected to start ApplicationPinScreen for a result
        // from home.
        home.start();
        process.onAppForegrounded();
        home.resume();
        ShadowActivity.IntentForResult lock = Shadows.shadowOf(home.get()).getNextStartedActivityForResult();
        assertEquals(ApplicationPinScreen.class.getName(), lock.intent.getComponent().getClassName());
        // REQUEST set to CHECK marks this PIN screen as asking for the existing PIN rather than
        // creating one.
        assertEquals("CHECK", lock.intent.getStringExtra("REQUEST"));

        ApplicationPinScreen check = Screens.open(ApplicationPinScreen.class, lock.intent);
        // A wrong PIN only toasts and leaves the screen open; the right one finishes it with
        // RESULT_OK.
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
        // The reset screen's first question is the one picked third during setup.
        assertEquals("In what city or town was your first job?",
                ((android.widget.TextView) reset.findViewById(R.id.ap_question1)).getText().toString());
        // Only the third answer differs from the Rex given at setup; that one mismatch gets
        // Invalid answer and the PIN stays.
        answer(reset, "Porto", "Lyon", "Max");
        reset.findViewById(R.id.forget_pin_next_button).performClick();
        assertEquals("Invalid answer", ShadowToast.getTextOfLatestToast());
        assertEquals("2580", AppUtils.getLockPin());
        answer(reset, "Porto", "Lyon", "Rex");
        reset.findViewById(R.id.forget_pin_next_button).performClick();
        // With all three answers matching, the PIN is removed rather than replaced.
        assertFalse(AppUtils.hasLockPin());
    }

    @Test
    public void aConfirmationThatDiffersIsRefused() {
        // An intent with no extras opens the PIN screen in create mode, as the two entries below
        // show.
        ApplicationPinScreen create = Screens.open(ApplicationPinScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), ApplicationPinScreen.class));
        enter(create, "1234");
        enter(create, "4321");
        assertEquals("Pins do not match", ShadowToast.getTextOfLatestToast());
        // A mismatched confirmation toasts and starts no question screen.
        assertEquals(null, Shadows.shadowOf(create).getNextStartedActivityForResult());
    }

    @Test
    public void aShortTimeAwayDoesNotAskForThePinAgain() throws Exception {
        // This test skips the onboarding, so it resets the install itself instead of through
        // appLockCard.
        Screens.freshInstall();
        ApplicationPinScreen create = Screens.open(ApplicationPinScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), ApplicationPinScreen.class));
        enter(create, "2580");
        enter(create, "2580");
        ForgetPassword setup = Screens.open(ForgetPassword.class, Shadows.shadowOf(create).getNextStartedActivityForResult().intent);
        chooseAndAnswerQuestions(setup);
        assertEquals("2580", AppUtils.getLockPin());

        // a fresh process reads the lock time before any screen sets remote config's defaults, as lateBind does
        ChatApplication process = (ChatApplication) RuntimeEnvironment.getApplication();
        // Dropping the cached FirebaseRemoteConfig makes the private initRemoteConfig, reached by
        // reflection, work on a new instance with no defaults set by screens opened earlier.
        Screens.forgetInstances(FirebaseRemoteConfig.class);
        java.lang.reflect.Method readConfig = ChatApplication.class.getDeclaredMethod("initRemoteConfig");
        readConfig.setAccessible(true);
        readConfig.invoke(process);
        registerLikeAFreshProcess(process);

        // away 60 s, under the 120 s lock time: back in the app, no PIN screen
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        ActivityController<ActivityExplainer> home = Robolectric.buildActivity(ActivityExplainer.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityExplainer.class)).setup();
        home.pause().stop();
        process.onAppBackgrounded();
        java.lang.reflect.Field away = ChatApplication.class.getDeclaredField("backgroundTimestamp");
        away.setAccessible(true);
        // Rewinding by 60000 ms gives 60 s away, under the 120 s lock time.
        away.setLong(process, away.getLong(process) - 60_000);
        home.start();
        process.onAppForegrounded();
        home.resume();
        // No activity started for a result from home means the lock screen was not asked for.
        assertNull(Shadows.shadowOf(home.get()).getNextStartedActivityForResult());
    }

    /** A new user's onboarding from the name screen, the life challenges skipped, to the app lock card. */
    private static AskMedicineReminder appLockCard(String nickname) {
        // Starts from a fresh, online install so the name screen begins a new user's onboarding.
        Screens.freshInstall();
        StartRunner.goOnline();
        ActivityAskName askName = Screens.open(ActivityAskName.class, new Intent(RuntimeEnvironment.getApplication(), ActivityAskName.class));
        // Lets the name screen finish loading before its input is filled; the awaitView calls
        // below likewise allow up to 15 s for server-driven texts.
        Screens.pass(5000);
        CoachSheetBinding nameScreen = LanguageAndIntroTest.binding(askName);
        nameScreen.inputText.setText(nickname);
        nameScreen.iconView.performClick();
        ActivityBuildSpace buildSpace = Screens.open(ActivityBuildSpace.class, Screens.nextStarted());
        Screens.awaitView(buildSpace, "Skip for now", 15000);
        // Clearing before each click makes nextStarted return the intent that click causes, not
        // one left from opening the screen.
        Screens.forgetStarted();
        Screens.clickText(buildSpace, "Skip for now");
        Intent toCard = Screens.nextStarted();
        assertEquals(AskMedicineReminder.class.getName(), toCard.getComponent().getClassName());
        AskMedicineReminder card = Screens.open(AskMedicineReminder.class, toCard);
        Screens.awaitView(card, "Set an app PIN", 15000);
        // Cleared again so the caller's nextStarted returns the PIN screen's start.
        Screens.forgetStarted();
        return card;
    }

    /**
     * In a fresh process lateBind registers the application's activity callbacks. In this JVM an earlier test's Glide
     * request makes Glide refuse lateBind's ViewTarget.setTagId call, so lateBind stops before that registration.
     */
    private static void registerLikeAFreshProcess(ChatApplication process) throws Exception {
        java.lang.reflect.Field callbacks = android.app.Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        callbacks.setAccessible(true);
        // Registers the application as its own lifecycle callback only when Application's private
        // callback list lacks it, so a process where lateBind did register gets no duplicate.
        if (!((java.util.List<?>) callbacks.get(process)).contains(process)) {
            process.registerActivityLifecycleCallbacks(process);
        }
    }

    /** Taps the digits on the keypad, then the check mark. */
    private static void enter(Activity screen, String pin) {
        // Each digit is clicked by the keypad key showing it, so the PIN must be digits only; its
        // length is not fixed here.
        for (char c : pin.toCharArray()) {
            Screens.clickText(screen, String.valueOf(c));
        }
        screen.findViewById(R.id.pin_submit_check).performClick();
    }

    /** Picks three security questions, then answers them. */
    private static void chooseAndAnswerQuestions(Activity setup) {
        // Questions are picked by their text; the first next button confirms the choice and the
        // second submits the answers, which the reset in the first test must match.
        Screens.clickText(setup, "What city were you born in?");
        Screens.clickText(setup, "What was the name of your first pet?");
        Screens.clickText(setup, "In what city or town was your first job?");
        setup.findViewById(R.id.forget_pin_next_button).performClick();
        answer(setup, "Porto", "Lyon", "Rex");
        setup.findViewById(R.id.forget_pin_next_button).performClick();
    }

    private static void answer(Activity screen, String... answers) {
        // Fills the three answer fields in order; fewer than three answers throws, and extra ones
        // are ignored.
        int[] ids = {R.id.ap_sq_1_answer, R.id.ap_sq_2_answer, R.id.ap_sq_3_answer};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) screen.findViewById(ids[i])).setText(answers[i]);
        }
    }
}
