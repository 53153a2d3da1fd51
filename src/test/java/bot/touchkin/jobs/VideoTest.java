/*
 * Robolectric tests for video playback from the chat and on the video screen. The first test signs
 * up, waits for the subscription status, and opens the chat on question "video". It taps the bot's
 * media messages, which media() finds by their Content tag and URL, and checks the intent each tap
 * starts. It covers the video screen, then a YouTube link both before and after a YouTube package
 * is installed in the shadow package manager. The other two tests build VideoActivity straight
 * from intent extras and check the player's media item, or that the screen closes when no
 * video_url is given.
 */
package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import bot.touchkin.TestBackend;
import bot.touchkin.R;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.model.Content;
import bot.touchkin.ui.YoutubeFullscreen;
import bot.touchkin.ui.YoutubeWebView;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.ui.video.VideoActivity;

/**
 * Job: watch a video — tapping the bot's video message opens the video screen with its address and subtitles, a
 * YouTube link opens the YouTube player with its id; the video screen plays what the chat gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Test
    public void tappingTheBotsVideoMessagesOpensTheVideoScreenOrTheYouTubePlayer() {
        Screens.signUp("Vid");
        SubscriptionManager.newInstance().fetchSubscriptionStatus();
        // The chat is opened only after getFeedbackCues is non-null, that is, once the
        // subscription status has been fetched.
        assertTrue(Screens.until(() -> SubscriptionManager.getFeedbackCues() != null, 10000));
        // a push with a question id opens the chat on that question
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WysaChatActivity.class).putExtra("questionId", "video");
        WysaChatActivity chat = Robolectric.buildActivity(WysaChatActivity.class, start).setup().get();
        String mp4 = "https://cdn.example/sleep.mp4";
        // Waits up to 20 s for the mp4 message to be shown; the start list is then cleared, so the
        // next started intent belongs to the tap.
        assertTrue(Screens.until(() -> media(chat.getWindow().getDecorView(), mp4) != null, 20000));
        Screens.forgetStarted();

        media(chat.getWindow().getDecorView(), mp4).performClick();
        Intent video = Screens.nextStarted(5000);
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // The tap passes the message's address as video_url, together with the matching .srt
        // address as subtitle_url.
        assertEquals(mp4, video.getStringExtra("video_url"));
        assertEquals("https://cdn.example/sleep.srt", video.getStringExtra("subtitle_url"));

        String link = "https://www.youtube.com/watch?v=abc123XYZ&t=5";
        // The YouTube message is waited for on its own, since it may be shown after the mp4
        // message.
        assertTrue(Screens.until(() -> media(chat.getWindow().getDecorView(), link) != null, 10000));
        media(chat.getWindow().getDecorView(), link).performClick();
        Intent web = Screens.nextStarted(5000);
        // No package named com.google.android.youtube is installed yet, so the link must open
        // YoutubeWebView with the full link in the URL extra.
        assertEquals("without the YouTube app the link plays in a web view", YoutubeWebView.class.getName(), web.getComponent().getClassName());
        assertEquals(link, web.getStringExtra("URL"));

        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        // With a package of that name installed in the shadow package manager, the same tap must
        // choose the YouTube player instead.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(youtube);
        media(chat.getWindow().getDecorView(), link).performClick();
        Intent player = Screens.nextStarted(5000);
        assertEquals(YoutubeFullscreen.class.getName(), player.getComponent().getClassName());
        // The id is the v= value up to the next &. For example, "...watch?v=abc123XYZ&t=5" gives
        // abc123XYZ, and the t parameter is dropped.
        assertEquals("abc123XYZ", player.getStringExtra("VIDEO_ID"));
        // its close button closes it even before the player is ready
        YoutubeFullscreen full = Robolectric.buildActivity(YoutubeFullscreen.class, player).create().get();
        // The activity was built with create() only, so the close button is tapped before any
        // later lifecycle step has run.
        full.findViewById(R.id.close_full).performClick();
        assertTrue(full.isFinishing());
    }

    /** The tappable video message showing {@code url}. */
    private static View media(View v, String url) {
        // A view matches when it has click listeners, its tag is a Content, and the Content's
        // value equals url. Otherwise the search goes depth-first through the children and returns
        // the first match in child order, or null when none matches.
        if (v.hasOnClickListeners() && v.getTag() instanceof Content && url.equals(((Content) v.getTag()).getValue())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = media(((ViewGroup) v).getChildAt(i), url);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theVideoScreenPlaysTheAddressAndSubtitlesTheChatGivesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("video_url", "https://cdn.example/intro.mp4")
                .putExtra("subtitle_url", "https://cdn.example/intro.srt")
                .putExtra("isFromChat", true);
        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        // The PlayerView is expected to be the first child of the android.R.id.content frame, that
        // is, the view the activity set as its content.
        PlayerView view = (PlayerView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        MediaItem item = view.getPlayer().getCurrentMediaItem();
        // The extras must reach the player as the media item's URI and as its first subtitle
        // configuration.
        assertEquals("https://cdn.example/intro.mp4", item.localConfiguration.uri.toString());
        assertEquals("https://cdn.example/intro.srt", item.localConfiguration.subtitleConfigurations.get(0).uri.toString());
        // playWhenReady true means playback begins as soon as the media is ready, without a tap.
        assertTrue(view.getPlayer().getPlayWhenReady());
    }

    @Test
    public void withoutAnAddressTheVideoScreenCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("isFromChat", true);
        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        // Given only isFromChat, with no video_url, the screen must finish during setup.
        assertTrue(screen.isFinishing());
    }
}
