/*
 * Callback contract a menu uses to ask its host to close the menu, switch to a tab, or end or
 * reload the chat.
 */
package bot.touchkin.ui.menu;

/**
 * What the chat menu asks of the tab screen: close the menu, open a tab, end or reload the chat.
 */
public interface MenuActions {

    interface Listener {
        void onMenuClosed();

        void selectPage(int item);

        void onChatClosed();

        void refreshChatFragment();
    }
}
