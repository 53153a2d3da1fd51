/*
 * Empty abstract class with no members, so subclasses inherit nothing from it but the type.
 */
package bot.touchkin.model;

public abstract class ModelTag{
}
