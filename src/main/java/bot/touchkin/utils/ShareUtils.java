/*
 * An empty abstract class with no members, so it cannot be instantiated.
 */
package bot.touchkin.utils;

public abstract class ShareUtils {
}
