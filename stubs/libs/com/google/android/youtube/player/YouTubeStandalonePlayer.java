// Stand-in for the YouTube Android Player API's YouTubeStandalonePlayer (not served here): an intent
// for the YouTube app's standalone player.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;

public final class YouTubeStandalonePlayer {

    private YouTubeStandalonePlayer() {
    }

    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId) {
        return new Intent("com.google.android.youtube.api.StandalonePlayerActivity.START")
                .setPackage(YouTubeApiServiceUtil.YOUTUBE_PACKAGE)
                .putExtra("developer_key", developerKey)
                .putExtra("video_id", videoId)
                .putExtra("app_package", activity.getPackageName());
    }
}
