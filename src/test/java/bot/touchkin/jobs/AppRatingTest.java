package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bot.touchkin.StartRunner;
import bot.touchkin.TestBackend;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.ui.feedback.RatingFeedbackDialog;
import bot.touchkin.ui.feedback.RatingFullScreenDialog;
import inapp.wysa.InAppManager;

/** Job: rate the app — the server's in-app rating popup: stars, then a comment, posted to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppRatingTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Test
    public void threeStarsAndACommentArePostedAndStored() throws Exception {
        NavigationActivity nav = ratingPopup("Rater");
        View stars = fragment(nav.getSupportFragmentManager(), RatingFeedbackDialog.class).getView();
        stars.findViewWithTag("2").performClick();
        Screens.find(stars, "Submit").performClick();

        RatingFullScreenDialog full = fragment(nav.getSupportFragmentManager(), RatingFullScreenDialog.class);
        assertTrue(Screens.until(() -> editText(full.getView()) != null));
        editText(full.getView()).setText("More evening tools, please");
        Screens.find(full.getView(), "Send").performClick();

        assertTrue(Screens.until(() -> stored("feedback")));
        JsonArray sent = Screens.serverUser().getAsJsonArray("feedback");
        JsonObject rating = sent.get(sent.size() - 1).getAsJsonObject().getAsJsonObject("body");
        assertEquals("star_3", rating.get("elementId").getAsString());
        assertEquals(3, rating.get("value").getAsInt());
        assertEquals("More evening tools, please", rating.get("user_text").getAsString());
        assertTrue("the popups close", Screens.until(() -> !full.isAdded()));
    }

    @Test
    public void fiveStarsArePostedAndOpenTheChat() throws Exception {
        NavigationActivity nav = ratingPopup("Fan");
        View stars = fragment(nav.getSupportFragmentManager(), RatingFeedbackDialog.class).getView();
        stars.findViewWithTag("4").performClick();
        Screens.find(stars, "Submit").performClick();

        assertTrue(Screens.until(() -> stored("feedback")));
        Intent chat = Screens.nextStarted();
        assertNotNull(chat);
        assertEquals(WysaChatActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getBooleanExtra("FEEDBACK", false));
        JsonArray sent = Screens.serverUser().getAsJsonArray("feedback");
        assertEquals(5, sent.get(sent.size() - 1).getAsJsonObject().getAsJsonObject("body").get("value").getAsInt());
    }

    /** The tab screen with the server's "rate_app" popup, fetched as the app fetches a popup by type. */
    private static NavigationActivity ratingPopup(String nickname) {
        Screens.signUp(nickname);
        // a new process's in-app manager (the singleton keeps its last-shown time)
        Screens.forgetInstances(InAppManager.class);
        StartRunner.goOnline();
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        Screens.forgetStarted();
        // the server's "instant" trigger shows its popup on every start; closed first, it can't race the rating popup
        Fragment instant = Screens.await(() -> nav.getSupportFragmentManager().findFragmentByTag("InApp_Fragment"), 10000);
        if (instant != null) ((androidx.fragment.app.DialogFragment) instant).dismiss();
        Screens.pass(1100);
        InAppManager.getInstance().fetchPopup("rate_app", nav.getSupportFragmentManager(), (bundle, shown) -> { });
        RatingFeedbackDialog rating = fragment(nav.getSupportFragmentManager(), RatingFeedbackDialog.class);
        assertTrue(Screens.until(() -> Screens.find(rating.getView(), "How are you finding the app?") != null));
        return nav;
    }

    private static <F extends Fragment> F fragment(FragmentManager fm, Class<F> type) {
        Object[] found = new Object[1];
        Screens.until(() -> {
            for (Fragment f : fm.getFragments()) if (type.isInstance(f) && f.getView() != null) found[0] = f;
            return found[0] != null;
        });
        assertNotNull(type.getSimpleName() + " shown", found[0]);
        return type.cast(found[0]);
    }

    private static boolean stored(String key) {
        try {
            return Screens.serverUser().has(key);
        } catch (Exception e) {
            return false;
        }
    }

    private static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = editText(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
