/*
 * Singleton that forwards each message to Logger.logDebug under one fixed tag.
 */
package app.logging;

import bot.touchkin.utils.Logger;

/**
 * Debug log of the card lists.
 */
public final class DebugLogger {
    public static final DebugLogger INSTANCE = new DebugLogger();

    private DebugLogger() {
    }

    public void log(String message) {
        Logger.logDebug("DebugLogger", message);
    }
}
