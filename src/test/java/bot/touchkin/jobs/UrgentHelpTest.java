/*
 * Checks the feed's SOS dialog and what its entries start: a helpline dials, a resource opens a
 * calming chat, and the referral entry opens a form. openSos finds the home tab's fragment, taps
 * its SOS button until the dialog is present, and returns the dialog window's view once the
 * helplines have loaded. The form test first submits with a required field empty and expects a
 * toast and no close. It then fills both fields, lets a second of looper time pass, submits, and
 * expects the form to close and the answers to be shown again on reopening.
 */
package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.databinding.EmergencyContactBinding;
import app.databinding.HomeFragmentBinding;
import bot.touchkin.R;
import bot.touchkin.TestBackend;
import bot.touchkin.ui.assessment.DetailsFormActivity;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.ui.onboarding.HomeFragment;

/** Job: get urgent help — the feed's SOS button, a helpline call, the referral form. */
@RunWith(RobolectricTestRunner.class)
public class UrgentHelpTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Before
    public void signUp() {
        // Each test signs up a new user, so the form's saved answers start empty.
        Screens.signUp("Sam");
    }

    @Test
    public void sosListsHelplinesAndAHelplineStartsTheDialler() {
        View sos = openSos();
        Screens.find(sos, "Call emergency services").performClick();
        Intent dial = Screens.nextStarted(5000);
        // A helpline starts an intent whose data is the helpline's tel: address.
        assertEquals("tel:112", dial.getDataString());
    }

    @Test
    public void aResourceStartsItsCalmingChat() {
        View item = Screens.find(openSos(), "Start a calming chat");
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
        WysaChatActivity chat = Screens.launch(Screens.nextStarted(5000));
        // The chat must open on the calming resource's own first message.
        assertTrue(Screens.until(() -> Screens.texts(chat).contains("Let's slow down. Name five things you can see."), 20000));
    }

    @Test
    public void theReferralFormRefusesAnEmptyRequiredFieldAndPostsTheTypedAnswers() {
        View sos = openSos();
        Screens.find(sos, "Ask for a referral").performClick();
        Intent formIntent = Screens.nextStarted(5000);
        assertEquals(DetailsFormActivity.class.getName(), formIntent.getComponent().getClassName());
        // The referral entry opens the details form with "referral" as its "type" extra.
        assertEquals("referral", formIntent.getStringExtra("type"));

        DetailsFormActivity form = Screens.launch(formIntent);
        Screens.awaitView(form, "Your name *", 15000);
        // The form's binding is attached to the first child of the content view, not to the
        // activity.
        EmergencyContactBinding screen = DataBindingUtil.getBinding(((ViewGroup) form.findViewById(android.R.id.content)).getChildAt(0));
        // Collects every text field under the form's list, in view order: the name field first,
        // then the number.
        List<EditText> fields = editTexts(screen.listView);
        assertEquals(2, fields.size());
        // Only the second field is filled, leaving the required name empty.
        fields.get(1).setText("+44 1234 5678");
        // nameText serves as the form's submit control here.
        screen.nameText.performClick();
        assertEquals("Please fill out the valid details", ShadowToast.getTextOfLatestToast());
        // The refused submit leaves the form open.
        assertFalse(form.isFinishing());

        // The fields are found again, not reused, waiting until the list again shows exactly two.
        fields = Screens.await(() -> {
            List<EditText> shown = editTexts(screen.listView);
            return shown.size() == 2 ? shown : null;
        }, 5000);
        fields.get(0).setText("Robin");
        fields.get(1).setText("+44 1234 5678");
        // typing takes the user a moment: the form drops a submit within a second of the device's start
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // This second submit comes after the second the existing comment calls for, so it must be
        // accepted.
        screen.nameText.performClick();
        // The assertion message carries the latest toast, so a refused submit shows why.
        assertTrue("submitted, last message: " + ShadowToast.getTextOfLatestToast(), Screens.until(form::isFinishing, 15000));
        assertEquals(form.getString(R.string.thank_you), ShadowToast.getTextOfLatestToast());

        // A new form from the same intent must show the posted name, so the answers are kept and
        // loaded back.
        DetailsFormActivity again = Robolectric.buildActivity(DetailsFormActivity.class, formIntent).setup().get();
        Screens.awaitView(again, "Robin", 15000);
    }

    /** The feed's SOS button, as a user taps it; returns the dialog's shown view once the list is in. */
    private static View openSos() {
        // The activity may rebuild its tabs after the first status, so the home fragment is looked
        // up afresh on each retry.
        NavigationActivity tabs = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // a first status with another tab order rebuilds the tabs (and the home tab with its dialog): tap the home tab shown now
        View root = Screens.await(() -> {
            // Keeps the last HomeFragment that is added and has a view, which is the one currently
            // shown.
            HomeFragment home = null;
            for (Fragment f : tabs.getSupportFragmentManager().getFragments())
                if (f instanceof HomeFragment && f.isAdded() && f.getView() != null) home = (HomeFragment) f;
            if (home == null) return null;
            DialogFragment dialog = (DialogFragment) home.getChildFragmentManager().findFragmentByTag("sos");
            // With no "sos" dialog yet, the SOS button is tapped and null returned, so await
            // retries until the dialog is there.
            if (dialog == null) {
                HomeFragmentBinding binding = DataBindingUtil.getBinding(home.getView());
                binding.sosText.performClick();
                return null;
            }
            // The fragment can exist before its Dialog has been created, so this also returns null
            // until the dialog shows.
            return dialog.getDialog() == null ? null : dialog.getDialog().getWindow().getDecorView();
        }, 20000);
        assertNotNull(root);
        // The list counts as loaded once "Call emergency services" appears, and "Text a crisis
        // line" must be shown too.
        assertNotNull(Screens.await(() -> Screens.find(root, "Call emergency services"), 15000));
        assertNotNull(Screens.find(root, "Text a crisis line"));
        return root;
    }

    /**
     * Depth-first and parent before children, so the fields come out in screen order; a view
     * without text fields gives an empty list.
     */
    private static List<EditText> editTexts(View view) {
        List<EditText> out = new ArrayList<>();
        if (view instanceof EditText) out.add((EditText) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(editTexts(((ViewGroup) view).getChildAt(i)));
        return out;
    }
}
