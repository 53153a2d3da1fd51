/*
 * An empty abstract class with no members, so nothing here can be called.
 */
package bot.touchkin.utils;

public abstract class MessageActionUtils {
}
