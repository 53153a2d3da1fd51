/*
 * Declares an empty abstract type with no fields or methods.
 */
package bot.touchkin.ui.bottombar;

public abstract class ToolbarHost {
}
