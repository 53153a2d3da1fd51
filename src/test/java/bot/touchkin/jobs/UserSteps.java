package bot.touchkin.jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import auth.session.SignUpManager;
import base.wysa.db.ContentPreference;
import bot.touchkin.StartRunner;
import bot.touchkin.model.UserModel;

/** A signed-up user driving the app's screens: sign-up through the app's SignUpManager, bounded waits. */
final class UserSteps {
    private UserSteps() {
    }

    /** Signs up as the app does, so the stand-in holds a user and the preferences hold its tokens. */
    static void signUp() {
        StartRunner.goOnline();
        Screens.freshInstall();
        UserModel[] result = new UserModel[1];
        boolean[] done = new boolean[1];
        SignUpManager manager = new SignUpManager();
        manager.signUp("Sam", null, user -> {
            result[0] = user;
            done[0] = true;
        }, RuntimeEnvironment.getApplication(), null);
        assertTrue("sign-up answered", idleUntil(() -> done[0], 15000));
        assertNotNull("sign-up succeeded", result[0]);
        assertTrue(ContentPreference.getInstance().hasKey(ContentPreference.PreferenceKey.TOKEN));
    }

    /** Runs the main looper until the condition holds or the time is up. */
    static boolean idleUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return true;
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    static <T> T await(Supplier<T> value, long millis) {
        Object[] box = new Object[1];
        idleUntil(() -> (box[0] = value.get()) != null, millis);
        @SuppressWarnings("unchecked") T t = (T) box[0];
        return t;
    }

    /** The next activity the app started (bounded wait). */
    static Intent nextStarted(long millis) {
        return await(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), millis);
    }

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <A extends Activity> A launch(Intent intent) {
        // Frames run only as the clock moves: ToolsActivity's app-bar listener relayouts on every layout.
        ShadowChoreographer.setPaused(true);
        try {
            Class<A> cls = (Class<A>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shown view whose text or content description is {@code label}, or null. */
    static View find(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (label.contentEquals(view.getContentDescription() == null ? "" : view.getContentDescription())) return view;
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View awaitView(Activity activity, String label, long millis) {
        View v = await(() -> find(activity.getWindow().getDecorView(), label), millis);
        assertNotNull("shown: " + label + " in " + texts(activity.getWindow().getDecorView()), v);
        return v;
    }

    static java.util.List<String> texts(View view) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }
}
