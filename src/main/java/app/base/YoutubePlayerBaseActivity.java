/*
 * Gives YouTube player screens a shared failure handler. Subclasses pass themselves as the
 * listener when initializing, so any failure surfaces here as a long toast.
 */
package app.base;

import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

/**
 * Base of the screens that host a YouTube player view. Subclasses pass themselves to
 * {@code initialize} and handle the success callback; a failed initialization is reported here.
 */
public abstract class YoutubePlayerBaseActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        Toast.makeText(this, "Could not start the player: " + result, Toast.LENGTH_LONG).show();
    }

    /**
     * Each subclass supplies the player provider it hosts.
     */
    protected abstract YouTubePlayer.Provider getPlayerProvider();
}
