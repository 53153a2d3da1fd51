/*
 * Drives the rating popup inside the chat. ratingPopup signs up, fetches the subscription status
 * and opens a new chat. It closes the instant in-app popup if one shows, then sends feedback on
 * the bot's greeting so the server's trigger shows RatingFeedbackDialog. Each test picks a star.
 * Three stars lead to RatingFullScreenDialog for a comment; five stars post and start the chat
 * again. Results are read from the feedback array of the user record on the StubBackend. fragment
 * and editText find the views these dialogs build at run time.
 */
package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import bot.touchkin.R;
import bot.touchkin.StartRunner;
import bot.touchkin.TestBackend;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.ui.feedback.RatingFeedbackDialog;
import bot.touchkin.ui.feedback.RatingFullScreenDialog;

/**
 * Job: rate the app — a logged event that the server's in-app triggers name (CHAT_FEEDBACK_SUBMITTED, once a bot reply's
 * feedback is sent) brings the rating popup over the chat: stars, then a comment, posted to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRatingTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Test
    public void threeStarsAndACommentArePostedAndStored() throws Exception {
        WysaChatActivity screen = ratingPopup("Rater");
        View stars = fragment(screen.getSupportFragmentManager(), RatingFeedbackDialog.class).getView();
        // Star tags are zero-based: tag "2" is the third star, posted as elementId star_3 with
        // value 3.
        stars.findViewWithTag("2").performClick();
        Screens.find(stars, "Submit").performClick();

        // Three stars lead to the full-screen dialog that asks for a comment.
        RatingFullScreenDialog full = fragment(screen.getSupportFragmentManager(), RatingFullScreenDialog.class);
        assertTrue(Screens.until(() -> editText(full.getView()) != null));
        editText(full.getView()).setText("More evening tools, please");
        Screens.find(full.getView(), "Send").performClick();

        // stored turns a failed fetch into false, so the condition can be checked again rather
        // than throwing.
        assertTrue(Screens.until(() -> stored("feedback")));
        JsonArray sent = Screens.serverUser().getAsJsonArray("feedback");
        // The newest entry is taken from the end of the array.
        JsonObject rating = sent.get(sent.size() - 1).getAsJsonObject().getAsJsonObject("body");
        assertEquals("star_3", rating.get("elementId").getAsString());
        assertEquals(3, rating.get("value").getAsInt());
        assertEquals("More evening tools, please", rating.get("user_text").getAsString());
        // isAdded turns false once the full-screen dialog fragment has been removed.
        assertTrue("the popups close", Screens.until(() -> !full.isAdded()));
    }

    @Test
    public void fiveStarsArePostedAndOpenTheChat() throws Exception {
        WysaChatActivity screen = ratingPopup("Fan");
        View stars = fragment(screen.getSupportFragmentManager(), RatingFeedbackDialog.class).getView();
        // Tag "4" is the fifth star, posted with value 5.
        stars.findViewWithTag("4").performClick();
        Screens.find(stars, "Submit").performClick();

        assertTrue(Screens.until(() -> stored("feedback")));
        // Five stars ask for no comment; instead WysaChatActivity starts again with FEEDBACK set
        // to true.
        Intent chat = Screens.nextStarted();
        assertNotNull(chat);
        assertEquals(WysaChatActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getBooleanExtra("FEEDBACK", false));
        JsonArray sent = Screens.serverUser().getAsJsonArray("feedback");
        assertEquals(5, sent.get(sent.size() - 1).getAsJsonObject().getAsJsonObject("body").get("value").getAsInt());
    }

    /** The chat, where sending feedback on the bot's reply logs the event whose trigger brings the "rate_app" popup. */
    private static WysaChatActivity ratingPopup(String nickname) throws Exception {
        // Runs sign-up, the reset of in-app and event bus state, and goOnline before any chat is
        // built.
        Screens.signUp(nickname);
        Screens.forgetInAppAndEventBus();
        StartRunner.goOnline();
        SubscriptionManager.newInstance().fetchSubscriptionStatus();
        // Waits up to 10 s for the feedback cues of the fetched status before the chat is built.
        assertTrue(Screens.until(() -> SubscriptionManager.getFeedbackCues() != null, 10000));
        WysaChatActivity chat = Robolectric.buildActivity(WysaChatActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WysaChatActivity.class).putExtra("start-new-chat", true)).setup().get();
        // The greeting contains the nickname, so it marks this chat's first bot reply.
        String greeting = "Hi " + nickname + ". How are you feeling right now?";
        Screens.awaitView(chat, greeting, 20000);
        // the server's "instant" trigger shows its popup on every start: the user closes it
        Fragment instant = Screens.await(() -> {
            // A popup counts only once its view holds a "Not now" text; null after 10 s means none
            // showed and the close step is skipped.
            Fragment f = chat.getSupportFragmentManager().findFragmentByTag("InApp_Fragment");
            return f != null && f.getView() != null && Screens.find(f.getView(), "Not now") != null ? f : null;
        }, 10000);
        if (instant != null) {
            // "Not now" may be a label inside a clickable row, so the walk climbs parents until
            // one has a click listener.
            View notNow = Screens.find(instant.getView(), "Not now");
            while (!notNow.hasOnClickListeners() && notNow.getParent() instanceof View) notNow = (View) notNow.getParent();
            notNow.performClick();
        }
        // Lets 1100 ms pass after the popup is closed, before the long press.
        Screens.pass(1100);

        // a long press on the bot's reply, its feedback form, a category sent
        Screens.find(chat.getWindow().getDecorView(), greeting).performLongClick();
        // Single-element arrays let the lambdas store the found menu and form, since captured
        // locals must be effectively final.
        DialogFragment[] menu = new DialogFragment[1];
        assertTrue(Screens.until(() -> (menu[0] = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("viewPass")) != null
                && menu[0].getDialog() != null && menu[0].getDialog().isShowing(), 5000));
        // a moment to read the menu (it hides the keyboard 100 ms after it shows)
        Screens.pass(500);
        // feedbackFormLayout is the menu entry that opens the feedback form.
        menu[0].getDialog().findViewById(R.id.feedbackFormLayout).performClick();
        Dialog[] form = new Dialog[1];
        // The form is the latest shown Dialog that contains the "Too long" option.
        assertTrue(Screens.until(() -> (form[0] = ShadowDialog.getLatestDialog()) != null && form[0].isShowing()
                && Screens.find(form[0].getWindow().getDecorView(), "Too long") != null, 10000));
        // One category, then Send: sending it is the step whose logged event the rating trigger
        // matches.
        Screens.find(form[0].getWindow().getDecorView(), "Too long").performClick();
        Screens.find(form[0].getWindow().getDecorView(), "Send").performClick();
        // Clears intents started so far, so the five-star test's nextStarted sees only the chat
        // that the rating starts.
        Screens.forgetStarted();

        RatingFeedbackDialog rating = fragment(chat.getSupportFragmentManager(), RatingFeedbackDialog.class);
        assertTrue(Screens.until(() -> Screens.find(rating.getView(), "How are you finding the app?") != null));
        // popups_shown on the server names rate_app, so the popup came from the server's trigger.
        assertTrue(Screens.serverUser().getAsJsonArray("popups_shown").toString().contains("rate_app"));
        return chat;
    }

    /**
     * Returns the last fragment of the given type that has a view, checked inside Screens.until.
     * If none appears it fails with a message such as "RatingFeedbackDialog shown".
     */
    private static <F extends Fragment> F fragment(FragmentManager fm, Class<F> type) {
        Object[] found = new Object[1];
        Screens.until(() -> {
            for (Fragment f : fm.getFragments()) if (type.isInstance(f) && f.getView() != null) found[0] = f;
            return found[0] != null;
        });
        assertNotNull(type.getSimpleName() + " shown", found[0]);
        return type.cast(found[0]);
    }

    /**
     * Any failure to fetch the record counts as not stored.
     */
    private static boolean stored(String key) {
        try {
            return Screens.serverUser().has(key);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Depth-first search in child index order for the first EditText, or null when the tree has
     * none yet.
     */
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
