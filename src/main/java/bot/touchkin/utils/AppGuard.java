/*
 * A lazily created singleton. The first init call installs onUncaughtException as the default
 * handler and remembers the handler it replaced, so each crash gets both the log line and the
 * earlier behaviour.
 */
package bot.touchkin.utils;

import android.content.Context;
import android.util.Log;

/**
 * Guards the process against unnoticed crashes: once initialised, an uncaught exception on any
 * thread is logged with its thread name before the previously installed handler (the platform's
 * or the crash reporter's) takes over. init() installs the handler only once.
 */
public final class AppGuard {

    private static AppGuard instance;

    private Thread.UncaughtExceptionHandler previousHandler;
    private boolean installed;

    private AppGuard() {
    }

    /**
     * synchronized so two threads calling at the same moment cannot create two instances.
     */
    public static synchronized AppGuard getInstance() {
        if (instance == null) {
            instance = new AppGuard();
        }
        return instance;
    }

    /**
     * The context is not read. Later calls return at once, so the saved handler is never
     * overwritten with this class's own handler, which would make it call itself.
     */
    public synchronized void init(Context context) {
        if (installed) {
            return;
        }
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this::onUncaughtException);
        installed = true;
    }

    private void onUncaughtException(Thread thread, Throwable error) {
        Logger.log("AppGuard", "uncaught in " + thread.getName() + ": " + Log.getStackTraceString(error));
        // With no handler installed before init, the crash is only logged here.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, error);
        }
    }
}
