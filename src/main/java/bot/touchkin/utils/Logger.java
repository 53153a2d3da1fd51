/*
 * Provides static logging entry points whose bodies are empty, so every call discards its
 * arguments.
 */
package bot.touchkin.utils;

public abstract class Logger {

    public static void log(String logType, String longVal) {
    }

    public static void logDebug(String logType, String longVal) {
    }
}
