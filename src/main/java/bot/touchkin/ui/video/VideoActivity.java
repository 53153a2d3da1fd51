/*
 * Plays one video full screen with ExoPlayer. onCreate reads the "video_url" extra, adds an
 * English SRT subtitle track when "subtitle_url" is given, and starts playback at once. A player
 * listener finishes the activity when playback reaches STATE_ENDED. onPause stops playback and
 * onDestroy releases the player.
 */
package bot.touchkin.ui.video;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.MimeTypes;

import java.util.Collections;

/**
 * Full-screen player for a video link ("video_url"), with an optional SRT track ("subtitle_url").
 * The screen closes when playback ends.
 */
public class VideoActivity extends AppCompatActivity {

    private ExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake during playback, since watching a video involves no touches to
        // reset the screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        String videoUrl = getIntent().getStringExtra("video_url");
        // With no URL there is nothing to play, so the activity closes before any view or player
        // is made; player stays null, which onPause and onDestroy check for.
        if (TextUtils.isEmpty(videoUrl)) {
            finish();
            return;
        }
        PlayerView playerView = new PlayerView(this);
        setContentView(playerView);

        MediaItem.Builder item = new MediaItem.Builder().setUri(Uri.parse(videoUrl));
        String subtitleUrl = getIntent().getStringExtra("subtitle_url");
        if (!TextUtils.isEmpty(subtitleUrl)) {
            item.setSubtitleConfigurations(Collections.singletonList(
                    new MediaItem.SubtitleConfiguration.Builder(Uri.parse(subtitleUrl))
                            .setMimeType(MimeTypes.APPLICATION_SUBRIP)
                            .setLanguage("en")
                            .setSelectionFlags(-1).build()));
        }
        player = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_ENDED) {
                    finish();
                }
            }
        });
        // The item is built only after the subtitle choice is made, so the track is part of the
        // item the player prepares.
        player.setMediaItem(item.build());
        player.prepare();
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // Pauses without releasing, so the prepared player and its position are kept until
            // onDestroy.
            player.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            // Set to null after release so the later null checks skip it.
            player = null;
        }
    }
}
