/*
 * Callback interface that signals completion through onDone and carries no result.
 */
package bot.touchkin.utils;

public interface DoneCallback {
    void onDone();
}
