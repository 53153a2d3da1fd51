/*
 * Empty abstract class that declares no fields, methods or constructors of its own.
 */
package bot.touchkin.model;

public abstract class BaseModel2 {
}
