package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bot.touchkin.TestBackend;
import bot.touchkin.ui.video.VideoActivity;

/**
 * Job: watch a video — the video screen as ChatFragment.openVideo starts it (video_url, subtitle_url,
 * isFromChat). The chat's own tap cannot be driven yet: ChatFragment's layout lacks its views.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Test
    public void theVideoScreenPlaysTheAddressAndSubtitlesTheChatGivesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("video_url", "https://cdn.example/intro.mp4")
                .putExtra("subtitle_url", "https://cdn.example/intro.srt")
                .putExtra("isFromChat", true);
        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        PlayerView view = (PlayerView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        MediaItem item = view.getPlayer().getCurrentMediaItem();
        assertEquals("https://cdn.example/intro.mp4", item.localConfiguration.uri.toString());
        assertEquals("https://cdn.example/intro.srt", item.localConfiguration.subtitleConfigurations.get(0).uri.toString());
        assertTrue(view.getPlayer().getPlayWhenReady());
    }

    @Test
    public void withoutAnAddressTheVideoScreenCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("isFromChat", true);
        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        assertTrue(screen.isFinishing());
    }
}
