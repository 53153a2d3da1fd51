/*
 * Drives the app's start screens under Robolectric. follow builds the first activity, then
 * repeatedly takes the next intent the app asked to start from waitForNext, builds that activity
 * from the intent's component class, and prints it. waitForNext advances the main looper in small
 * steps until a started intent appears or the wait runs out. print walks the decor view through
 * collectTexts. Every pull takes one intent from the application's started-activity queue.
 * goOnline has to run before a screen is built so connectivity checks see a validated network, and
 * follow calls it first.
 */
package bot.touchkin;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * The start under Robolectric: launches an activity, follows each activity that the app starts, and
 * prints each screen's class and the texts it shows.
 */
public final class StartRunner {
    /**
     * Only static helpers; the class is never instantiated.
     */
    private StartRunner() {
    }

    /** Starts {@code first} and follows the activities it starts; returns the screens in order. */
    public static List<Activity> follow(Class<? extends Activity> first, int maxScreens, long waitMillis) {
        goOnline();
        List<Activity> screens = new ArrayList<>();
        // setup() runs the whole lifecycle up to a visible, resumed activity, so the first screen
        // is shown before its texts are read and before an intent it started is looked for.
        Activity current = Robolectric.buildActivity(first).setup().get();
        screens.add(current);
        print(current);
        // maxScreens counts the first screen too: with 2, at most one intent is followed, for
        // example the splash and the screen it starts.
        while (screens.size() < maxScreens) {
            Intent next = waitForNext(waitMillis);
            // Stops on a timeout or on an intent without an explicit component, such as a chooser
            // or an implicit view intent, which has no activity class to build.
            if (next == null || next.getComponent() == null) {
                break;
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                // The started intent is passed to buildActivity, so the new screen reads the
                // extras the app put on it.
                current = Robolectric.buildActivity(cls, next).setup().get();
            } catch (ClassNotFoundException e) {
                // A component naming a class that cannot be loaded fails the run instead of ending
                // the walk quietly.
                throw new IllegalStateException(e);
            }
            screens.add(current);
            print(current);
        }
        return screens;
    }

    /** The host's network counts as validated, as a device's working network does. */
    public static void goOnline() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Both INTERNET and VALIDATED are added, so a check for either one passes on whatever
        // network getActiveNetwork reports.
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /**
     * Returns the next intent the application asked to start, or null on timeout or interrupt.
     * Each round runs tasks already due, checks the queue, moves the looper clock 100 ms ahead so
     * posted delays elapse, and sleeps 50 ms of real time for background threads to post their
     * results. A navigation posted 1500 ms ahead is reached after about 15 rounds.
     */
    static Intent waitForNext(long waitMillis) {
        long end = System.currentTimeMillis() + waitMillis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for the caller and ends the wait as a timeout
                // would.
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return null;
    }

    /**
     * Prints one block per screen: the activity's class name, then one indented line per visible,
     * non-blank text in tree order.
     */
    public static void print(Activity activity) {
        StringBuilder out = new StringBuilder("== screen: ").append(activity.getClass().getName());
        List<String> texts = new ArrayList<>();
        // Starting from the decor view includes toolbars and window decorations as well as the
        // content view.
        collectTexts(activity.getWindow().getDecorView(), texts);
        for (String t : texts) {
            out.append("\n   ").append(t);
        }
        System.out.println(out);
    }

    static void collectTexts(View view, List<String> texts) {
        // An invisible or gone view hides its whole subtree, so its children are never visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            // Whitespace-only texts are skipped and kept texts are trimmed, so "  Hi " is printed
            // as "Hi".
            if (t != null && t.toString().trim().length() > 0) {
                texts.add(t.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first, in child index order, which is the order the lines are printed.
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
