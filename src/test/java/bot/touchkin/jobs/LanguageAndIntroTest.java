/*
 * Drives the first onboarding screens under Robolectric against the shared test backend: the
 * language picker, the intro slide pager and the hand-off to the name screen. Each test starts
 * from a fresh install and opens a screen with an explicit Intent. It reaches the screen's views
 * through the data-binding object of the content root. Navigation is checked by following the
 * Intent the screen started and opening that activity by hand. The binding helper is static and
 * package-visible, so the other onboarding tests in this package reuse it.
 */
package bot.touchkin.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.databinding.CoachSheetBinding;
import app.databinding.PickerBinding;
import app.databinding.ScrollTabsBaseBinding;
import base.wysa.db.ContentPreference;
import bot.touchkin.StartRunner;
import bot.touchkin.TestBackend;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.ui.onboarding.ContextActivity;
import bot.touchkin.ui.onboarding.v2.ActivityAskName;
import bot.touchkin.ui.onboarding.v2.ActivityLanguageSelection;

/** Job: a new user chooses the app's language and sees the intro slides, then the nickname screen. */
@RunWith(RobolectricTestRunner.class)
public class LanguageAndIntroTest {

    /**
     * Runs once before any test in the class, so every test talks to the same backend.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Before
    public void freshInstall() {
        // Every test starts from a fresh install, so a language saved by one test cannot carry
        // over into the next.
        Screens.freshInstall();
    }

    static <T extends ViewDataBinding> T binding(Activity a) {
        // Takes the first child of the content frame, which is the root that setContentView
        // inflated, and asks DataBindingUtil for its binding. The result is an unchecked generic,
        // so the caller's declared binding type must match the screen's layout or a
        // ClassCastException surfaces at the assignment. A root not inflated through data binding
        // gives null.
        return DataBindingUtil.getBinding(((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void chosenLanguageIsStoredAndTheNextScreenSpeaksIt() {
        StartRunner.goOnline();
        ActivityLanguageSelection screen = Screens.open(ActivityLanguageSelection.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityLanguageSelection.class).putExtra("on_boarding", true));
        PickerBinding b = binding(screen);
        // The header acts as the continue button; waiting until it has a click listener makes sure
        // the click further down reaches a wired button.
        assertTrue("continue button shown", Screens.until(() -> b.headerText.hasOnClickListeners()));
        assertArrayEquals(new String[]{"English", "Español", "हिन्दी"}, b.valuePicker.getDisplayedValues());

        // Setting the value from code does not notify listeners, so the next line calls the
        // registered change listener itself, with old value 1 and new value 2. Index 2 is the
        // third displayed entry, whose stored code is checked below as "hi".
        b.valuePicker.setValue(2);
        Shadows.shadowOf(b.valuePicker).getOnValueChangeListener().onValueChange(b.valuePicker, 1, 2);
        b.headerText.performClick();

        Intent next = Screens.nextStarted();
        assertNotNull(next);
        assertEquals(ActivityAskName.class.getName(), next.getComponent().getClassName());
        assertEquals("hi", ContentPreference.getInstance().getStringNamed("SELECTED_LANGUAGE"));
        // Translations for the chosen language arrive after the choice, so the test waits for the
        // description_ask_name string to match before it opens the name screen.
        assertTrue("Hindi texts stored", Screens.until(() -> "मैं आपको क्या कहूँ?".equals(
                TranslationManager.getTranslation(screen, "description_ask_name", 0))));

        ActivityAskName askName = Screens.open(ActivityAskName.class, next);
        CoachSheetBinding nameScreen = binding(askName);
        // Lets 1600 ms of delayed work run before the title and hint are read.
        Screens.pass(1600);
        assertEquals("मैं आपको क्या कहूँ?", nameScreen.titleText.getText().toString());
        assertEquals("आपका उपनाम", nameScreen.inputText.getHint().toString());
    }

    @Test
    public void introSlidesAdvanceAndLeadToTheNicknameScreen() {
        StartRunner.goOnline();
        ContextActivity screen = Screens.open(ContextActivity.class, new Intent(RuntimeEnvironment.getApplication(), ContextActivity.class));
        ScrollTabsBaseBinding b = binding(screen);
        // The adapter and the button's listener are both set after the screen loads, so the test
        // waits for both before it reads either.
        assertTrue("slides shown", Screens.until(() -> b.pager.getAdapter() != null && b.titleView.hasOnClickListeners()));
        assertEquals(3, b.pager.getAdapter().getItemCount());
        assertEquals("Get started", b.titleView.getText().toString());
        int first = b.pager.getCurrentItem();
        // After 5.1 s the pager must have moved on by exactly one slide. With three slides the
        // index wraps: starting at 2, the expected index is (2 + 1) % 3 = 0.
        Screens.pass(5100);
        assertEquals((first + 1) % 3, b.pager.getCurrentItem());

        b.titleView.performClick();
        Intent next = Screens.nextStarted();
        assertNotNull(next);
        assertEquals(ActivityAskName.class.getName(), next.getComponent().getClassName());
    }
}
