/*
 * Empty abstract base type with no members; subclasses inherit only the type.
 */
package bot.touchkin.ui.coach;

public abstract class CoachBase {
}
