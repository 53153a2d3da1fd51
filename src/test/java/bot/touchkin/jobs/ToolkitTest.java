/*
 * Robolectric tests that sign a user up and drive the self-care toolkit. They go from the tools
 * tab of NavigationActivity, through a pack screen (ToolsActivity), to whatever a tool tap starts:
 * WysaChatActivity for a chat tool, the ExoPlayer activity for audio, an ACTION_VIEW intent for a
 * video, and ToolPremiumActivity for a locked tool. Each next screen is launched from the intent
 * the previous tap started, except pack screens, which openPack builds directly. The second test
 * also opens a tool's description dialog, follows its button, and checks that a configuration
 * change drops the dialog.
 */
package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import app.databinding.PlanItemBinding3;
import bot.touchkin.R;
import bot.touchkin.TestBackend;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.model.PlansModel;
import bot.touchkin.model.ToolPackModel;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.ui.media.ExoPlayer;
import bot.touchkin.ui.toolkit.ToolPremiumActivity;
import bot.touchkin.ui.toolkit.ToolsActivity;

/** Job: browse the self-care toolkit and start a tool (tools tab -> pack -> tool: chat, audio, video or the paywall). */
@RunWith(RobolectricTestRunner.class)
public class ToolkitTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Before
    public void signUp() {
        // Each test starts with a newly signed-up user named Sam.
        Screens.signUp("Sam");
    }

    @Test
    public void toolsTabListsPacksAndAChatToolStartsItsConversation() {
        NavigationActivity tabs = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        tabs.findViewById(R.id.tab_tools).performClick();
        // The packs come from the server, so the test waits up to 15 s for "Better sleep" before
        // tapping anything.
        Screens.awaitView(tabs, "Better sleep", 15000);
        // the tab's banner offers premium and opens its paywall
        Screens.clickText(tabs, "See premium");
        // Only the paywall intent's target is checked; the paywall is not launched, so the next
        // tap is still made on the tabs.
        assertEquals(ToolPremiumActivity.class.getName(), Screens.nextStarted(5000).getComponent().getClassName());
        Screens.awaitView(tabs, "Calm breathing", 1000).performClick();

        Intent packIntent = Screens.nextStarted(5000);
        assertEquals(ToolsActivity.class.getName(), packIntent.getComponent().getClassName());
        // The pack is opened from the intent the tab's tap started, with all of its extras.
        ToolsActivity pack = Screens.launch(packIntent);
        Screens.awaitView(pack, "Box breathing", 15000);
        Screens.awaitView(pack, "Slow exhale", 1000).performClick();

        Intent chatIntent = Screens.nextStarted(5000);
        assertEquals(WysaChatActivity.class.getName(), chatIntent.getComponent().getClassName());
        // The tool reaches the chat as a serializable PlansModel.Item in the trigger_tools extra,
        // and its id must be slow-exhale.
        PlansModel.Item trigger = (PlansModel.Item) chatIntent.getSerializableExtra("trigger_tools");
        assertEquals("slow-exhale", trigger.getId());
        // the chat opens on the tool's own first question, not on the bot's greeting
        SubscriptionManager.newInstance().fetchSubscriptionStatus();
        // The chat is launched only after getFeedbackCues is non-null, which requires the
        // subscription status fetched just above.
        assertTrue(Screens.until(() -> SubscriptionManager.getFeedbackCues() != null, 10000));
        WysaChatActivity chat = Screens.launch(chatIntent);
        // The tool's first question must appear within 20 s, and the bot's greeting must not
        // appear.
        assertTrue(Screens.until(() -> Screens.texts(chat).contains("Breathe in for four, then out slowly for six."), 20000));
        assertFalse(Screens.texts(chat).contains("Hi Sam. How are you feeling right now?"));
    }

    @Test
    @Config(qualifiers = "w411dp-h1400dp") // a phone that shows the pack's tools without scrolling
    public void anAudioToolPlaysAVideoToolOpensItsVideoAndALockedToolThePaywall() {
        // Opened directly with openPack, not through the tab. The tall qualifier makes every tool
        // row of the pack visible.
        ToolsActivity sleep = openPack("sleep");
        Screens.awaitView(sleep, "Wind down routine", 15000).performClick();
        Intent playerIntent = Screens.nextStarted(5000);
        assertEquals(ExoPlayer.class.getName(), playerIntent.getComponent().getClassName());
        ExoPlayer player = Screens.launch(playerIntent);
        // the stand-in's audio (6 s of silence) loads, then its progress runs to the end, where the player closes
        TextView position = player.findViewById(com.google.android.exoplayer2.ui.R.id.exo_position);
        TextView duration = player.findViewById(com.google.android.exoplayer2.ui.R.id.exo_duration);
        // exo_position and exo_duration are ExoPlayer's control-view text views. Playback must
        // start at 00:00 and reach 00:06, matching the six-second duration shown.
        assertTrue(Screens.until(() -> "00:00".contentEquals(position.getText()), 5000));
        assertTrue(Screens.until(() -> "00:06".contentEquals(position.getText()), 20000));
        assertEquals("00:06", duration.getText().toString());
        // When playback ends, the player screen must finish itself.
        assertTrue(Screens.until(player::isFinishing, 5000));

        // The same sleep pack screen is used again. Its "Sleep story" row starts a plain
        // ACTION_VIEW intent for a YouTube watch address, not an app screen.
        Screens.awaitView(sleep, "Sleep story", 1000).performClick();
        Intent video = Screens.nextStarted(10000);
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://www.youtube.com/watch?v=sleepStory12", video.getDataString());

        ToolsActivity focus = openPack("focus");
        // "Focus sprints" is locked for this user, so its tap starts the paywall. The tool reaches
        // it in the ITEM extra with id pomodoro.
        Screens.awaitView(focus, "Focus sprints", 15000).performClick();
        Intent paywall = Screens.nextStarted(5000);
        assertEquals(ToolPremiumActivity.class.getName(), paywall.getComponent().getClassName());
        assertEquals("pomodoro", ((PlansModel.Item) paywall.getSerializableExtra("ITEM")).getId());

        // a tool's info button shows its description, whose button does what the tool's tap does
        View row = Screens.find(focus.getWindow().getDecorView(), "One thing at a time");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        ((PlanItemBinding3) DataBindingUtil.getBinding(row)).featureIcon.performClick();
        // The loop above climbs from the title text to the RecyclerView's direct child, the item's
        // root view, because only that view carries the PlanItemBinding3. Tapping its featureIcon
        // must add a DialogFragment tagged tool_description.
        DialogFragment info = Screens.await(() -> (DialogFragment) focus.getSupportFragmentManager().findFragmentByTag("tool_description"), 5000);
        // The dialog has its own window, so its texts are searched in that window's decor view,
        // not the activity's.
        View sheet = info.getDialog().getWindow().getDecorView();
        assertNotNull(Screens.await(() -> Screens.find(sheet, "Pick one task and give it your full attention."), 5000));
        Screens.find(sheet, "Unlock").performClick();
        // The sheet's "Unlock" button must start an intent carrying the tool's own item, with id
        // single-task, as tapping the tool does.
        assertEquals("single-task", ((PlansModel.Item) Screens.nextStarted(5000).getSerializableExtra("ITEM")).getId());

        // a screen turned while the description shows is rebuilt, without the description
        ActivityController<ToolsActivity> turned = Robolectric.buildActivity(ToolsActivity.class, focus.getIntent()).setup();
        // A second ToolsActivity is built from the same intent and kept in an ActivityController,
        // which is what allows configurationChange below.
        View tool = Screens.awaitView(turned.get(), "One thing at a time", 15000);
        while (!(tool.getParent() instanceof RecyclerView)) tool = (View) tool.getParent();
        ((PlanItemBinding3) DataBindingUtil.getBinding(tool)).featureIcon.performClick();
        assertNotNull(Screens.await(() -> turned.get().getSupportFragmentManager().findFragmentByTag("tool_description"), 5000));
        Configuration landscape = new Configuration(turned.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The configuration is copied before the orientation is changed, so the activity's own
        // configuration object stays untouched. configurationChange recreates the activity unless
        // it handles the change itself.
        turned.configurationChange(landscape);
        Screens.pass(500);
        // The rebuilt screen must have no fragment with the tool_description tag.
        assertNull(turned.get().getSupportFragmentManager().findFragmentByTag("tool_description"));
    }

    /** Opens a pack the way the tools tab does: a "model" bundle holding the pack. */
    private static ToolsActivity openPack(String packId) {
        // Only the pack id is set. ToolsActivity receives it as TOOL_PACK_BASE_MODEL inside a
        // bundle stored under the "model" extra.
        ToolPackModel.ToolPackBaseModel model = new ToolPackModel.ToolPackBaseModel();
        model.setToolPackId(packId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("TOOL_PACK_BASE_MODEL", model);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolsActivity.class).putExtra("model", bundle);
        return Screens.launch(intent);
    }
}
