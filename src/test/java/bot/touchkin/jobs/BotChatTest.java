/*
 * Exercises the bot chat screen as a user talking to the bot. chatWithGreeting signs up a user,
 * starts a new chat and waits for the greeting built from the nickname; both tests start from
 * there. One test taps an option and then types a reply, waits for each of the bot's answers, and
 * checks that the backend recorded exactly the user's two messages and that a rebuilt screen
 * restores the conversation. The other test removes the active network and checks that a tapped
 * option gives a toast, no stored message and no bot reply. said() reads the user's lines from the
 * backend's latest bot session.
 */
package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.google.gson.JsonArray;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import bot.touchkin.TestBackend;
import bot.touchkin.ui.chat.WysaChatActivity;

/** Job: chat with the bot. The chat screen as the feed's chat card opens it, over the stand-in's bot socket. */
@RunWith(RobolectricTestRunner.class)
public class BotChatTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Test
    public void typedTextAndTappedOptionReachTheBotAndItsRepliesShow() throws Exception {
        ActivityController<WysaChatActivity> chat = chatWithGreeting("Chatty");
        WysaChatActivity screen = chat.get();
        // The greeting comes with answer options shown as texts, and Okay is one of them.
        assertTrue(Screens.texts(screen).contains("Okay"));

        Screens.clickText(screen, "Okay");
        assertTrue(Screens.until(() -> Screens.texts(screen).contains("Would you like to say more about it?"), 20000));
        assertTrue(Screens.texts(screen).contains("Not now"));

        // The text is set on this EditText, and the click on the next view sends it; the wait that
        // follows proves it went through, because the bot's next line answers it.
        EditText input = screen.findViewById(bot.touchkin.R.id.v_7f0a0384);
        input.setText("Work was busy");
        screen.findViewById(bot.touchkin.R.id.v_7f0a050a).performClick();
        assertTrue(Screens.until(() -> Screens.texts(screen).contains("Name one small thing that went well today."), 20000));
        bot.touchkin.StartRunner.print(screen);
        // said() keeps only the user's lines, in order, so the bot's messages are not in this
        // list.
        assertEquals("[Okay, Work was busy]", said().toString());

        // Destroying the first screen and building a fresh one without start-new-chat checks that
        // the earlier bot and user lines are loaded back.
        chat.pause().stop().destroy();
        WysaChatActivity again = Robolectric.buildActivity(WysaChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WysaChatActivity.class)).setup().get();
        assertTrue(Screens.until(() -> Screens.texts(again).contains("Name one small thing that went well today."), 20000));
        assertTrue(Screens.texts(again).contains("Work was busy"));
    }

    @Test
    public void offlineATappedOptionIsNotSentAndTheUserIsTold() throws Exception {
        WysaChatActivity screen = chatWithGreeting("Offline").get();
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes the device look offline before the option is tapped.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        Screens.clickText(screen, "Okay");
        // Gives the app up to 2 s to try sending; the condition never holds, so this is only a
        // wait.
        Screens.until(() -> false, 2000);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // The latest bot session holds no user message, so the tapped option was never sent.
        assertEquals(0, said().size());
        assertFalse(Screens.texts(screen).contains("Would you like to say more about it?"));
    }

    private static ActivityController<WysaChatActivity> chatWithGreeting(String nickname) {
        Screens.signUp(nickname);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WysaChatActivity.class).putExtra("start-new-chat", true);
        ActivityController<WysaChatActivity> chat = Robolectric.buildActivity(WysaChatActivity.class, start).setup();
        // The greeting includes the nickname, so each test waits for its own user's greeting.
        String greeting = "Hi " + nickname + ". How are you feeling right now?";
        boolean greeted = Screens.until(() -> Screens.texts(chat.get()).contains(greeting), 20000);
        bot.touchkin.StartRunner.print(chat.get());
        assertTrue(greeted);
        return chat;
    }

    /** What the user said in the bot session, as the stand-in stored it. */
    private static java.util.List<String> said() throws Exception {
        // The last element of bot_sessions is the most recent session; an absent or empty array
        // makes this throw instead of returning an empty list.
        JsonArray sessions = Screens.serverUser().getAsJsonArray("bot_sessions");
        java.util.List<String> out = new java.util.ArrayList<>();
        sessions.get(sessions.size() - 1).getAsJsonObject().getAsJsonArray("messages").forEach(m -> {
            if ("user".equals(m.getAsJsonObject().get("who").getAsString())) out.add(m.getAsJsonObject().get("value").getAsString());
        });
        return out;
    }
}
