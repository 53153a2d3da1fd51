/*
 * An empty abstract class with no members, so nothing here runs.
 */
package bot.touchkin.utils;

public abstract class ReminderDialogUtils {
}
