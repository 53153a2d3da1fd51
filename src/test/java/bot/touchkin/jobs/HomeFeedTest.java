/*
 * Checks the home feed in a tall 411×1400 dp window. The cards come from the test backend, and
 * each one must start the expected screen with the expected extras: a chat card opens the chat on
 * its post-back, a tool pack opens its tools, and the help cards open the FAQ. A push asking for
 * in-app triggers must show a popup over the open chat. The second test checks the layout: the
 * texts shown in the view pager must not overlap, and every bottom-bar tab must show its label.
 */
package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.FragmentManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.google.firebase.messaging.RemoteMessage;

import bot.touchkin.R;
import bot.touchkin.TestBackend;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.ToolPackModel;
import bot.touchkin.services.MessagingService;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.ui.onboarding.PrivacyAndTermsActivity;
import bot.touchkin.ui.toolkit.ToolsActivity;
import inapp.wysa.InAppManager;

/** Job: see the home feed. The feed tab lists the stand-in's cards; a chat card opens the chat on its post-back, a tool pack its tools, a help card the FAQ. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class HomeFeedTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Test
    public void feedListsTheCardsAndTheyOpenChatAndTools() {
        // Each test signs up under its own name, and the chat greeting below uses that name.
        Screens.signUp("Feedy");
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // The feed is taken as loaded once the "Better sleep" card text appears.
        boolean shown = Screens.until(() -> Screens.texts(nav).contains("Better sleep"), 20000);
        bot.touchkin.StartRunner.print(nav);
        assertTrue(shown);
        assertTrue(Screens.texts(nav).contains("Start a conversation"));
        assertTrue(Screens.texts(nav).contains("Calm breathing"));
        assertTrue(Screens.texts(nav).contains("A thought for today"));
        assertTrue(Screens.texts(nav).contains("Questions about the app?"));
        assertTrue(Screens.texts(nav).contains("Need a hand?"));

        // The chat card must start the chat screen with the card, whose action is "open_bot".
        Screens.clickText(nav, "Start a conversation");
        Intent chat = Screens.nextStarted(5000);
        assertNotNull(chat);
        assertEquals(WysaChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("open_bot", ((CardsItem) chat.getSerializableExtra("cardItem")).getAction());
        // The controller is kept so that this chat can be torn down before the next one opens.
        ActivityController<WysaChatActivity> opened = Robolectric.buildActivity(WysaChatActivity.class, chat).setup();
        WysaChatActivity conversation = opened.get();
        // The greeting names the signed-up user.
        assertTrue(Screens.until(() -> Screens.texts(conversation).contains("Hi Feedy. How are you feeling right now?"), 20000));
        // the server's push asks the open chat to fetch its in-app triggers: the instant one shows over the chat
        Screens.forgetInstances(InAppManager.class);
        // Delivers a push whose type asks the app to fetch its in-app triggers while the chat is
        // open.
        Robolectric.setupService(MessagingService.class).onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com")
                .addData("type", "fetch_inapp_triggers").build());
        FragmentManager over = conversation.getSupportFragmentManager();
        // The popup counts as shown only when the "InApp_Fragment" fragment exists, has a view and
        // shows "A calmer week".
        assertTrue("the popup shows", Screens.until(() -> over.findFragmentByTag("InApp_Fragment") != null
                && over.findFragmentByTag("InApp_Fragment").getView() != null
                && Screens.texts(over.findFragmentByTag("InApp_Fragment").getView()).contains("A calmer week"), 15000));

        // Closes the first chat before the thought card opens another one.
        opened.pause().stop().destroy();
        Screens.clickText(nav, "A thought for today");
        WysaChatActivity thought = Screens.open(WysaChatActivity.class, Screens.nextStarted(5000));
        assertTrue(Screens.until(() -> Screens.texts(thought).contains("A thought for today: small steps still count."), 20000));
        // Tapping the "Thanks" reply must bring the next bot message.
        Screens.clickText(thought, "Thanks");
        assertTrue(Screens.until(() -> Screens.texts(thought).contains("Thanks. Would you like a short breathing exercise?"), 20000));

        // Both help cards open the same FAQ screen, which must show the "Is this anonymous?"
        // entry.
        for (String faqCard : new String[]{"Questions about the app?", "Need a hand?"}) {
            Screens.clickText(nav, faqCard);
            Intent faq = Screens.nextStarted(5000);
            assertEquals(PrivacyAndTermsActivity.class.getName(), faq.getComponent().getClassName());
            Screens.awaitView(Screens.open(PrivacyAndTermsActivity.class, faq), "Is this anonymous?", 15000);
        }

        Screens.clickText(nav, "Better sleep");
        Intent tools = Screens.nextStarted(5000);
        assertNotNull(tools);
        assertEquals(ToolsActivity.class.getName(), tools.getComponent().getClassName());
        // The tool pack travels in a "model" bundle under "TOOL_PACK_BASE_MODEL", and its id must
        // be "sleep".
        Bundle model = tools.getBundleExtra("model");
        assertEquals("sleep", ((ToolPackModel.ToolPackBaseModel) model.getSerializable("TOOL_PACK_BASE_MODEL")).getToolPackId());
        // The tools screen lists "Worry time" once loaded.
        Screens.awaitView(Screens.launch(tools), "Worry time", 15000);
    }

    /** The feed's cards place their texts apart (no title on its subtitle), and every tab of the bottom bar shows its label. */
    @Test
    public void feedTextsLieApartAndEveryTabShowsItsLabel() {
        Screens.signUp("Apart");
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        assertTrue(Screens.until(() -> Screens.texts(nav).contains("Better sleep"), 20000));
        List<TextView> shown = new ArrayList<>();
        // Only the view pager's texts are collected, so the bottom bar is checked separately
        // below.
        collectTexts(nav.findViewById(R.id.main_viewpager), shown);
        // Compares every pair once (j starts after i); for n texts that is n(n-1)/2 checks.
        for (int i = 0; i < shown.size(); i++) {
            for (int j = i + 1; j < shown.size(); j++) {
                Rect a = new Rect(), b = new Rect();
                // A pair is compared only when both texts have some visible area on screen.
                if (shown.get(i).getGlobalVisibleRect(a) && shown.get(j).getGlobalVisibleRect(b))
                    assertTrue(shown.get(i).getText() + " lies on " + shown.get(j).getText(), !Rect.intersects(a, b));
            }
        }
        BottomNavigationView bar = Screens.bottomBar(nav.getWindow().getDecorView());
        Menu tabs = bar.getMenu();
        for (int i = 0; i < tabs.size(); i++) {
            // A label counts as shown when a view in the bar carries the tab's title text.
            assertNotNull("tab label shown: " + tabs.getItem(i).getTitle(), Screens.find(bar, tabs.getItem(i).getTitle().toString()));
        }
    }

    private static void collectTexts(View view, List<TextView> out) {
        // A hidden view's whole subtree is skipped, and only texts that are non-empty are kept.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add((TextView) view);
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collectTexts(((android.view.ViewGroup) view).getChildAt(i), out);
    }
}
