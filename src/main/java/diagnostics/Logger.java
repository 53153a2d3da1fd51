/*
 * Writes debug messages to Logcat under one tag. getLogger returns one shared instance tagged
 * FirebaseCrashlytics. log prints only when Log.isLoggable allows DEBUG for that tag, which
 * Android does not allow by default.
 */
package diagnostics;

import android.util.Log;

/**
 * Stands in for Crashlytics' internal Logger (com.google.firebase.crashlytics.internal.Logger) in the
 * form the breadcrumbs handler calls it: getLogger().log(message).
 */
public class Logger {
    private static final Logger DEFAULT_LOGGER = new Logger("FirebaseCrashlytics");
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger() {
        return DEFAULT_LOGGER;
    }

    public void log(String message) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, message);
        }
    }
}
