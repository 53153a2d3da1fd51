/*
 * Declares only _all, one binding-variable id, fixed at zero.
 */
package bot.touchkin;

/** Normally written by the data-binding compiler: the variable ids of the bindings. */
public class BR {
    public static final int _all = 0;
}
