/*
 * Robolectric tests for the server's in-app popup shown over the chat screen. Each test signs up a
 * user, registers a browser for the offer address, opens the chat, asks InAppManager to check
 * triggers, and waits for the fragment tagged "InApp_Fragment" to show the title "A calmer week".
 * One test taps the offer button and expects a VIEW intent for OFFER, the popup recorded on the
 * server user and the popup removed. The other taps "Not now" and expects the popup gone, nothing
 * started and the chat still open. The static controller is set by chatWithTriggers and torn down
 * after every test.
 */
package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import bot.touchkin.StartRunner;
import bot.touchkin.TestBackend;
import bot.touchkin.ui.chat.WysaChatActivity;
import inapp.wysa.InAppManager;

/** Job: in-app messages — the server's "instant" trigger shows its popup over the chat, and its button opens the offer. */
@RunWith(RobolectricTestRunner.class)
public class InAppMessageTest {

    /**
     * The popup button's intent must carry this address, and the fake browser is registered for
     * it, so the two must match.
     */
    private static final String OFFER = "https://offers.example/sleep-week";
    private static ActivityController<WysaChatActivity> controller;

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @After
    public void leaveTheChat() {
        // Relies on chatWithTriggers having built this test's activity into controller, so every
        // test must call it first.
        controller.pause().stop().destroy();
    }

    @Test
    public void aServerTriggerShowsItsPopupAndItsButtonOpensTheOffer() throws Exception {
        WysaChatActivity chat = chatWithTriggers("Offers");
        Fragment popup = popup(chat);
        tap(Screens.find(popup.getView(), "Read about the offer"));

        // Since chatWithTriggers cleared started intents just before the trigger fetch, the next
        // one here can only come from the tapped button.
        Intent offer = Screens.nextStarted();
        assertNotNull("the button's open_uri reached the host's handler", offer);
        assertEquals(Intent.ACTION_VIEW, offer.getAction());
        assertEquals(OFFER, offer.getDataString());
        // The server side must list the popup's id among those the user was shown.
        assertTrue(Screens.serverUser().getAsJsonArray("popups_shown").toString().contains("offer_week"));
        // Tapping the offer button also dismisses the popup fragment.
        assertTrue(Screens.until(() -> !popup.isAdded()));
    }

    @Test
    public void notNowClosesThePopupAndOpensNothing() {
        WysaChatActivity chat = chatWithTriggers("Later");
        Fragment popup = popup(chat);
        tap(Screens.find(popup.getView(), "Not now"));
        assertTrue(Screens.until(() -> !popup.isAdded()));
        // Null means no activity was started after the start-up intents were cleared.
        assertEquals(null, Screens.nextStarted());
        assertFalse(chat.isFinishing());
    }

    /** The chat screen open, then the app's trigger fetch (as the splash runs it at start). */
    private static WysaChatActivity chatWithTriggers(String nickname) {
        Screens.signUp(nickname);
        Screens.forgetInAppAndEventBus();
        StartRunner.goOnline();
        // Registering a browser for a BROWSABLE VIEW intent on the offer address lets the package
        // manager resolve that address when the button opens it.
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(OFFER)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(browse, browser);
        controller = Robolectric.buildActivity(WysaChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WysaChatActivity.class).putExtra("start-new-chat", true)).setup();
        // Lets the chat screen's start-up work run on the shadow clock before the triggers are
        // fetched.
        Screens.pass(1100);
        // Drops intents the chat screen started while setting up.
        Screens.forgetStarted();
        // The callback is left empty because the tests watch the fragment manager for the popup
        // instead.
        InAppManager.getInstance().checkTriggers((bundle, loaded) -> { });
        return controller.get();
    }

    /** A tap on a label: it reaches the nearest enclosing view that listens for clicks. */
    private static void tap(View label) {
        // Walks up from the label until it finds a view with a click listener. If no ancestor has
        // one, the click goes to the topmost view reached.
        View v = label;
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private static Fragment popup(WysaChatActivity chat) {
        // A one-element array, because the lambda below cannot assign a local variable.
        Fragment[] shown = new Fragment[1];
        // Waits until the fragment exists, its view is created and the title text has been
        // rendered inside it.
        Screens.until(() -> (shown[0] = chat.getSupportFragmentManager().findFragmentByTag("InApp_Fragment")) != null
                && shown[0].getView() != null && Screens.find(shown[0].getView(), "A calmer week") != null);
        assertNotNull("the trigger's popup is shown", shown[0]);
        View title = Screens.find(shown[0].getView(), "A calmer week");
        // On failure the message lists every text in the popup so the missing title can be
        // diagnosed.
        assertNotNull(Screens.texts(shown[0].getView()).toString(), title);
        return shown[0];
    }
}
