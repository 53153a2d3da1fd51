/*
 * Empty abstract type with no members, so it cannot be instantiated.
 */
package bot.touchkin.ui.settings;

public abstract class SettingsBase {}
