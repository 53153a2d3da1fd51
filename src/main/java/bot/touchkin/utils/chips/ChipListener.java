/*
 * Callbacks from ChipCloud. Only onChipSelected must be implemented; the other two do nothing
 * unless overridden.
 */
package bot.touchkin.utils.chips;

/**
 * Told when a chip of a ChipCloud is selected, deselected or removed; index is the chip's
 * position in the order the chips were added.
 */
public interface ChipListener {

    void onChipSelected(int index);

    default void onChipDeselected(int index) {
    }

    default void onChipRemoved(int index) {
    }
}
