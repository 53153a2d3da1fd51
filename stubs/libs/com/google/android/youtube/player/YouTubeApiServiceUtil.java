// Stand-in for the YouTube Android Player API's YouTubeApiServiceUtil (not served here): the service
// is the YouTube app, so it is available when that app is installed.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.pm.PackageManager;

public final class YouTubeApiServiceUtil {

    static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    private YouTubeApiServiceUtil() {
    }

    public static YouTubeInitializationResult isYouTubeApiServiceAvailable(Context context) {
        try {
            // Only the YouTube package's presence is checked, so any installed version gives
            // SUCCESS; the real API can also report an outdated or disabled YouTube app, which
            // this stub never does.
            context.getPackageManager().getPackageInfo(YOUTUBE_PACKAGE, 0);
            return YouTubeInitializationResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return YouTubeInitializationResult.SERVICE_MISSING;
        }
    }
}
