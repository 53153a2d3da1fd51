/*
 * Holds two fixed int constants, viewTitle and viewSubtitle, for lookup.
 */
package app.resources2;

public abstract class ViewIds {
    public static final int viewTitle = 2131362996;
    public static final int viewSubtitle = 2131363194;
}
