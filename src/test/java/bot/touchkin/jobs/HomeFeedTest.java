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

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bot.touchkin.R;
import bot.touchkin.TestBackend;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.ToolPackModel;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.ui.toolkit.ToolsActivity;

/** Job: see the home feed. The feed tab lists the stand-in's cards; a chat card opens the chat, a tool pack its tools. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class HomeFeedTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Test
    public void feedListsTheCardsAndTheyOpenChatAndTools() {
        Screens.signUp("Feedy");
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        boolean shown = Screens.until(() -> Screens.texts(nav).contains("Better sleep"), 20000);
        bot.touchkin.StartRunner.print(nav);
        assertTrue(shown);
        assertTrue(Screens.texts(nav).contains("Start a conversation"));
        assertTrue(Screens.texts(nav).contains("Calm breathing"));
        assertTrue(Screens.texts(nav).contains("A thought for today"));
        assertTrue(Screens.texts(nav).contains("Questions about the app?"));
        assertTrue(Screens.texts(nav).contains("Need a hand?"));

        Screens.clickText(nav, "Start a conversation");
        Intent chat = Screens.nextStarted(5000);
        assertNotNull(chat);
        assertEquals(WysaChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("open_bot", ((CardsItem) chat.getSerializableExtra("cardItem")).getAction());

        Screens.clickText(nav, "Better sleep");
        Intent tools = Screens.nextStarted(5000);
        assertNotNull(tools);
        assertEquals(ToolsActivity.class.getName(), tools.getComponent().getClassName());
        Bundle model = tools.getBundleExtra("model");
        assertEquals("sleep", ((ToolPackModel.ToolPackBaseModel) model.getSerializable("TOOL_PACK_BASE_MODEL")).getToolPackId());
    }

    /** The feed's cards place their texts apart (no title on its subtitle), and every tab of the bottom bar shows its label. */
    @Test
    public void feedTextsLieApartAndEveryTabShowsItsLabel() {
        Screens.signUp("Apart");
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        assertTrue(Screens.until(() -> Screens.texts(nav).contains("Better sleep"), 20000));
        List<TextView> shown = new ArrayList<>();
        collectTexts(nav.findViewById(R.id.main_viewpager), shown);
        for (int i = 0; i < shown.size(); i++) {
            for (int j = i + 1; j < shown.size(); j++) {
                Rect a = new Rect(), b = new Rect();
                if (shown.get(i).getGlobalVisibleRect(a) && shown.get(j).getGlobalVisibleRect(b))
                    assertTrue(shown.get(i).getText() + " lies on " + shown.get(j).getText(), !Rect.intersects(a, b));
            }
        }
        Menu tabs = ((BottomNavigationView) nav.findViewById(R.id.navigation)).getMenu();
        for (int i = 0; i < tabs.size(); i++) {
            assertNotNull("tab label shown: " + tabs.getItem(i).getTitle(), Screens.find(nav.findViewById(R.id.navigation), tabs.getItem(i).getTitle().toString()));
        }
    }

    private static void collectTexts(View view, List<TextView> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add((TextView) view);
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collectTexts(((android.view.ViewGroup) view).getChildAt(i), out);
    }
}
