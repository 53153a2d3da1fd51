package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.databinding.DataBindingUtil;

import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.databinding.CheckableItemBinding;
import app.databinding.IconInputBinding;
import bot.touchkin.TestBackend;
import bot.touchkin.ui.todo.CheckListActivity;

/** Job: follow coach to-dos (the coach tab opens them and the session summaries: CoachChatTest). */
@RunWith(RobolectricTestRunner.class)
public class CoachTodoTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Before
    public void signUp() {
        // Each test starts as a new user with no to-dos.
        Screens.signUp("Sam");
    }

    @Test
    public void aToDoIsAddedTickedIntoDoneAndRemoved() throws Exception {
        CheckListActivity list = openList();
        // Polls until a visible input exists, since the add field may not be laid out right away.
        EditText input = Screens.await(() -> firstEditText(list.getWindow().getDecorView()), 5000);
        assertNotNull("the add field", input);
        input.setText("Drink water");
        ((IconInputBinding) DataBindingUtil.findBinding(input)).iconView.performClick();
        // awaitView hands back the row view that shows the new text.
        View row = Screens.awaitView(list, "Drink water", 15000);
        JsonArray todos = Screens.serverUser().getAsJsonArray("todos");
        // Exactly one to-do is stored after a single add.
        assertEquals(1, todos.size());
        assertEquals("Drink water", todos.get(0).getAsJsonObject().get("text").getAsString());

        // findBinding resolves the row's item binding from the view that shows the text.
        CheckableItemBinding item = DataBindingUtil.findBinding(row);
        item.getRoot().performClick();
        // Polls the server until the first to-do reads completed; a missing array or field is
        // caught and counted as not done yet.
        assertTrue(Screens.until(() -> {
            try {
                return Screens.serverUser().getAsJsonArray("todos").get(0).getAsJsonObject().get("completed").getAsBoolean();
            } catch (Exception e) {
                return false;
            }
        }, 15000));
        // The on-screen checkbox has to follow the server's state as well.
        assertTrue(Screens.until(() -> ((CheckableItemBinding) DataBindingUtil.findBinding(
                Screens.find(list.getWindow().getDecorView(), "Drink water"))).checkBox.isChecked(), 5000));

        // Reopening gives a fresh list, so the ticked item must now be found under the "Done" tab.
        CheckListActivity again = openList();
        Screens.clickText(again, "Done");
        View done = Screens.awaitView(again, "Drink water", 5000);
        CheckableItemBinding doneItem = DataBindingUtil.findBinding(done);
        assertTrue(doneItem.checkBox.isChecked());

        // The item's icon opens a popup menu, which is read back as the application's latest popup
        // window.
        doneItem.iconView.performClick();
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.find(menu.getContentView(), "Delete").performClick();
        // The snackbar confirms the deletion before the server and list checks run.
        assertTrue(Screens.until(() -> "1 item deleted".equals(snackbarText(again)), 15000));
        assertEquals(0, Screens.serverUser().getAsJsonArray("todos").size());
        // The row has to leave the screen, not only the server.
        assertTrue(Screens.until(() -> Screens.find(again.getWindow().getDecorView(), "Drink water") == null, 5000));
    }

    @Test
    public void anEmptyEntryIsNotAdded() throws Exception {
        CheckListActivity list = openList();
        EditText input = Screens.await(() -> firstEditText(list.getWindow().getDecorView()), 5000);
        // An entry of spaces only counts as empty.
        input.setText("   ");
        ((IconInputBinding) DataBindingUtil.findBinding(input)).iconView.performClick();
        // The condition is never true, so this just lets 500 ms pass for any post to land.
        Screens.until(() -> false, 500);
        JsonArray todos = Screens.serverUser().getAsJsonArray("todos");
        assertTrue(todos == null || todos.size() == 0);
    }

    private static CheckListActivity openList() {
        // as the coach tab's open_todo card starts it
        CheckListActivity list = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), CheckListActivity.class));
        // The "To do" title shows that the list has loaded.
        Screens.awaitView(list, "To do", 15000);
        return list;
    }

    private static EditText firstEditText(View v) {
        // Hidden subtrees are skipped whole, so an input inside a gone section is never returned.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEditText(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }

    private static String snackbarText(CheckListActivity a) {
        // Looks up the Material snackbar's text view by its id; it is absent until a snackbar
        // shows.
        View text = a.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : String.valueOf(((android.widget.TextView) text).getText());
    }
}
