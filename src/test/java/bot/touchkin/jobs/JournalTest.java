/*
 * Robolectric tests for the journal and personal lists, run against the test backend with a user
 * "Sam" signed up before each test. The first test answers the bot's feeling, gratitude and
 * reframe questions in the chat, then answers the gratitude question again from a push-opened
 * chat. It checks that the answers show in the journal tab, that an entry opens ListDetails with
 * its list's cards, and that sharing a card starts a chooser with an image and records the share
 * on the server. The second opens an empty gratitude list directly and checks that the entry
 * editor refuses empty and blank text and saves real text.
 */
package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import bot.touchkin.R;
import bot.touchkin.TestBackend;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.ui.journey.JourneyListEditFragment;
import bot.touchkin.ui.journey.ListDetails;

/**
 * Job: journal and personal lists — what the user tells the bot's gratitude and reframe questions shows in the journal
 * tab; an entry opens its list's cards, a card shares as an image; a list opened as the chat's list actions do, and the
 * entry editor.
 */
@RunWith(RobolectricTestRunner.class)
public class JournalTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Before
    public void signUp() {
        Screens.signUp("Sam");
    }

    @Test
    public void answersToTheBotShowInTheJournalAndOpenAsCardsThatShareTheirImage() throws Exception {
        // the status the start screens fetch (the tab order, and the feedback flags that shape each bot bubble)
        SubscriptionManager.newInstance().fetchSubscriptionStatus();
        // Waits up to 10 s for the fetch to fill the feedback cues, because the chat's bubbles
        // depend on them.
        assertTrue(Screens.until(() -> SubscriptionManager.getFeedbackCues() != null, 10000));
        ActivityController<WysaChatActivity> chat = Robolectric.buildActivity(WysaChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WysaChatActivity.class).putExtra("start-new-chat", true)).setup();
        // The greeting uses the nickname given at sign-up.
        await(chat.get(), "Hi Sam. How are you feeling right now?");
        Screens.clickText(chat.get(), "Okay");
        await(chat.get(), "Would you like to say more about it?");
        // Each answer is typed and sent, then the test waits for the bot's next question. The
        // gratitude answer is "My sister called" and the reframe answer follows it.
        answer(chat.get(), "A long day", "Name one small thing that went well today.");
        answer(chat.get(), "My sister called", "Think of one worry from today. What is a kinder way to see it?");
        answer(chat.get(), "One late train is not a bad week", "Thanks. Would you like a short breathing exercise?");
        // Paused and stopped but not destroyed, so this screen stays alive while the push screen
        // opens.
        chat.pause().stop();

        // a push naming the gratitude question opens another chat screen while this one still holds the app's socket
        WysaChatActivity push = Screens.open(WysaChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), WysaChatActivity.class)
                .putExtra("questionId", "gratitude").putExtra("source", "remote"));
        // The "questionId" extra makes this chat begin at the gratitude question rather than the
        // greeting.
        await(push, "Name one small thing that went well today.");
        answer(push, "Tea in the garden", "Think of one worry from today. What is a kinder way to see it?");

        // Tab index 4 opens the journal tab.
        NavigationActivity tabs = Screens.open(NavigationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class).putExtra("tab_index", 4));
        // All three answers to the gratitude and reframe questions must be listed. The answer to
        // the feeling question is not expected there.
        assertTrue("journal: " + Screens.texts(tabs), Screens.until(() -> Screens.texts(tabs).containsAll(
                List.of("Tea in the garden", "My sister called", "One late train is not a bad week")), 15000));
        // Clears earlier intents so the next started intent is the one the tapped entry opens.
        Screens.forgetStarted();
        Screens.clickText(tabs, "Tea in the garden");
        Intent opened = Screens.nextStarted(5000);
        assertEquals(ListDetails.class.getName(), opened.getComponent().getClassName());
        ListDetails list = Screens.launch(opened);
        Screens.awaitView(list, "Gratitude", 15000);
        // Two cards, one for each gratitude answer: "Tea in the garden" and "My sister called".
        assertEquals(2, ((ViewPager) list.findViewById(R.id.pager)).getAdapter().getCount());
        await(list, "My sister called");

        list.findViewById(R.id.share).performClick();
        // The long wait covers rendering the card into an image file before the chooser starts.
        Intent chooser = Screens.nextStarted(20000);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("My sister called", share.getStringExtra(Intent.EXTRA_TEXT));
        // The image is shared through a content URI, and the file behind it must exist and be
        // non-empty in the cache directory.
        assertEquals(Uri.parse("content://bot.touchkin/images/share_res.png"), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "images/share_res.png").length() > 0);
        // The server stores the first share with the card's text and list title.
        JsonObject card = Screens.serverUser().getAsJsonArray("shares").get(0).getAsJsonObject().getAsJsonObject("card");
        assertEquals("My sister called", card.get("text").getAsString());
        assertEquals("Gratitude", card.get("title").getAsString());
    }

    @Test
    public void aListOpensFromTheServerAndTheEditorRefusesAnEmptyEntry() {
        // The "list" extra names the list to fetch. The user is new in each test, so the list has
        // no entries.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListDetails.class).putExtra("list", "gratitudelist");
        ListDetails list = Screens.launch(intent);
        Screens.awaitView(list, "Gratitude", 15000);
        assertEquals(0, ((ViewPager) list.findViewById(R.id.pager)).getAdapter().getCount());

        JourneyListEditFragment editor = new JourneyListEditFragment();
        // The editor is shown as a dialog fragment over the list screen. Its view exists only
        // after the fragment manager runs, hence the wait.
        editor.show(list.getSupportFragmentManager(), "edit");
        assertTrue(Screens.until(() -> editor.getView() != null, 5000));
        View save = editor.getView().findViewById(R.id.save_journey);
        // Saving with an empty body shows the refusal toast.
        save.performClick();
        assertEquals("Journal content is empty", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.getView().findViewById(R.id.tv_journal_body)).setText("   ");
        // Text of only spaces is refused the same way, so the editor checks trimmed content.
        save.performClick();
        assertEquals("Journal content is empty", ShadowToast.getTextOfLatestToast());

        ((EditText) editor.getView().findViewById(R.id.tv_journal_body)).setText("The sun came out");
        // Non-blank text is accepted and confirmed with "Journal Saved".
        save.performClick();
        assertEquals("Journal Saved", ShadowToast.getTextOfLatestToast());
    }

    private static void await(Activity screen, String text) {
        // Waits up to 20 s for the text. On failure the message lists every text on the screen.
        assertTrue(text + " in " + Screens.texts(screen), Screens.until(() -> Screens.texts(screen).contains(text), 20000));
    }

    /** Types an answer into the chat and sends it; the bot's next question follows. */
    private static void answer(Activity chat, String text, String next) {
        ((EditText) chat.findViewById(R.id.v_7f0a0384)).setText(text);
        // The send button. The bot's next question must then appear.
        chat.findViewById(R.id.v_7f0a050a).performClick();
        await(chat, next);
    }
}
