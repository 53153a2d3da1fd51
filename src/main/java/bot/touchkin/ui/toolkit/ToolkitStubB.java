/*
 * Empty abstract class with no members.
 */
package bot.touchkin.ui.toolkit;

public abstract class ToolkitStubB {
}
