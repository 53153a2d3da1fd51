/*
 * Plays one content item through the player screen using Robolectric's media player shadow. The
 * test registers the audio length for the item's URL so the shadow can prepare and play it, and it
 * captures the shadow of the player the screen creates. It builds the item from JSON and launches
 * the screen with the item as the CONTENT extra. It then follows playback through the title, the
 * hidden loader, a seek bar sized to the 6000 ms length that moves, and the finish panel, and
 * checks that Done finishes the screen.
 */
package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import bot.touchkin.R;
import bot.touchkin.TestBackend;
import bot.touchkin.model.ContentItem;
import bot.touchkin.ui.media.MediaPlayer;

/**
 * Job: listen to an audio in the old player (MediaPlayer). Opened with a content item, it checks the audio on the
 * server, plays it with the seek bar following, and at its end shows the item's quote and author with "Done",
 * which closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Test
    public void aContentItemPlaysToItsEndThenShowsItsQuote() {
        // The URL is built from the bot.touchkin.host system property, and the same string is used
        // as both the shadow's data source key and the item's audio_url, so the two must match
        // exactly.
        String url = System.getProperty("bot.touchkin.host") + "/media/sleep-story.wav";
        // the system's part: the platform player knows the stand-in's audio (6 s)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(6000, 0));
        // A one-element array lets the lambda below store the shadow, since a lambda may only
        // capture effectively final locals.
        ShadowMediaPlayer[] player = {null};
        // The listener fires when the screen creates its player, handing over that player's shadow
        // for the checks below.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = shadow);
        ContentItem item = new Gson().fromJson("{\"title\": \"Sleep story\", \"audio_url\": \"" + url + "\","
                + " \"metadata\": {\"author\": \"A. Poet\", \"quote\": \"Rest is a kind of courage\"}}", ContentItem.class);

        MediaPlayer screen = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), MediaPlayer.class).putExtra("CONTENT", item));

        // Waits up to 15 s because the screen first checks the audio on the server before it
        // starts the player.
        assertTrue("playing", Screens.until(() -> player[0] != null && player[0].isReallyPlaying(), 15000));
        assertEquals("Sleep story", ((TextView) screen.findViewById(R.id.title_audio_screen)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.loading_media).getVisibility());
        SeekBar seek = screen.findViewById(R.id.seek_bar);
        // The bar's maximum equals the 6000 ms length registered above, so its progress counts
        // milliseconds.
        assertEquals(6000, seek.getMax());
        assertTrue("seek bar follows", Screens.until(() -> seek.getProgress() > 0, 5000));

        View finish = screen.findViewById(R.id.audio_finish_id);
        assertTrue("played to its end", Screens.until(() -> finish.getVisibility() == View.VISIBLE, 15000));
        assertTrue(Screens.texts(finish).containsAll(List.of("Rest is a kind of courage", "A. Poet", "Done")));
        // Once the finish panel is shown, the player must be back in IDLE rather than left in its
        // completed state.
        assertEquals(ShadowMediaPlayer.State.IDLE, player[0].getState());

        screen.findViewById(R.id.done_quotes).performClick();
        assertTrue(screen.isFinishing());
    }
}
