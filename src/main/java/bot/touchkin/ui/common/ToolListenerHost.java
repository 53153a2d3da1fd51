/*
 * Declares the three callbacks a tool search's host receives. Implementers use the nested
 * ToolListenerHost.ToolSelectListener.
 */
package bot.touchkin.ui.common;

/**
 * The screen that hosts a tool search: told when the picked tool is cleared, the query reset or the search closed.
 */
public interface ToolListenerHost {

    interface ToolSelectListener {
        void onSelectionCleared();

        void onSearchReset();

        void onSearchClosed();
    }
}
