/*
 * Callback contract for item clicks, two-string actions and item toggles.
 */
package app.adapters;

import bot.touchkin.model.Item;

public interface ItemActionListener {
    void onItemClicked2(Item feedCard);

    void onAction(String text, String text1);

    void onItemToggled(Item item);
}
