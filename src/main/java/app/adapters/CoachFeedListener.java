package app.adapters;

import bot.touchkin.model.CoachFeedItem;

/**
 * Interface to handle coach feed actions.
 */
public interface CoachFeedListener {
    void onFeedItemClick(CoachFeedItem item);
    /**
     * Receives the feed item itself, so the answer can differ per item.
     */
    boolean canSelectItem(CoachFeedItem item);
    void onFeedTextAction(String label);
}
