package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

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
    public void typedQueryListsMatchingToolsAndTheHeartKeepsAFavourite() {
        ToolSearchActivity search = Robolectric.buildActivity(ToolSearchActivity.class).setup().get();
        Screens.awaitView(search, "Breathing", 15000);
        SearchView searchView = search.findViewById(R.id.search_view);
        ToolSearchVM vm = new ViewModelProvider(search).get(ToolSearchVM.class);

        searchView.setQuery("box", false);
        View hit = Screens.awaitView(search, "Box breathing", 15000);
        assertEquals(1, vm.getSearchResultLiveData().getValue().size());
        assertFalse(vm.getSearchResultLiveData().getValue().get(0).getFavorite());

        PlanItemBinding3 row = DataBindingUtil.getBinding(rowOf(hit));
        row.badgeImage.performClick();
        assertTrue("favourite stored", Screens.until(() -> !vm.isFavInProgress(), 15000));

        searchView.setQuery("", false);
        Screens.awaitView(search, "Breathing", 5000);
        searchView.setQuery("breath", false);
        assertTrue(Screens.until(() -> vm.getSearchResultLiveData().getValue().size() == 3, 15000));
        List<PlansModel.Item> found = vm.getSearchResultLiveData().getValue();
        assertEquals("box-breathing", found.get(0).getId());
        assertTrue(found.get(0).getFavorite());
        assertFalse(found.get(1).getFavorite());
    }

    @Test
    public void searchIsHiddenOnTheToolsTabUntilPremiumToolsAreUnlocked() {
        NavigationActivity tabs = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        tabs.findViewById(R.id.tab_tools).performClick();
        Screens.awaitView(tabs, "Calm breathing", 15000);
        assertEquals(View.GONE, tabs.findViewById(R.id.tool_action_search).getVisibility());
    }

    private static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }
}
