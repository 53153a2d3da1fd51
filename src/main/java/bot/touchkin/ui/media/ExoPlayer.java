/*
 * Reads a Content from the intent, takes its signed URL or else its plain value, and plays that in
 * a PlayerView filling the screen. The URL picks an HLS or a progressive media source. Both are
 * built on an HTTP data source that sends the content's cookies as one Cookie header when present.
 * The player is built in onCreate, paused in onPause and released in onDestroy. The activity
 * finishes itself when there is nothing to play or when playback ends.
 */
package bot.touchkin.ui.media;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.util.HashMap;
import java.util.Map;

import bot.touchkin.model.Content;

/**
 * Plays the audio of the Content passed as the "CONTENT" extra. Signed audio carries its
 * CloudFront cookies as a Cookie header. The screen closes when playback ends.
 */
public class ExoPlayer extends AppCompatActivity {

    private com.google.android.exoplayer2.ExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Missing extras and a missing CONTENT extra both end the activity before any view is set.
        Content content = extras == null ? null : (Content) extras.getSerializable("CONTENT");
        if (content == null) {
            finish();
            return;
        }
        // The signed URL wins when it is non-empty; for example, an empty signed URL with a set
        // value plays the value, and both empty finishes the screen.
        String url = !TextUtils.isEmpty(content.getSignedUrl()) ? content.getSignedUrl() : content.getValue();
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (!TextUtils.isEmpty(content.getTitle())) {
            setTitle(content.getTitle());
        }
        PlayerView playerView = new PlayerView(this);
        // A timeout of 0 keeps the playback controls from hiding on their own.
        playerView.setControllerShowTimeoutMs(0);
        setContentView(playerView);

        DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
        Content.AudioCookies cookies = content.getCookies();
        if (cookies != null) {
            Map<String, String> headers = new HashMap<>();
            // Three name=value pairs joined by semicolons into one header; because of string
            // concatenation, a null part is written as the text null.
            headers.put("Cookie", "CloudFront-Policy=" + cookies.getCfPolicy()
                    + ";CloudFront-Signature=" + cookies.getCfSignature()
                    + ";CloudFront-Key-Pair-Id=" + cookies.getCfKeyPairId());
            dataSourceFactory.setDefaultRequestProperties(headers);
        }
        MediaItem item = MediaItem.fromUri(Uri.parse(url));
        // Any URL containing .m3u8 anywhere, even in its query, gets the HLS source; every other
        // URL is read progressively.
        MediaSource source = url.contains(".m3u8")
                ? new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(item)
                : new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(item);

        player = new com.google.android.exoplayer2.ExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        // Reaching STATE_ENDED closes the screen, and onDestroy then releases the player.
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_ENDED) {
                    finish();
                }
            }
        });
        player.setMediaSource(source);
        player.prepare();
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // Only pauses playback; the prepared media stays loaded until onDestroy.
            player.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Setting the field to null after release makes the null checks skip a player that is
            // already released.
            player.release();
            player = null;
        }
    }
}
