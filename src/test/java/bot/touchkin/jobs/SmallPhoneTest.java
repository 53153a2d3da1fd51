/*
 * Drives a first run on a 360 by 740 dp screen with native graphics. It goes from the splash
 * through language, name, life-challenge choice, the reminder prompt and the explainer into the
 * navigation screen, then selects every bottom tab and opens the chat. Each screen change goes
 * through next, which clears the record of started intents, touches a control with tap, waits for
 * the one intent that touch starts and launches it, so the test always holds the live activity.
 * tap first checks that the control has a size and lies wholly inside the window, so a control
 * cropped on this small screen fails instead of being clicked.
 */
package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.databinding.CoachSheetBinding;
import app.databinding.OnboardingScreenBinding;
import app.databinding.PickerBinding;
import app.databinding.RecyclerScrollBinding;
import bot.touchkin.StartRunner;
import bot.touchkin.TestBackend;
import bot.touchkin.ui.InstantSplash;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.ui.onboarding.ActivityExplainer;
import bot.touchkin.ui.onboarding.uk.AskMedicineReminder;
import bot.touchkin.ui.onboarding.v2.ActivityAskName;
import bot.touchkin.ui.onboarding.v2.ActivityBuildSpace;
import bot.touchkin.ui.onboarding.v2.ActivityLanguageSelection;

/** A phone of 360 by 740 dp: a new user goes from the start to every tab, each step a touch on a control shown whole. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class SmallPhoneTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Runs once before the class's test, so every screen below talks to a backend that is
        // already up.
        TestBackend.ensureStarted();
    }

    @Test
    public void aNewUserReachesEveryTabByTouch() throws Exception {
        // Must come before the splash is followed, so the route the splash takes starts from a
        // first-install state.
        Screens.freshInstall();
        // Follows two screens from the splash within 15 s and keeps the second (index 1); if that
        // is not the language picker, the cast fails.
        ActivityLanguageSelection language = (ActivityLanguageSelection) StartRunner.follow(InstantSplash.class, 2, 15000).get(1);
        PickerBinding picker = LanguageAndIntroTest.binding(language);
        // The header text is the control touched next, and a touch before it has a listener would
        // open nothing, so the test waits up to 30 s for one.
        assertTrue(Screens.until(() -> picker.headerText.hasOnClickListeners(), 30000));

        ActivityAskName askName = next(language, picker.headerText, ActivityAskName.class);
        // Gives the name screen 5 s of looper time before its binding is read and its field
        // touched.
        Screens.pass(5000);
        CoachSheetBinding name = LanguageAndIntroTest.binding(askName);
        // The field is touched before typing, so it too must be visible and whole on this screen.
        tap(askName, name.inputText);
        name.inputText.setText("Robin");

        ActivityBuildSpace space = next(askName, name.iconView, ActivityBuildSpace.class);
        RecyclerScrollBinding options = LanguageAndIntroTest.binding(space);
        // findViewHolderForAdapterPosition returns null until the list has bound and laid out
        // position 1, so reading it without this wait would fail on null.
        assertTrue(Screens.until(() -> options.recyclerView.findViewHolderForAdapterPosition(1) != null));
        tap(space, options.recyclerView.findViewHolderForAdapterPosition(1).itemView);
        AskMedicineReminder lock = next(space, options.footerText, AskMedicineReminder.class);
        // Reads the user as the server stored it: the touched option must be the only one sent for
        // this screen.
        assertEquals("the touched option is sent", 1, Screens.serverUser().getAsJsonObject("onboarding")
                .getAsJsonObject("lifechallenges_selection_screen").getAsJsonArray("options").size());
        // The reminder screen is left through its "Not now" button, found by its text within 15 s.
        ActivityExplainer explainer = next(lock, Screens.awaitView(lock, "Not now", 15000), ActivityExplainer.class);
        OnboardingScreenBinding explained = LanguageAndIntroTest.binding(explainer);
        // The explainer's only title child is the control touched next, so it must exist before
        // its position is measured.
        assertTrue(Screens.until(() -> explained.titleLayout.getChildCount() == 1));
        Screens.pass(600);

        // Touching that child must lead straight into the navigation screen.
        NavigationActivity nav = next(explainer, explained.titleLayout.getChildAt(0), NavigationActivity.class);
        Screens.awaitView(nav, "Start a conversation", 20000);
        // Finds the bottom bar in the navigation screen's whole view tree.
        BottomNavigationView bar = Screens.bottomBar(nav.getWindow().getDecorView());
        Menu tabs = bar.getMenu();
        // Touches the tabs from last to first, ending on the first. After each touch, that item
        // must be the selected one; the assertion message is the tab's title, so a failing tab is
        // named.
        for (int i = tabs.size() - 1; i >= 0; i--) {
            tap(nav, bar.findViewById(tabs.getItem(i).getItemId()));
            Screens.pass(1000);
            assertEquals(tabs.getItem(i).getTitle().toString(), tabs.getItem(i).getItemId(), bar.getSelectedItemId());
        }
        // After the tab loop the first tab is shown again, and its "Start a conversation" control
        // must open the chat.
        next(nav, Screens.find(nav.getWindow().getDecorView(), "Start a conversation"), WysaChatActivity.class);
    }

    /** Touches a control's middle, as a finger does, and returns the screen that the touch opens. */
    private static <A extends Activity> A next(Activity from, View control, Class<A> opens) {
        // Clears earlier started intents, so nextStarted can only return the one this touch
        // causes.
        Screens.forgetStarted();
        tap(from, control);
        // Waits up to 30 s and yields null when nothing was started, which the next assertion
        // reports with the source screen's name.
        Intent next = Screens.nextStarted(30000);
        assertNotNull(from.getClass().getSimpleName() + ": the touch opened nothing", next);
        // Compares the started component's class name with the expected screen, so a touch opening
        // the wrong screen fails here rather than at a later cast.
        assertEquals(opens.getName(), next.getComponent().getClassName());
        // Returns the launched activity typed as A, so callers read its bindings directly.
        return Screens.launch(next);
    }

    /** A touch in the middle of a control, which must have a size and lie whole inside the window. */
    private static void tap(Activity a, View control) {
        // Runs pending main-looper work first, so layout is current and the size and location read
        // below are measured.
        ShadowLooper.idleMainLooper();
        View window = a.getWindow().getDecorView();
        int[] at = new int[2];
        // Fills at with the control's left and top in window coordinates, the same frame the
        // window's own size is in.
        control.getLocationInWindow(at);
        String what = a.getClass().getSimpleName() + ": " + control;
        // A control of zero width or height has not been laid out or is hidden, and a touch at its
        // middle could land on something else.
        assertTrue(what + " has no size", control.getWidth() > 0 && control.getHeight() > 0);
        // All four edges must lie inside the window: a button at x=40, width 300 stays in a
        // 360-px-wide window (40+300=340), but one at x=80 would end at 380 and fail.
        assertTrue(what + " lies off the screen", at[0] >= 0 && at[1] >= 0
                && at[0] + control.getWidth() <= window.getWidth() && at[1] + control.getHeight() <= window.getHeight());
        // The touch point is the control's centre, e.g. a 320 by 40 control at (20, 700) is
        // touched at (180, 720).
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up share one downTime and the up comes 50 ms later, a short press that views
        // read as a click rather than a long press.
        a.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the work the touch posted, such as the click handler and the intent it starts,
        // before returning.
        ShadowLooper.idleMainLooper();
    }
}
