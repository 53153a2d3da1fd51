/*
 * True only for a production, non-debug configuration; the value is fixed when the class is
 * initialised.
 */
package flags;

import app.config.AppConfig;

/**
 * Whether this is a release build; the value comes from app.config.AppConfig.
 */
public final class BuildFlags {
    public static final boolean isRelease = AppConfig.IS_PRODUCTION && !AppConfig.IS_DEBUG;

    private BuildFlags() {
    }
}
