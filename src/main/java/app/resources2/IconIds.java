/*
 * Holds three fixed int constants: iconLogo, iconHome and iconSettings.
 */
package app.resources2;

public abstract class IconIds {
    public static final int iconLogo = 2131230858;
    public static final int iconHome = 2131230970;
    public static final int iconSettings = 2131230979;
}
