package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import bot.touchkin.TestBackend;
import bot.touchkin.model.Content;
import bot.touchkin.ui.YoutubeFullscreen;
import bot.touchkin.ui.YoutubeWebView;
import bot.touchkin.ui.chat.ChatFragment;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.ui.video.VideoActivity;

/** Job: watch a video — a chat video message opens the player with its address and subtitles; YouTube links the YouTube player. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Before
    public void signUp() {
        UserSteps.signUp();
    }

    @Test
    public void aChatVideoOpensThePlayerWithItsAddressAndSubtitles() {
        ChatFragment chat = openChat();
        chat.onContentClicked(content("https://cdn.example/intro.mp4", "https://cdn.example/intro.srt"), new View(chat.requireContext()));

        Intent video = UserSteps.nextStarted(5000);
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        VideoActivity screen = UserSteps.launch(video);
        MediaItem item = ((PlayerView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0))
                .getPlayer().getCurrentMediaItem();
        assertEquals("https://cdn.example/intro.mp4", item.localConfiguration.uri.toString());
        assertEquals("https://cdn.example/intro.srt", item.localConfiguration.subtitleConfigurations.get(0).uri.toString());
    }

    @Test
    public void aYouTubeLinkOpensTheYouTubePlayerWhenTheAppIsThereElseTheWebPlayer() {
        ChatFragment chat = openChat();
        String link = "https://www.youtube.com/watch?v=abc123&t=5";
        chat.onContentClicked(content(link, null), new View(chat.requireContext()));
        Intent web = UserSteps.nextStarted(5000);
        assertEquals(YoutubeWebView.class.getName(), web.getComponent().getClassName());
        assertEquals(link, web.getStringExtra("URL"));

        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(youtube);
        chat.onContentClicked(content(link, null), new View(chat.requireContext()));
        Intent player = UserSteps.nextStarted(5000);
        assertEquals(YoutubeFullscreen.class.getName(), player.getComponent().getClassName());
        assertEquals("abc123", player.getStringExtra("VIDEO_ID"));
    }

    private static ChatFragment openChat() {
        WysaChatActivity activity = Robolectric.buildActivity(WysaChatActivity.class).setup().get();
        ChatFragment chat = UserSteps.await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (f instanceof ChatFragment && f.getView() != null) return (ChatFragment) f;
            return null;
        }, 15000);
        assertNotNull(chat);
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the chat itself opened on start are not the ones under test
        }
        return chat;
    }

    private static Content content(String value, String subtitle) {
        Content c = new Content();
        c.setValue(value);
        c.setSubTitle(subtitle);
        return c;
    }
}
