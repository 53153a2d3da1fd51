/*
 * A non-instantiable holder for one static hook. run has an empty body, so calling it has no
 * effect on the activity.
 */
package startup;

import android.app.Activity;

/**
 * Start-up hook of the release build, run by the splash screen when the security checks are
 * off. A release build starts no developer tooling, so there is nothing to run.
 */
public final class ReleaseStartup {

    private ReleaseStartup() {
    }

    public static void run(Activity activity) {
    }
}
