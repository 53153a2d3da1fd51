// Stand-in for the YouTube Android Player API's YouTubePlayer interface and its nested listener and
// provider interfaces (com.google.android.youtube.player), which are not served here.
package com.google.android.youtube.player;

/**
 * Only a few of the real interface's methods and nested types are declared here, so code that uses
 * the others will not compile against this stub.
 */
public interface YouTubePlayer {

    void release();

    void cueVideo(String videoId);

    void pause();

    void setFullscreen(boolean fullscreen);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setFullscreenControlFlags(int flags);

    int getFullscreenControlFlags();

    void addFullscreenControlFlag(int flag);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }
}
