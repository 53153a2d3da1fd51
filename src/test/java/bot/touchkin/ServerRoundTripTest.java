/*
 * Signs up through SignUpManager and waits for its callback by driving the main looper. It then
 * checks that a token was stored, and that the home feed fetched through ApiClient echoes the
 * sign-up nickname and has a titled card. The backend is started once, before any test in the
 * class runs.
 */
package bot.touchkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.api.ApiClient;
import auth.session.SignUpManager;
import base.wysa.db.ContentPreference;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.HomeScreen;
import bot.touchkin.model.UserModel;
import retrofit2.Response;

/** Sign-up and the home feed through the app's own client, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ServerRoundTripTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Test
    public void signUpStoresTokensAndFeedCarriesTheNickname() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a fresh install: no tokens from an earlier test's sign-up
        java.lang.reflect.Field held = ContentPreference.class.getDeclaredField("instance");
        held.setAccessible(true);
        // Clearing the static instance field means ContentPreference.init starts with no instance
        // held from earlier tests.
        held.set(null, null);
        ContentPreference.init(app);

        CountDownLatch done = new CountDownLatch(1);
        // The AtomicReference carries the user out of the callback lambda, which cannot assign a
        // local variable.
        AtomicReference<UserModel> user = new AtomicReference<>();
        new SignUpManager().signUp("Robin", null, u -> {
            user.set(u);
            done.countDown();
        }, app, null);
        // The reply comes back on the main thread, as on a device: let its looper run until then.
        long end = System.currentTimeMillis() + 20000;
        // Each pass runs main-looper tasks due within the next 50 ms, then sleeps 20 ms so network
        // threads can progress. The loop ends when the callback arrives or after 20 seconds.
        while (done.getCount() > 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // A count above zero here means the 20-second wait ran out before the callback came.
        assertEquals(0, done.getCount());
        assertNotNull(user.get());
        assertTrue(ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.TOKEN));

        Response<HomeScreen.Data> feed = ApiClient.getInstance().getBotApiService()
                .getHomeScreenData("UTC", null, null, null).execute();
        assertEquals(200, feed.code());
        HomeScreen.Data data = feed.body();
        assertEquals("Robin", data.getNickName());
        assertFalse(data.getElements().isEmpty());
        CardsItem card = data.getElements().get(0).getCards().get(0);
        assertNotNull(card.getTitle());
    }
}
