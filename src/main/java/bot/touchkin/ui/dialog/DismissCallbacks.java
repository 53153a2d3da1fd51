/*
 * Both callbacks have empty defaults, so a listener overrides only the event it needs.
 */
package bot.touchkin.ui.dialog;

/**
 * What a screen hears when a dialog it opened is dismissed.
 */
public interface DismissCallbacks {

    interface OnDismissListener {
        default void onDismiss() {
        }

        default void onDismissed() {
        }
    }
}
