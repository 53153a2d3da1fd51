/*
 * Callback for a call-to-action tap with its message, and for an option picked from a named
 * source.
 */
package app.adapters;

import bot.touchkin.model.ItemCta;

public interface ItemCtaListener {
    void onCtaClick(ItemCta item, String message);
    void onOptionSelected(String source, String option);
}
