package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bot.touchkin.R;
import bot.touchkin.StartRunner;
import bot.touchkin.TestBackend;
import bot.touchkin.model.PlanOption;
import bot.touchkin.ui.dialog.TaskPrompt;
import bot.touchkin.ui.toolkit.SearchToolsActivity;

/** Job: the older tool search filters the host's tool categories as the user types; a tapped tool opens its task prompt. */
@RunWith(RobolectricTestRunner.class)
public class SearchToolsTest {

    private static final String CATEGORIES = "[{\"title\": \"Breathe\", \"tools\": ["
            + "{\"id\": 11, \"name\": \"Box breathing\", \"task_items\": [{\"data\": {\"questionId\": \"box-breathing\", \"taskId\": \"box-task\"}}]},"
            + "{\"id\": 12, \"name\": \"Slow exhale\", \"task_items\": [{\"data\": {\"questionId\": \"slow-exhale\", \"taskId\": \"exhale-task\"}}]}]},"
            + "{\"title\": \"Sleep\", \"tools\": ["
            + "{\"id\": 21, \"name\": \"Wind down routine\", \"task_items\": [{\"data\": {\"questionId\": \"wind-down\", \"taskId\": \"wind-task\"}}]}]}]";

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Test
    public void typedQueryFiltersToolsAndATapOpensTheToolsTask() {
        StartRunner.goOnline();
        ArrayList<PlanOption.ToolCategory> categories = new Gson().fromJson(CATEGORIES,
                new TypeToken<ArrayList<PlanOption.ToolCategory>>() { }.getType());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchToolsActivity.class).putExtra("DataList", categories);
        SearchToolsActivity search = Screens.open(SearchToolsActivity.class, intent);
        RecyclerView list = search.findViewById(R.id.search_recycler);
        Screens.awaitView(search, "Wind down routine", 5000);
        assertEquals(3, list.getAdapter().getItemCount());

        ((EditText) search.findViewById(R.id.search_box_id)).setText("BREATH");
        Screens.awaitView(search, "Box breathing", 5000);
        assertTrue(Screens.until(() -> Screens.find(list, "Slow exhale") == null, 5000));
        assertEquals(1, list.getAdapter().getItemCount());

        Screens.clickText(search, "Box breathing");
        Fragment prompt = Screens.await(() -> search.getSupportFragmentManager().findFragmentByTag("task_prompt"), 5000);
        assertTrue(prompt instanceof TaskPrompt);
        Bundle task = prompt.requireArguments();
        assertEquals("box-breathing", task.getString("questionId"));
        assertEquals("box-task", task.getString("taskId"));
        assertEquals("Box breathing", task.getString("title"));
        assertEquals(11, task.getInt("session"));

        search.findViewById(R.id.send_button).performClick();
        Screens.awaitView(search, "Slow exhale", 5000);
        assertEquals("", ((EditText) search.findViewById(R.id.search_box_id)).getText().toString());
    }
}
