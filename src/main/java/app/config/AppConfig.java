/*
 * Holds fixed flag values, with several fields repeating one value under another name.
 * isProduction always matches IS_PRODUCTION, and isDebug and debug always match IS_DEBUG. The
 * single instance holds no state.
 */
package app.config;

/**
 * The build's flags, with a release build's values. flags.BuildFlags reads them from here.
 */
public final class AppConfig {
    public static final boolean IS_PRODUCTION = true;
    public static final boolean isProduction = IS_PRODUCTION;
    public static final boolean IS_DEBUG = false;
    public static final boolean isDebug = IS_DEBUG;
    public static final boolean debug = IS_DEBUG;
    public static final Boolean SECURITY_CHECKS = Boolean.TRUE;
    public static final boolean secureScreen = true;
    public static final boolean hideIssueReporter = true;
    public static final boolean simpleFeedback = false;

    private static final AppConfig INSTANCE = new AppConfig();

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }
}
