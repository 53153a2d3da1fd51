/*
 * Holds one fixed int constant, layoutMain, for lookup by name.
 */
package app.resources2;

public abstract class LayoutIds {
    public static final int layoutMain = 2131558884;
}
