/*
 * Declares an empty abstract type that can only be used through subclasses.
 */
package bot.touchkin.ui.data_migration;

/**
 * It has no members, so subclasses inherit no state or behavior from it.
 */
public abstract class DataMigrationBase {
}
