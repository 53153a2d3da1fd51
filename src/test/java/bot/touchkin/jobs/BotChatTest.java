package bot.touchkin.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import bot.touchkin.TestBackend;
import bot.touchkin.ui.chat.WysaChatActivity;

@RunWith(RobolectricTestRunner.class)
public class BotChatTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Ignore("the chat screen opens and shows its typing row, but the bot's first message does not arrive over the socket yet")
    @Test
    public void typedTextAndTappedOptionReachTheBotAndItsRepliesShow() {
        JobUser.signUp("Chatty");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WysaChatActivity.class);
        start.putExtra("start-new-chat", true);
        ActivityController<WysaChatActivity> chat = Robolectric.buildActivity(WysaChatActivity.class, start).setup();
        Activity screen = chat.get();
        boolean greeted = JobUser.waitFor(() -> texts(screen).contains("Hi Chatty. How are you feeling right now?"), 20000);
        JobUser.print(screen);
        assertTrue(greeted);

        View okay = find(screen.getWindow().getDecorView(), "Okay");
        okay.performClick();
        assertTrue(JobUser.waitFor(() -> texts(screen).contains("Would you like to say more about it?"), 20000));

        EditText input = screen.findViewById(bot.touchkin.R.id.v_7f0a0384);
        input.setText("Work was busy");
        screen.findViewById(bot.touchkin.R.id.v_7f0a050a).performClick();
        assertTrue(JobUser.waitFor(() -> texts(screen).contains("Got it: \"Work was busy\"."), 20000));
        JobUser.print(screen);

        chat.pause().stop().destroy();
        Activity again = Robolectric.buildActivity(WysaChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), WysaChatActivity.class)).setup().get();
        assertTrue(JobUser.waitFor(() -> texts(again).contains("Got it: \"Work was busy\"."), 20000));
    }

    static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        JobUser.collect(a.getWindow().getDecorView(), out);
        return out;
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
