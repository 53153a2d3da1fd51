/*
 * Robolectric tests for the app's information pages, with content fetched from the test backend.
 * The FAQ test opens PrivacyAndTermsActivity in FAQ mode, expands a question, and taps the help
 * button, after which the page closes once the server has answered. The nickname-screen test opens
 * the policy and terms pages from the coach sheet's two texts. The settings test taps the terms,
 * privacy and FAQ rows of NavigationActivity. shownAddress and closePage find the full-screen web
 * page through the fragment tag "webView". served fetches a path from the backend host to prove
 * the page exists there.
 */
package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.databinding.CoachSheetBinding;
import bot.touchkin.R;
import bot.touchkin.StartRunner;
import bot.touchkin.TestBackend;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.dialogs.FullScreenImage;
import bot.touchkin.ui.onboarding.PrivacyAndTermsActivity;
import bot.touchkin.ui.onboarding.v2.ActivityAskName;

/** Job: read information pages — the FAQ as chat's open_faq opens it, the policy from the nickname screen, the settings rows. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Test
    public void faqShowsQuestionsThatExpandAndItsButtonPostsBack() {
        Screens.signUp("Sam");
        // The "QUERY" extra set to "faq" puts the activity in FAQ mode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyAndTermsActivity.class).putExtra("QUERY", "faq");
        PrivacyAndTermsActivity faq = Robolectric.buildActivity(PrivacyAndTermsActivity.class, intent).setup().get();
        // The questions arrive from the server, hence the long wait for the first one. The second
        // then needs only a short wait.
        View question = Screens.awaitView(faq, "Is this anonymous?", 15000);
        Screens.awaitView(faq, "Can I delete my data?", 1000);
        View root = faq.getWindow().getDecorView();
        // Before the question is expanded its answer is not in the view tree.
        assertNull(Screens.find(root, "You only give a nickname; no name or email is needed."));

        ((View) question.getParent()).performClick();
        // The click on the question's parent row is what expands it, and the answer then appears.
        Screens.awaitView(faq, "You only give a nickname; no name or email is needed.", 2000);

        Screens.awaitView(faq, "Ask for more help", 1000).performClick();
        // The page is still open right after the tap. It finishes only after the post-back is
        // answered, which the next wait allows up to 15 s for.
        assertFalse(faq.isFinishing());
        assertTrue("the post-back answered and the page closed", Screens.until(faq::isFinishing, 15000));
    }

    @Test
    public void termsAndPolicyOpenFromTheNicknameScreenWithTheirTextsAndButtons() throws Exception {
        // A fresh install, so that the nickname screen opens with no signed-up user.
        Screens.freshInstall();
        StartRunner.goOnline();
        ActivityAskName ask = Screens.open(ActivityAskName.class, new Intent(RuntimeEnvironment.getApplication(), ActivityAskName.class));
        Screens.pass(5000);
        // Borrows the coach-sheet binding lookup from LanguageAndIntroTest.
        CoachSheetBinding b = LanguageAndIntroTest.binding(ask);

        // The caption text opens the policy page. The launch below runs the intent it started.
        b.captionText.performClick();
        PrivacyAndTermsActivity policy = Screens.launch(Screens.nextStarted());
        Screens.awaitView(policy, "How your data is handled", 15000);
        Screens.awaitView(policy, "Your nickname, your chats and what you save in the app.", 1000);
        Screens.awaitView(policy, "I understand", 1000).performClick();
        // The close action finishes the page at once, so no wait is needed.
        assertTrue("the close action closes the page", policy.isFinishing());

        // The hint text opens the terms page.
        b.hintText.performClick();
        PrivacyAndTermsActivity terms = Screens.launch(Screens.nextStarted());
        Screens.awaitView(terms, "The terms you agree to when you use the app", 15000);
        Screens.awaitView(terms, "Read the full terms", 1000).performClick();
        // "Read the full terms" loads the terms_url string resource into the full-screen web view.
        assertEquals(terms.getString(R.string.terms_url), shownAddress(terms));
        closePage(terms);
        // Closing the web page also finishes the terms activity, which returns the user to the
        // nickname screen.
        assertTrue("closing the full page goes back to the nickname screen", terms.isFinishing());
    }

    @Test
    public void settingsTermsPrivacyAndFaqRowsShowTheServersPages() throws Exception {
        Screens.signUp("Sam");
        StartRunner.goOnline();
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        nav.onDataSharingChanged(true);
        Screens.pass(1100);
        // Each pair is the row's view id and the string resource of the address it must load. The
        // titles array is index-aligned with these pairs.
        int[][] rows = {{R.id.terms_container, R.string.terms_url}, {R.id.privacy_container, R.string.privacy_policy},
                {R.id.faq_container, R.string.faq_url}};
        String[] titles = {"Terms of service", "Privacy policy", "Questions and answers"};
        for (int i = 0; i < rows.length; i++) {
            nav.findViewById(rows[i][0]).performClick();
            String address = shownAddress(nav);
            assertEquals(nav.getString(rows[i][1]), address);
            // Only the path is fetched, from the backend host, and the page must carry the
            // matching h1 heading.
            assertTrue(address + " is served", served(Uri.parse(address).getPath()).contains("<h1>" + titles[i] + "</h1>"));
            closePage(nav);
        }
    }

    /** The address that the full-screen web page shown over the screen loaded, in the app's web view (https). */
    private static String shownAddress(FragmentActivity screen) {
        // Waits up to 5 s for the web page fragment. A null result fails the assert below.
        FullScreenImage page = Screens.await(() -> (FullScreenImage) screen.getSupportFragmentManager().findFragmentByTag("webView"), 5000);
        assertNotNull("web page shown", page);
        // Gives the web view time to receive its load call before the shadow's last loaded URL is
        // read.
        Screens.pass(200);
        return Shadows.shadowOf((WebView) page.requireView().findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    /** Taps the close button of the web page shown over the screen. */
    private static void closePage(FragmentActivity screen) {
        FullScreenImage page = (FullScreenImage) screen.getSupportFragmentManager().findFragmentByTag("webView");
        page.requireView().findViewById(R.id.text_view_close_full_screen).performClick();
        // The fragment must leave the manager within 5 s, so each loop pass in the settings test
        // starts with no page shown.
        assertTrue("page closed", Screens.until(() -> screen.getSupportFragmentManager().findFragmentByTag("webView") == null, 5000));
    }

    /** The page the stand-in serves at the path (it stands in for every host of the app). */
    private static String served(String path) throws Exception {
        // The host comes from the bot.touchkin.host system property and the path from the shown
        // address. Every address is therefore served by the same host.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("bot.touchkin.host") + path).openConnection();
        // Checks for status 200 before the body is read.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
