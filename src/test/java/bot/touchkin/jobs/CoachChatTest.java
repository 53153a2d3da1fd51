/*
 * Gives each test a coach user by entering an access code on the referral screen, then registers
 * the chat's sync service so that bindService calls reach it. One test opens the coach tab and
 * taps each card in turn, checking that the matching screen starts and loads its content. Another
 * sends a message, waits for the coach's reply, stars it from the long-press menu and finds it in
 * the starred list. A third checks that a blank message is refused. started() picks the next
 * started intent of a given class. longClickable() finds the view that takes a long press.
 * message() and userMessage() look up stored coach messages.
 */
package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonElement;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.databinding.OnboardingScreenBinding5;
import bot.touchkin.R;
import bot.touchkin.TestBackend;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.services.SyncCoachChat;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.coach.BookSessionActivity;
import bot.touchkin.ui.coach.CoachChatActivity;
import bot.touchkin.ui.coach.StarredMessageActivity;
import bot.touchkin.ui.journey.ListDetails;
import bot.touchkin.ui.onboarding.v2.ReferralActivity;
import bot.touchkin.ui.todo.CheckListActivity;

/** Job: a coach user's coach tab, its cards each opening its screen; chat with the coach — send, get the coach's reply, star it. */
@RunWith(RobolectricTestRunner.class)
public class CoachChatTest {
    /**
     * The reply the backend gives to a user's message; the chat screen and the starred list are
     * both matched on this exact text.
     */
    private static final String REPLY = "Thanks for writing. I have read your message and will think about it with you.";

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Before
    public void coachUser() {
        Screens.signUp("Sam");
        // coach access through the access-code screen, as an organisation's member gets it
        ReferralActivity referral = Screens.open(ReferralActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReferralActivity.class));
        OnboardingScreenBinding5 b = LanguageAndIntroTest.binding(referral);
        assertTrue(Screens.until(() -> "Do you have an access code?".equals(String.valueOf(b.subtitle.getText()))));
        Screens.pass(2200);
        b.input.setText("COACH-ACCESS");
        b.image.performClick();
        assertNotNull(Screens.nextStarted());
        // Coach access must be set before any coach screen is opened.
        assertTrue(SubscriptionManager.hasCoach());
        // the system binds the chat's sync service to whoever asks for it
        SyncCoachChat sync = Robolectric.setupService(SyncCoachChat.class);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SyncCoachChat.class), sync.onBind(new Intent(RuntimeEnvironment.getApplication(), SyncCoachChat.class)));
        // the phone has been on a while: the sync service does not restart within 10 s of the last (boot) start
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
    }

    @Test
    @Config(qualifiers = "w411dp-h1400dp") // a phone that shows all the cards without scrolling
    public void theCoachTabsCardsOpenTheirScreens() {
        // The screen starts with the coach extra set to open, and the test waits for each card
        // because the cards load from the coach server.
        NavigationActivity tabs = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class).putExtra("coach", "open"));
        tap(tabs, "Book a session");
        // A card tap only records a started intent; the test launches that intent itself and waits
        // for content from the backend, such as Morning for the booking slots.
        Screens.awaitView(Screens.launch(started(BookSessionActivity.class)), "Morning", 15000);
        tap(tabs, "Your to-dos");
        Screens.awaitView(Screens.launch(started(CheckListActivity.class)), "To do", 15000);
        tap(tabs, "Session summaries");
        Screens.awaitView(Screens.launch(started(ListDetails.class)), "We talked about sleep and agreed on two small steps.", 15000);
        // the three screens took the user more than the 10 s in which the sync service does not restart
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        tap(tabs, "Chat with your coach");
        CoachChatActivity chat = Screens.launch(started(CoachChatActivity.class));
        // The chat counts as open once its message input is shown, and any failure message lists
        // all texts on screen.
        assertTrue("chat shown " + Screens.texts(chat), Screens.until(() -> chat.findViewById(R.id.message_input).isShown(), 15000));
    }

    /** Taps the card once the tab shows it (its cards come from the coach server). */
    private static void tap(Activity tabs, String label) {
        Screens.awaitView(tabs, label, 15000);
        Screens.clickText(tabs, label);
    }

    /** The next started screen of that class (others the app started meanwhile are passed over). */
    private static Intent started(Class<?> screen) {
        // Drains the started-activity queue and passes over intents with no component or of
        // another class until one matches; await repeats this for up to 15 s. Passed-over intents
        // are used up and cannot be found later.
        Intent intent = Screens.await(() -> {
            Intent next;
            while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) return next;
            return null;
        }, 15000);
        assertNotNull(screen.getSimpleName() + " started", intent);
        return intent;
    }

    @Test
    public void aTypedMessageIsSentTheCoachRepliesAndAStarredReplyIsListed() throws Exception {
        CoachChatActivity chat = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), CoachChatActivity.class));
        EditText input = chat.findViewById(R.id.message_input);
        assertTrue("input shown " + Screens.texts(chat.getWindow().getDecorView()),
                Screens.until(() -> input.isShown(), 15000));
        input.setText("Hello coach");
        chat.findViewById(R.id.send_button).performClick();
        Screens.awaitView(chat, "Hello coach", 5000);
        assertTrue(Screens.until(() -> userMessage("Hello coach") != null, 15000));

        // The loop climbs from the reply's text view to its row, the ancestor that is a direct
        // child of the RecyclerView, because the long press belongs to the row or to a view inside
        // it.
        View reply = Screens.awaitView(chat, REPLY, 20000);
        while (!(reply.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) reply = (View) reply.getParent();
        // The row itself may not take long presses, so the first long-clickable view found depth
        // first inside it is pressed.
        View pressed = longClickable(reply);
        assertNotNull("the reply's row takes a long press", pressed);
        pressed.performLongClick();
        // The long press shows a dialog fragment tagged STARRED_MESSAGE_DIALOG; its view is
        // awaited separately because it is created after the fragment is added.
        DialogFragment menu = Screens.await(() -> (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("STARRED_MESSAGE_DIALOG"), 5000);
        assertNotNull(menu);
        View dialogView = Screens.await(() -> menu.getView(), 5000);
        View star = Screens.find(dialogView, "Add to starred messages");
        // The star option gets its click listener only once the dialog is set up, so the test
        // waits for the listener before clicking.
        assertTrue(Screens.until(star::hasOnClickListeners, 5000));
        star.performClick();
        // Success means the stored copy of the reply has starred set to true on the backend.
        assertTrue(Screens.until(() -> {
            JsonElement m = message(REPLY);
            return m != null && m.getAsJsonObject().get("starred").getAsBoolean();
        }, 15000));

        // as the chat's menu entry open_starred_messages starts it
        StarredMessageActivity starred = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), StarredMessageActivity.class).putExtra("TITLE", "Starred messages"));
        // The starred list loads from the backend and has to contain the reply.
        Screens.awaitView(starred, REPLY, 15000);

    }

    @Test
    public void aBlankMessageIsNotSent() throws Exception {
        CoachChatActivity chat = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), CoachChatActivity.class));
        EditText input = chat.findViewById(R.id.message_input);
        assertTrue(Screens.until(() -> input.isShown(), 15000));
        // Three spaces count as blank: the screen shows a toast and posts nothing, so no user
        // message with that text is stored.
        input.setText("   ");
        chat.findViewById(R.id.send_button).performClick();
        assertEquals("Please type something", ShadowToast.getTextOfLatestToast());
        assertEquals(null, userMessage("   "));
    }

    private static View longClickable(View v) {
        // Depth-first: the view itself, then each child's subtree in order; returns null if
        // nothing in the tree takes a long press.
        if (v.isLongClickable()) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = longClickable(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    private static JsonElement userMessage(String text) {
        JsonElement m = message(text);
        // Only the first stored message with this text is checked, so if that one came from the
        // coach the result is null even when the user also sent the same text.
        return m != null && "user".equals(m.getAsJsonObject().get("senderType").getAsString()) ? m : null;
    }

    private static JsonElement message(String text) {
        try {
            JsonElement all = Screens.serverUser().get("coach_messages");
            // With no coach_messages key, nothing has been sent yet, which reads as not found.
            if (all == null) return null;
            for (JsonElement m : all.getAsJsonArray())
                if (text.equals(m.getAsJsonObject().get("message").getAsString())) return m;
            return null;
        } catch (Exception e) {
            // Failures reading the backend are rethrown unchecked, so the until() lambdas can call
            // this method.
            throw new IllegalStateException(e);
        }
    }
}
