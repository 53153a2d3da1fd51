/*
 * An eagerly created singleton that logs one "APP_LAUNCHED" analytics event per track call,
 * carrying the caller's launch type under "LAUNCH_TYPE".
 */
package bot.touchkin.utils;

import android.content.Context;
import android.os.Bundle;

import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;

/**
 * Reports how the app was entered; each launch path passes its own number.
 */
public class LaunchTracker {

    private static final LaunchTracker INSTANCE = new LaunchTracker();

    public static LaunchTracker getInstance() {
        return INSTANCE;
    }

    /**
     * The context is not read; the event is sent through ChatApplication.logEvent.
     */
    public void track(Context context, int launchType) {
        Bundle bundle = new Bundle();
        bundle.putInt("LAUNCH_TYPE", launchType);
        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("APP_LAUNCHED", bundle));
    }
}
