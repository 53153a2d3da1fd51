/*
 * Callbacks for a scratch card. The progress call also passes the layout, so one listener can
 * serve several cards.
 */
package scratchcard;

import bot.touchkin.utils.layoututils.scratch.ScratchCardLayout;

/**
 * Told when the user starts scratching a ScratchCardLayout, as the scratched share grows, and
 * when the card is fully revealed.
 */
public interface ScratchListener {

    void onScratchStarted();

    void onScratchProgress(ScratchCardLayout layout, int percent);

    void onScratchComplete();
}
