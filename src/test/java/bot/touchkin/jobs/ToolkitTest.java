package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bot.touchkin.R;
import bot.touchkin.TestBackend;
import bot.touchkin.model.Content;
import bot.touchkin.model.PlansModel;
import bot.touchkin.model.ToolPackModel;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.ui.media.ExoPlayer;
import bot.touchkin.ui.toolkit.ToolPremiumActivity;
import bot.touchkin.ui.toolkit.ToolsActivity;

/** Job: browse the self-care toolkit and start a tool (tools tab -> pack -> tool). */
@RunWith(RobolectricTestRunner.class)
public class ToolkitTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Before
    public void signUp() {
        Screens.signUp("Sam");
    }

    @Test
    public void toolsTabListsPacksAndAChatToolStartsTheChatWithItsTrigger() {
        NavigationActivity tabs = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        tabs.findViewById(R.id.tab_tools).performClick();
        Screens.awaitView(tabs, "Better sleep", 15000);
        Screens.awaitView(tabs, "Calm breathing", 1000).performClick();

        Intent packIntent = Screens.nextStarted(5000);
        assertEquals(ToolsActivity.class.getName(), packIntent.getComponent().getClassName());
        ToolsActivity pack = Screens.launch(packIntent);
        Screens.awaitView(pack, "Slow exhale", 15000);
        Screens.awaitView(pack, "Box breathing", 1000).performClick();

        Intent chat = Screens.nextStarted(5000);
        assertEquals(WysaChatActivity.class.getName(), chat.getComponent().getClassName());
        PlansModel.Item trigger = (PlansModel.Item) chat.getSerializableExtra("trigger_tools");
        assertEquals("box-breathing", trigger.getId());
    }

    @Test
    public void anAudioToolOpensThePlayerAndALockedToolThePaywall() {
        ToolsActivity sleep = openPack("sleep");
        Screens.awaitView(sleep, "Wind down routine", 15000).performClick();
        Intent player = Screens.nextStarted(5000);
        assertEquals(ExoPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals("/media/wind-down.mp3", ((Content) player.getSerializableExtra("CONTENT")).getValue());

        ToolsActivity focus = openPack("focus");
        Screens.awaitView(focus, "Focus sprints", 15000).performClick();
        Intent paywall = Screens.nextStarted(5000);
        assertEquals(ToolPremiumActivity.class.getName(), paywall.getComponent().getClassName());
        assertNotNull(paywall.getSerializableExtra("ITEM"));
    }

    /** Opens a pack the way the tools tab does: a "model" bundle holding the pack. */
    private static ToolsActivity openPack(String packId) {
        ToolPackModel.ToolPackBaseModel model = new ToolPackModel.ToolPackBaseModel();
        model.setToolPackId(packId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("TOOL_PACK_BASE_MODEL", model);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolsActivity.class).putExtra("model", bundle);
        return Screens.launch(intent);
    }
}
