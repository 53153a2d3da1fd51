// Stand-in for the YouTube Android Player API's YouTubePlayerView (not served here). The player is
// YouTube's remote service, which is not rebuilt: initialize() hands out a plain player whose calls
// only change its own state (cued video, fullscreen, control flags, paused, released).
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class YouTubePlayerView extends ViewGroup implements YouTubePlayer.Provider {

    private StandInPlayer player;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // The developer key is ignored and success is always reported, posted to the main looper;
        // the real view connects to the YouTube app's service and can report a failure instead.
        // Here wasRestored is true only when an earlier player of this view was not released, and
        // that same player is handed out again.
        final boolean wasRestored = player != null && !player.released;
        if (!wasRestored) {
            player = new StandInPlayer();
        }
        final StandInPlayer current = player;
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onInitializationSuccess(this, current, wasRestored));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }

    static final class StandInPlayer implements YouTubePlayer {
        String videoId;
        boolean playing;
        boolean fullscreen;
        boolean released;
        int fullscreenControlFlags;
        OnFullscreenListener fullscreenListener;

        private void checkNotReleased() {
            if (released) {
                throw new IllegalStateException("This YouTubePlayer has been released");
            }
        }

        @Override
        public void release() {
            released = true;
            playing = false;
        }

        @Override
        public void cueVideo(String videoId) {
            checkNotReleased();
            this.videoId = videoId;
            playing = false;
        }

        @Override
        public void pause() {
            checkNotReleased();
            playing = false;
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            checkNotReleased();
            // The listener is called at once on the calling thread, and only when the value really
            // changes.
            if (this.fullscreen != fullscreen) {
                this.fullscreen = fullscreen;
                if (fullscreenListener != null) {
                    fullscreenListener.onFullscreen(fullscreen);
                }
            }
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            checkNotReleased();
            fullscreenListener = listener;
        }

        @Override
        public void setFullscreenControlFlags(int flags) {
            checkNotReleased();
            fullscreenControlFlags = flags;
        }

        @Override
        public int getFullscreenControlFlags() {
            checkNotReleased();
            return fullscreenControlFlags;
        }

        @Override
        public void addFullscreenControlFlag(int flag) {
            checkNotReleased();
            fullscreenControlFlags |= flag;
        }
    }
}
