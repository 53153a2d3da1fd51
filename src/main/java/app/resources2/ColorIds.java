/*
 * Holds two fixed int constants, colorPrimary and colorAccent.
 */
package app.resources2;

public abstract class ColorIds {
    public static final int colorPrimary = 2131100643;
    public static final int colorAccent = 2131100644;
}
