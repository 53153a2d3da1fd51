package bot.touchkin.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bot.touchkin.TestBackend;
import bot.touchkin.ui.onboarding.PrivacyAndTermsActivity;

/** Job: read information pages — the FAQ, as chat's open_faq opens it, with its call-to-action. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Before
    public void signUp() {
        Screens.signUp("Sam");
    }

    @Test
    public void faqShowsQuestionsThatExpandAndItsButtonPostsBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyAndTermsActivity.class).putExtra("QUERY", "faq");
        PrivacyAndTermsActivity faq = Robolectric.buildActivity(PrivacyAndTermsActivity.class, intent).setup().get();
        View question = Screens.awaitView(faq, "Is this anonymous?", 15000);
        Screens.awaitView(faq, "Can I delete my data?", 1000);
        View root = faq.getWindow().getDecorView();
        assertNull(Screens.find(root, "You only give a nickname; no name or email is needed."));

        ((View) question.getParent()).performClick();
        Screens.awaitView(faq, "You only give a nickname; no name or email is needed.", 2000);

        Screens.awaitView(faq, "Ask for more help", 1000).performClick();
        assertFalse(faq.isFinishing());
        assertTrue("the post-back answered and the page closed", Screens.until(faq::isFinishing, 15000));
    }
}
