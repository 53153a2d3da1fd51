/*
 * The array forms resolve ThemeManager's accentColor resource id through each view's own context,
 * then pass the colour to tint(View, int), which takes a resolved colour int. Nulls are skipped at
 * both levels. Views that are neither ImageView nor TextView are left alone.
 */
package bot.touchkin.utils;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Tints views: the text and compound drawables of a TextView, the image of an ImageView. The
 * array forms use the current theme's accent colour.
 */
public final class ViewTinter {

    private ViewTinter() {
    }

    /**
     * Same as tint(TextView[]).
     */
    public static void apply(TextView[] views) {
        tint(views);
    }

    public static void tint(TextView[] views) {
        if (views == null) {
            return;
        }
        for (TextView view : views) {
            if (view != null) {
                tint(view, ContextCompat.getColor(view.getContext(), ThemeManager.getInstance().accentColor));
            }
        }
    }

    public static void tint(View view, int color) {
        if (view == null) {
            return;
        }
        // SRC_IN keeps the image's alpha shape and paints every visible pixel in the colour.
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextColor(color);
            Drawable[] drawables = textView.getCompoundDrawablesRelative();
            for (int i = 0; i < drawables.length; i++) {
                if (drawables[i] != null) {
                    // Mutated before wrapping so the tint stays on this drawable instead of
                    // reaching others that share its state.
                    drawables[i] = DrawableCompat.wrap(drawables[i].mutate());
                    DrawableCompat.setTintList(drawables[i], ColorStateList.valueOf(color));
                }
            }
            // Setting the drawables back is what shows the wrapped copies. The array has four
            // slots: start, top, end, bottom.
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }
}
