/*
 * Checks feedback on a bot message in a new chat. A long press opens an action dialog, thumbs down
 * posts one reaction, and the feedback form posts a second one carrying the picked category and
 * comment. After that a toast shows the server's reply and the form closes. A form left with a
 * blank comment and no category must post nothing and stay open. Both tests begin with
 * chatWithGreeting, and every check of what was sent reads the reaction_feedback array from the
 * server's user record, in arrival order.
 */
package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.fragment.app.DialogFragment;

import bot.touchkin.R;
import bot.touchkin.TestBackend;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.ui.chat.WysaChatActivity;

/** Job: rate a bot reply. A long press on the bot's message opens its actions: thumbs down, then the feedback form. */
@RunWith(RobolectricTestRunner.class)
public class MessageFeedbackTest {
    /**
     * This text contains the name passed to signUp in chatWithGreeting, so the two must change
     * together.
     */
    private static final String GREETING = "Hi Fern. How are you feeling right now?";

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Test
    public void thumbsDownWithCategoryAndCommentReachTheServerAndTheToastShows() throws Exception {
        WysaChatActivity chat = chatWithGreeting();
        View actions = openActions(chat);
        actions.findViewById(R.id.thumbsDownLayout).performClick();
        // Exactly one record must arrive; a second post from the same tap would fail the wait.
        assertTrue(Screens.until(() -> reactions().size() == 1, 10000));
        assertEquals("thumbs_down", body(0).get("reaction").getAsString());

        Dialog form = openForm(chat);
        Screens.find(form.getWindow().getDecorView(), "Misunderstood me").performClick();
        firstEditText(form).setText("It missed my point");
        Screens.find(form.getWindow().getDecorView(), "Send").performClick();
        // The form's post must be the second record, after the thumbs-down reaction.
        assertTrue(Screens.until(() -> reactions().size() == 2, 10000));
        JsonObject sent = body(1);
        // The category is sent as an array; only its first element is checked.
        assertEquals("Misunderstood me", sent.getAsJsonArray("feedbackCategory").get(0).getAsString());
        assertEquals("It missed my point", sent.get("feedbackMessage").getAsString());
        // the toast shows the server's answer
        assertTrue(Screens.until(() -> "reaction_feedback #2 recorded".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(form.isShowing());
    }

    @Test
    public void theFormSendsNothingWithoutACategoryOrComment() throws Exception {
        WysaChatActivity chat = chatWithGreeting();
        Dialog form = openForm(chat);
        // A comment made only of spaces must count as no comment.
        firstEditText(form).setText("   ");
        Screens.find(form.getWindow().getDecorView(), "Send").performClick();
        // A condition that never holds turns this into a plain 1.5 s wait, which gives a post time
        // to land if the form sent one.
        Screens.until(() -> false, 1500);
        assertTrue(form.isShowing());
        assertEquals(0, reactions().size());
    }

    private static WysaChatActivity chatWithGreeting() {
        Screens.signUp("Fern");
        // The feedback cues must exist before the chat opens, so the test fetches the subscription
        // status and waits up to 10 s for getFeedbackCues to be non-null.
        SubscriptionManager.newInstance().fetchSubscriptionStatus();
        assertTrue(Screens.until(() -> SubscriptionManager.getFeedbackCues() != null, 10000));
        // The start-new-chat extra is what makes the chat open with the greeting awaited below.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WysaChatActivity.class).putExtra("start-new-chat", true);
        WysaChatActivity chat = Robolectric.buildActivity(WysaChatActivity.class, start).setup().get();
        assertTrue(Screens.until(() -> Screens.texts(chat).contains(GREETING), 20000));
        return chat;
    }

    /** Long-presses the bot's message; the actions menu is the dialog that opens. */
    private static View openActions(WysaChatActivity chat) {
        Screens.find(chat.getWindow().getDecorView(), GREETING).performLongClick();
        DialogFragment[] menu = new DialogFragment[1];
        // The assignment inside the lambda keeps the fragment found under the tag viewPass. The
        // wait ends only once the fragment exists, its dialog has been created and that dialog is
        // showing.
        assertTrue(Screens.until(() -> (menu[0] = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("viewPass")) != null
                && menu[0].getDialog() != null && menu[0].getDialog().isShowing(), 5000));
        return menu[0].getDialog().getWindow().getDecorView();
    }

    private static Dialog openForm(WysaChatActivity chat) {
        // Each call opens the actions from a fresh long press, so the form always starts from the
        // same path.
        openActions(chat).findViewById(R.id.feedbackFormLayout).performClick();
        Dialog[] form = new Dialog[1];
        // The latest dialog alone is not enough, because the actions dialog may still be the
        // latest; the wait also requires the category text, which shows the form's content has
        // loaded.
        assertTrue(Screens.until(() -> (form[0] = ShadowDialog.getLatestDialog()) != null && form[0].isShowing()
                && Screens.find(form[0].getWindow().getDecorView(), "Misunderstood me") != null, 10000));
        return form[0];
    }

    private static EditText firstEditText(Dialog d) {
        return find(d.getWindow().getDecorView());
    }

    /**
     * Searches depth-first in child order and returns the first EditText found; with none it
     * returns null, so a form without one fails at setText.
     */
    private static EditText find(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = find(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    private static JsonArray reactions() {
        try {
            JsonObject user = Screens.serverUser();
            // An absent array reads as empty, so size() is 0 before any reaction is posted.
            return user.has("reaction_feedback") ? user.getAsJsonArray("reaction_feedback") : new JsonArray();
        } catch (Exception e) {
            // Wraps the checked exception from serverUser, so the method can be called inside the
            // lambdas passed to until.
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject body(int i) {
        JsonObject record = reactions().get(i).getAsJsonObject();
        // Each stored record keeps the request the app sent under "body".
        assertNotNull(record.get("body"));
        return record.get("body").getAsJsonObject();
    }
}
