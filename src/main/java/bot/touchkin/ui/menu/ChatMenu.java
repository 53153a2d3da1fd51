/*
 * Tracks only whether the menu counts as open. toggle opens or closes it, while close and reset
 * clear the flag without telling anyone. Only dismiss(true) calls onMenuClosed, and only when the
 * menu was open, a listener is set and the activity isn't finishing.
 */
package bot.touchkin.ui.menu;

import android.app.Activity;

/**
 * The chat screen's menu that the toolbar's navigation button toggles; closing it tells the
 * listener.
 */
public class ChatMenu {

    private final Activity activity;
    private MenuActions.Listener listener;
    private boolean open;

    public ChatMenu(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns this so that setting the listener can be chained onto the constructor call.
     */
    public ChatMenu setListener(MenuActions.Listener listener) {
        this.listener = listener;
        return this;
    }

    public boolean isOpen() {
        return open;
    }

    public void toggle() {
        if (open) {
            close();
        } else {
            open = true;
        }
    }

    public void close() {
        dismiss(false);
    }

    public void dismiss(boolean notify) {
        // An already-closed menu returns early, so repeated dismiss calls notify at most once per
        // opening.
        if (!open) return;
        open = false;
        if (notify && listener != null && !activity.isFinishing()) {
            listener.onMenuClosed();
        }
    }

    public void refreshTheme() {
    }

    public void reset() {
        open = false;
    }
}
