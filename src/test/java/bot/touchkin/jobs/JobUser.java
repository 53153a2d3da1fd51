package bot.touchkin.jobs;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import auth.session.SignUpManager;
import base.wysa.db.ContentPreference;
import bot.touchkin.StartRunner;
import bot.touchkin.model.UserModel;

/** A user signed up through the app's own SignUpManager against the stand-in backend, and bounded waits. */
final class JobUser {
    private JobUser() {
    }

    static UserModel signUp(String nickname) {
        StartRunner.goOnline();
        Screens.freshInstall();
        // as InstantSplash does at launch
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(bot.touchkin.R.xml.remote_config_defaults);
        UserModel[] result = {null};
        boolean[] done = {false};
        new SignUpManager().signUp(nickname, null, u -> {
            result[0] = u;
            done[0] = true;
        }, RuntimeEnvironment.getApplication(), null);
        waitFor(() -> done[0], 10000);
        assertNotNull("sign-up answered", result[0]);
        return result[0];
    }

    /** Runs the main looper until the condition holds or the time is up; returns the condition. */
    static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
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

    /** The next activity the app started, waiting for it. */
    static Intent nextStarted(long millis) {
        Intent[] next = {null};
        waitFor(() -> (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, millis);
        return next[0];
    }

    static java.util.List<String> texts(Activity a) {
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    /** Clicks the nearest clickable view holding the text, as a tap on it does. */
    static void clickText(Activity a, String text) {
        android.view.View v = find(a.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof android.view.View
                && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (android.view.View) v.getParent();
        }
        if (!v.hasOnClickListeners()) {
            v = clickable(v);
        }
        assertNotNull("clickable " + text, v);
        v.performClick();
    }

    static android.view.View clickable(android.view.View v) {
        if (v.hasOnClickListeners()) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View f = clickable(((android.view.ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    static android.view.View find(android.view.View v, String text) {
        if (v.getVisibility() != android.view.View.VISIBLE) return null;
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static void print(Activity a) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        collect(a.getWindow().getDecorView(), texts);
        System.out.println("== " + a.getClass().getSimpleName() + " " + texts);
    }

    static void collect(android.view.View v, java.util.List<String> texts) {
        if (v.getVisibility() != android.view.View.VISIBLE) return;
        if (v instanceof android.widget.TextView) {
            CharSequence t = ((android.widget.TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) texts.add(t.toString().trim());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), texts);
        }
    }
}
