/*
 * Covers the tool search screen and the tools tab. A typed query fills the search view model's
 * results, and the heart on a row stores a favourite. A tap on a row starts the chat with that
 * tool as its trigger. Reopening search must show the kept heart, which ties the favourite call
 * and the search call to the same server state. Each test signs up a fresh user first.
 */
package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.databinding.PlanItemBinding3;
import bot.touchkin.R;
import bot.touchkin.TestBackend;
import bot.touchkin.model.PlansModel;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.ui.toolkit.ToolSearchActivity;
import bot.touchkin.viewmodel.ToolSearchVM;

/** Job: search tools and keep favourites (ToolSearchActivity, ToolSearchVM -> /tools/search, /tools/favorite). */
@RunWith(RobolectricTestRunner.class)
public class ToolSearchTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Before
    public void signUp() {
        Screens.signUp("Sam");
    }

    @Test
    public void typedQueryListsMatchingToolsATapStartsOneAndTheHeartKeepsAFavourite() {
        ToolSearchActivity search = Robolectric.buildActivity(ToolSearchActivity.class).setup().get();
        Screens.awaitView(search, "Breathing", 15000);
        // ViewModelProvider keyed on the activity returns the instance the activity already uses,
        // so its live data reflects the screen.
        ToolSearchVM vm = new ViewModelProvider(search).get(ToolSearchVM.class);

        ((SearchView) search.findViewById(R.id.search_view)).setQuery("sleep", false);
        // The query is set without submitting, so the results come from the typed text alone, and
        // "Worry time" appearing marks the answer as in.
        View hit = Screens.awaitView(search, "Worry time", 15000);
        // The query "sleep" must yield exactly three tools.
        assertEquals(3, vm.getSearchResultLiveData().getValue().size());
        // Climbs from the text to the list row, whose data binding holds the row's plan.
        PlanItemBinding3 row = DataBindingUtil.getBinding(rowOf(hit));
        assertFalse(row.getPlan().getFavorite());
        // The heart is the row's badge image; the wait ends once the favourite request is no
        // longer in progress.
        row.badgeImage.performClick();
        assertTrue("favourite stored", Screens.until(() -> !vm.isFavInProgress(), 15000));

        Screens.clickText(search, "Worry time");
        Intent chat = Screens.nextStarted(5000);
        assertEquals(WysaChatActivity.class.getName(), chat.getComponent().getClassName());
        // The tool reaches the chat as the serializable "trigger_tools" extra, identified by its
        // id.
        assertEquals("worry-time", ((PlansModel.Item) chat.getSerializableExtra("trigger_tools")).getId());
        WysaChatActivity conversation = Screens.launch(chat);
        // The chat must show the tool's own opening text.
        assertTrue(Screens.until(() -> Screens.texts(conversation).contains("Let's set your worries aside until a set time."), 20000));

        // reopened, the search shows the heart kept
        ToolSearchActivity again = Robolectric.buildActivity(ToolSearchActivity.class).setup().get();
        // A new search screen starts without the first one's state, so the heart seen next must
        // come from the server.
        Screens.awaitView(again, "Breathing", 15000);
        ((SearchView) again.findViewById(R.id.search_view)).setQuery("worry", false);
        PlanItemBinding3 kept = DataBindingUtil.getBinding(rowOf(Screens.awaitView(again, "Worry time", 15000)));
        // The favourite set before is kept on the same tool.
        assertTrue(kept.getPlan().getFavorite());
    }

    @Test
    public void searchIsHiddenOnTheToolsTabUntilPremiumToolsAreUnlocked() {
        NavigationActivity tabs = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // Clicks the tab directly rather than by touch; only the search action's visibility
        // matters here.
        tabs.findViewById(R.id.tab_tools).performClick();
        // Waits for the tab's content, so its visibility is read after the tab has bound.
        Screens.awaitView(tabs, "Calm breathing", 15000);
        assertEquals(View.GONE, tabs.findViewById(R.id.tool_action_search).getVisibility());
    }

    /**
     * Walks up the parents to the list's direct child, the view a row binding is attached to; the
     * view passed in must sit inside a RecyclerView.
     */
    private static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }
}
