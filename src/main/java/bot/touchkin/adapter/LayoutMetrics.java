/*
 * One shared instance carries a single height from the screen that measures it to the screens that
 * read it later.
 */
package bot.touchkin.adapter;

/**
 * Sizes measured on one screen that later screens lay out by: the space taken at the bottom by
 * the buttons and the text input.
 */
public class LayoutMetrics {

    public static final LayoutMetrics shared = new LayoutMetrics();

    /**
     * Zero until a screen sets it.
     */
    private int bottomInset;

    public void setBottomInset(int bottomInset) {
        this.bottomInset = bottomInset;
    }

    public int getBottomInset() {
        return bottomInset;
    }
}
