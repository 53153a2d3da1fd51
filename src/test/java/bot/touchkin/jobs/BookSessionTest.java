/*
 * Drives the session-booking screen against the test backend as a freshly signed-up user. The
 * first test taps the 10:00 slot, then the booking container, and checks the toast, the
 * appointment the backend stored and a scheduled reminder alarm. It then reopens the screen to see
 * the slot gone, cancels through the upcoming-session card's confirm dialog, and sees the slot
 * come back. The second test taps the container with no slot picked. open() launches the screen as
 * the coach tab does, and binding() reaches its data binding.
 */
package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.databinding.MainContentBinding;
import bot.touchkin.TestBackend;
import bot.touchkin.ui.coach.BookSessionActivity;

/** Job: book or cancel a coaching session. */
@RunWith(RobolectricTestRunner.class)
public class BookSessionTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Before
    public void signUp() {
        // Runs before every test, so each test acts as its own newly signed-up user.
        Screens.signUp("Sam");
    }

    @Test
    public void aBookedSlotIsTakenRemindedAndFreedByCancelling() throws Exception {
        BookSessionActivity screen = open();
        Screens.awaitView(screen, "10:00", 15000).performClick();
        // The condition never holds, so this only gives the slot tap up to a second to settle
        // before the booking container is tapped.
        Screens.until(() -> false, 1000);
        binding(screen).containerLayout.performClick();
        // Booking ends the screen; the 15 s wait on isFinishing covers the round trip to the
        // backend.
        assertTrue(Screens.until(screen::isFinishing, 15000));
        assertEquals("Appointment booked", ShadowToast.getTextOfLatestToast());
        assertEquals("slot-1", Screens.serverUser().getAsJsonObject("appointment").get("slotId").getAsString());
        // The booking also sets a reminder through AlarmManager, and the shadow reports the next
        // alarm that was scheduled.
        assertNotNull("reminder alarm", Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).getNextScheduledAlarm());

        BookSessionActivity again = open();
        // Waiting for 15:00 proves the reopened list has loaded, so a missing 10:00 means the
        // booked slot was dropped, not that the list is still empty.
        Screens.awaitView(again, "15:00", 15000);
        assertNull("booked slot no longer offered", Screens.find(again.getWindow().getDecorView(), "10:00"));
        // Tapping the upcoming-session card asks for confirmation before anything is cancelled.
        binding(again).upcomingSession.container.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Confirm", String.valueOf(confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText()));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.until(() -> "Appointment cancelled".equals(ShadowToast.getTextOfLatestToast()), 15000));
        JsonElement appointment = Screens.serverUser().get("appointment");
        // After cancelling, the backend may drop the appointment key or set it to JSON null; both
        // count as cleared.
        assertTrue(appointment == null || appointment.isJsonNull());
        // The freed slot has to reappear on the same open screen, without reopening it.
        Screens.awaitView(again, "10:00", 15000);
    }

    @Test
    public void bookingWithoutASlotAsksForOneAndPostsNothing() throws Exception {
        BookSessionActivity screen = open();
        Screens.awaitView(screen, "10:00", 15000);
        // With no slot picked, the container tap only shows a toast.
        binding(screen).containerLayout.performClick();
        assertEquals("Please pick a time", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.serverUser().get("appointments"));
        // the next day stands beside the first; its tap shows its own times
        Screens.clickText(screen, "Tue");
        Screens.awaitView(screen, "11:00", 5000);
    }

    /** As the coach tab's book_session card starts it. */
    private static BookSessionActivity open() {
        BookSessionActivity screen = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), BookSessionActivity.class).putExtra("source", "coach_feed"));
        // Morning appears once the slot list has loaded; the extra one-second pause lets remaining
        // work settle before the caller taps.
        Screens.awaitView(screen, "Morning", 15000);
        Screens.until(() -> false, 1000);
        return screen;
    }

    private static MainContentBinding binding(BookSessionActivity screen) {
        // The activity's layout root is the first child of android.R.id.content, and
        // DataBindingUtil returns the MainContentBinding attached to it, giving typed access to
        // containerLayout and upcomingSession.
        return DataBindingUtil.getBinding(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
    }
}
