/*
 * Plays one YouTube video in an activity and shows a close button only in portrait. onCreate reads
 * an optional VIDEO_ID extra, inflates the layout and starts asynchronous player initialization
 * with a key from resources. onInitializationSuccess stores the player, registers this activity
 * for fullscreen changes and cues the video. Fullscreen and configuration changes both end in
 * updateLayout. The player stays null until initialization succeeds, so the click and checked
 * handlers test it first.
 */
package bot.touchkin.ui;

import app.base.YoutubePlayerBaseActivity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import bot.touchkin.R;

import com.google.android.youtube.player.YouTubePlayerView;
import com.google.android.youtube.player.YouTubePlayer;

public class YoutubeFullscreen extends YoutubePlayerBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, YouTubePlayer.OnFullscreenListener {

    private YouTubePlayerView youTubePlayerView;
    /**
     * Null until onInitializationSuccess; released by the close button and again in onDestroy.
     */
    private YouTubePlayer player;
    /**
     * Holds the last value reported to onFullscreen, so onClick can request the opposite state.
     */
    private boolean fullscreen;
    View closeButton;
    /**
     * Default that onCreate overwrites when the launching intent carries VIDEO_ID.
     */
    private String videoId="7gawJlzV99s";

    /**
     * In landscape, hides the close button and sets the player view's params to MATCH_PARENT both
     * ways; in portrait it only shows the button and leaves the params as they are.
     */
    private void updateLayout() {
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) youTubePlayerView.getLayoutParams();

        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            closeButton.setVisibility(View.GONE);
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider details, YouTubePlayer player, boolean wasRestored) {
        this.player = player;
        // Adds flag value 8 to the player's existing fullscreen control flags.
        this.player.addFullscreenControlFlag(8);
        this.player.setOnFullscreenListener(this);

        // A restored player resumes its earlier state, so the video is cued, loaded without
        // playing, only on a fresh start.
        if (!wasRestored) {
            this.player.cueVideo(videoId);
        }
    }

    @Override
    public void onFullscreen(boolean b) {
        fullscreen = b;
        updateLayout();
    }

    @Override
    protected YouTubePlayer.Provider getPlayerProvider() {
        return youTubePlayerView;
    }

    /**
     * Checked locks the screen to sensor portrait and sets bit 4 of the control flags; unchecked
     * frees the orientation and clears bit 4, keeping all other bits.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (player != null) {
            int flags = player.getFullscreenControlFlags();
            if (b) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                flags |= 4;
            } else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                flags &= ~4;
            }
            player.setFullscreenControlFlags(flags);
        }
    }

    @Override
    public void onClick(View view) {
        if (player != null) {
            player.setFullscreen(!fullscreen);
        }
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent.hasExtra("VIDEO_ID")) videoId=intent.getStringExtra("VIDEO_ID");

        setContentView(R.layout.activity_fullscreen_video);
        youTubePlayerView =  findViewById(R.id.youtube_player_view);

        // Initialization is asynchronous; the player arrives later through
        // onInitializationSuccess.
        youTubePlayerView.initialize(getResources().getString(R.string.youtube_key), this);

        closeButton = findViewById(R.id.close_full);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses and releases the player before closing; if either call throws, the catch
                // releases it again and still finishes.
                try {
                    if (player != null) {
                        player.pause();
                        player.release();
                    }
                    finish();
                }catch (Exception e){
                    player.release();
                    finish();
                }
            }
        });

        // Sets up the button for the starting orientation before the player exists.
        updateLayout();
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }
}
