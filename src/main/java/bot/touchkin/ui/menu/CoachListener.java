/*
 * Declares the refresh calls a tabbed screen implements. TaskPrompt calls refreshChatPage when the
 * user confirms a task.
 */
package bot.touchkin.ui.menu;

/**
 * Refreshes the tab screen asks for: the coach and sessions tabs, the tab badges, the chat page.
 */
public interface CoachListener {

    void onCoachRefresh();

    void onSessionsRefresh();

    void updateTabBadge(int position, int count);

    void refreshChatPage();
}
