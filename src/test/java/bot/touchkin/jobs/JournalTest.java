package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import bot.touchkin.R;
import bot.touchkin.TestBackend;
import bot.touchkin.ui.journey.JourneyListEditFragment;
import bot.touchkin.ui.journey.ListDetails;

/** Job: journal and personal lists — a list opened as chat's open_list_cards opens it, and the entry editor. */
@RunWith(RobolectricTestRunner.class)
public class JournalTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Before
    public void signUp() {
        Screens.signUp("Sam");
    }

    @Test
    public void aListOpensFromTheServerAndTheEditorRefusesAnEmptyEntry() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListDetails.class).putExtra("list", "gratitude");
        ListDetails list = Screens.launch(intent);
        Screens.awaitView(list, "Gratitude", 15000);
        assertEquals(0, ((ViewPager) list.findViewById(R.id.pager)).getAdapter().getCount());

        JourneyListEditFragment editor = new JourneyListEditFragment();
        editor.show(list.getSupportFragmentManager(), "edit");
        assertTrue(Screens.until(() -> editor.getView() != null, 5000));
        View save = editor.getView().findViewById(R.id.save_journey);
        save.performClick();
        assertEquals("Journal content is empty", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.getView().findViewById(R.id.tv_journal_body)).setText("   ");
        save.performClick();
        assertEquals("Journal content is empty", ShadowToast.getTextOfLatestToast());

        ((EditText) editor.getView().findViewById(R.id.tv_journal_body)).setText("The sun came out");
        save.performClick();
        assertEquals("Journal Saved", ShadowToast.getTextOfLatestToast());
    }
}
