/*
 * Chips are TextViews laid out by FlowLayout, and each chip's selected state lives in the view
 * itself. style() picks a chip's colour from that state and the colour fields. Taps go through
 * onChipClicked to select or deselect, which restyle the chip and tell the listener the chip's
 * child index. setMode and refresh clear every selection without telling the listener.
 */
package bot.touchkin.utils.chips;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * A FlowLayout of text chips that can be tapped. Mode decides what a tap does: SINGLE keeps at
 * most one chip selected, MULTI toggles each chip on its own, REQUIRED is SINGLE where the chosen
 * chip cannot be deselected, NONE only reports the tap. Sizes set as ratios are in inches of the
 * screen.
 */
public class ChipCloud extends FlowLayout {

    public enum Mode {
        SINGLE, MULTI, REQUIRED, NONE
    }

    private static final int DEFAULT_TEXT_SIZE_SP = 14;
    private static final int CHIP_PADDING_H_DP = 14;
    private static final int CHIP_PADDING_V_DP = 8;

    private Mode mode = Mode.SINGLE;
    private ChipListener chipListener;
    /**
     * The three colour fields use -1 for "not set", so passing -1 makes style fall through to the
     * next rule.
     */
    private int selectedFontColor = -1;
    private int unselectedFontColor = -1;
    private int textColor = -1;
    private float textSizePx;

    public ChipCloud(Context context) {
        super(context);
        init();
    }

    public ChipCloud(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChipCloud(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        // Written to the fields directly, without the setters' requestLayout, since nothing is
        // laid out yet.
        int spacing = dp(8);
        minimumHorizontalSpacing = spacing;
        verticalSpacing = spacing;
    }

    public void setMode(Mode mode) {
        this.mode = mode == null ? Mode.SINGLE : mode;
        // Also restyles every chip.
        clearSelection();
    }

    public void setChipListener(ChipListener listener) {
        this.chipListener = listener;
    }

    public void setSelectedFontColor(int color) {
        this.selectedFontColor = color;
        refresh();
    }

    public void setUnselectedFontColor(int color) {
        this.unselectedFontColor = color;
        refresh();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        refresh();
    }

    /** Text size in sp. */
    public void setTextSize(int sp) {
        this.textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics());
        refresh();
    }

    /** Text size as a length in inches of the screen. */
    public void setFontRatio(float inches) {
        // For example, 0.1 inch on a screen with xdpi 320 gives 32 px.
        this.textSizePx = inches * getResources().getDisplayMetrics().xdpi;
        refresh();
    }

    /** Horizontal and vertical spacing between chips as a length in inches of the screen. */
    public void setSpacing(float inches) {
        int px = Math.round(inches * getResources().getDisplayMetrics().xdpi);
        // The setters also request a new layout.
        setMinimumHorizontalSpacing(px);
        setVerticalSpacing(px);
    }

    public void addChip(String text, int backgroundRes, int color) {
        TextView chip = new TextView(getContext());
        chip.setText(text);
        // The tag keeps the chip's own colour, which style uses when no colour field applies.
        chip.setTag(color);
        chip.setPadding(dp(CHIP_PADDING_H_DP), dp(CHIP_PADDING_V_DP), dp(CHIP_PADDING_H_DP), dp(CHIP_PADDING_V_DP));
        if (backgroundRes != 0) {
            chip.setBackgroundResource(backgroundRes);
        }
        chip.setClickable(true);
        chip.setOnClickListener(this::onChipClicked);
        addView(chip);
        // Styled after adding so the current text size and colours apply.
        style(chip);
    }

    /**
     * The argument order differs from the single-chip form: colour comes before the background
     * here.
     */
    public void addChip(String[] texts, int color, int backgroundRes) {
        if (texts == null) {
            return;
        }
        for (String text : texts) {
            addChip(text, backgroundRes, color);
        }
    }

    /** Replaces all chips with the given texts. */
    public void setChips(String[] texts, int color, int backgroundRes) {
        removeAllViews();
        addChip(texts, color, backgroundRes);
    }

    /** Re-applies the colours and text size to every chip and clears any selection. */
    public void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(false);
            if (child instanceof TextView) {
                style((TextView) child);
            }
        }
    }

    private void onChipClicked(View chip) {
        // -1 when the chip is no longer a child, for example after setChips replaced it; the tap
        // is then ignored.
        int index = indexOfChild(chip);
        if (index < 0) {
            return;
        }
        switch (mode) {
            case NONE:
                // NONE never changes selection; it only reports the tap as a selection.
                if (chipListener != null) {
                    chipListener.onChipSelected(index);
                }
                break;
            // Toggles the same way as SINGLE here; the difference is that select clears other
            // chips only in SINGLE and REQUIRED.
            case MULTI:
                if (chip.isSelected()) {
                    deselect(chip, index);
                } else {
                    select(chip, index);
                }
                break;
            case REQUIRED:
                // Tapping the chosen chip again does nothing, so one chip stays selected once any
                // has been.
                if (!chip.isSelected()) {
                    select(chip, index);
                }
                break;
            case SINGLE:
            default:
                if (chip.isSelected()) {
                    deselect(chip, index);
                } else {
                    select(chip, index);
                }
                break;
        }
    }

    private void select(View chip, int index) {
        // Other chips are deselected first, so the listener hears onChipDeselected for the old
        // chip before onChipSelected for the new one.
        if (mode == Mode.SINGLE || mode == Mode.REQUIRED) {
            for (int i = 0; i < getChildCount(); i++) {
                View other = getChildAt(i);
                if (other != chip && other.isSelected()) {
                    deselect(other, i);
                }
            }
        }
        chip.setSelected(true);
        if (chip instanceof TextView) {
            style((TextView) chip);
        }
        if (chipListener != null) {
            chipListener.onChipSelected(index);
        }
    }

    private void deselect(View chip, int index) {
        chip.setSelected(false);
        if (chip instanceof TextView) {
            style((TextView) chip);
        }
        if (chipListener != null) {
            chipListener.onChipDeselected(index);
        }
    }

    private void clearSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(false);
            if (child instanceof TextView) {
                style((TextView) child);
            }
        }
    }

    private void style(TextView chip) {
        chip.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        int color;
        // A selected chip uses selectedFontColor. An unselected one uses textColor, then
        // unselectedFontColor. Otherwise the tag colour applies; for example, with only textColor
        // set, a selected chip shows its tag colour.
        if (chip.isSelected() && selectedFontColor != -1) {
            color = selectedFontColor;
        } else if (!chip.isSelected() && textColor != -1) {
            color = textColor;
        } else if (!chip.isSelected() && unselectedFontColor != -1) {
            color = unselectedFontColor;
        } else {
            Object tag = chip.getTag();
            // Falls back to the current colour for children not added through addChip, leaving
            // them unchanged.
            color = tag instanceof Integer ? (Integer) tag : chip.getCurrentTextColor();
        }
        chip.setTextColor(color);
    }

    private int dp(int value) {
        // Rounded to whole pixels; for example, 14 dp at density 2.75 is 38.5, rounded to 39.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
