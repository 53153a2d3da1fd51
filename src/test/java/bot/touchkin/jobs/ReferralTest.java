package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import bot.touchkin.TestBackend;
import bot.touchkin.model.ReferralModel;
import bot.touchkin.ui.referral.CelebrationActivity;
import bot.touchkin.ui.referral.ReferralActivity;

/** Job: refer friends (share the code, a friend redeems it) and claim the reward. */
@RunWith(RobolectricTestRunner.class)
public class ReferralTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Test
    public void theCodeIsSharedAndAFriendRedeemingItIsRecorded() throws Exception {
        Screens.signUp("Sam");
        ReferralActivity referral = open();
        String code = Screens.serverUser().get("referral_code").getAsString();
        Screens.awaitView(referral, code, 15000);
        Screens.awaitView(referral, "Share your code with a friend", 1000);
        Screens.awaitView(referral, "They enter it in Settings, Redeem code", 1000);

        Screens.forgetStarted();
        Screens.clickText(referral, "Share my code");
        Intent chooser = Screens.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(code));

        // a friend's code (the friend's phone asks the server for it), redeemed as Settings' "Redeem code" does
        String friend = post("/v6/user/signup", "{\"nickname\":\"friend\"}", null).get("token").getAsString();
        String friendCode = get("/v3/referral/status", friend).get("referralCode").getAsString();
        boolean[] redeemed = {false};
        referral.redeemAccessCode(friendCode, result -> redeemed[0] = Boolean.TRUE.equals(result));
        assertTrue("redeemed", Screens.until(() -> redeemed[0]));
        assertEquals(friendCode, Screens.serverUser().get("referred_by").getAsString());
        assertEquals(1, get("/_stub/user", friend).getAsJsonArray("referrals").size());
    }

    @Test
    public void theRewardIsRedeemableOnceThreeFriendsJoined() throws Exception {
        Screens.signUp("Sam");
        open();
        String code = Screens.serverUser().get("referral_code").getAsString();
        for (int i = 0; i < 3; i++) {
            String token = post("/v6/user/signup", "{\"nickname\":\"friend\"}", null).get("token").getAsString();
            post("/subscription/referral", "{\"code\":\"" + code + "\"}", token);
        }
        ReferralActivity referral = open();
        Screens.forgetStarted();
        Screens.awaitView(referral, "Redeem my reward", 15000);
        Screens.clickText(referral, "Redeem my reward");
        Intent celebration = Screens.nextStarted();
        assertEquals(CelebrationActivity.class.getName(), celebration.getComponent().getClassName());
        ReferralModel reward = (ReferralModel) celebration.getSerializableExtra(CelebrationActivity.dataExtraKey);
        assertEquals("Your reward is in", reward.getCelebration().getTitle());
        assertTrue(Screens.serverUser().has("referral_reward"));
    }

    /** The referral screen as Settings' share row opens it. */
    private static ReferralActivity open() {
        return Screens.open(ReferralActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReferralActivity.class));
    }

    private static JsonObject get(String path, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("bot.touchkin.host") + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + token);
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Another phone's call to the stand-in. */
    private static JsonObject post(String path, String body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("bot.touchkin.host") + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
