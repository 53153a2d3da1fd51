/*
 * Stateless styling helpers for views. Color filters are applied to given image views or to every
 * ImageView found by recursing through a view tree. A top-to-bottom gradient is built from color
 * strings, with fallbacks for bad entries. A drawable resource is set as the background of each
 * non-null view.
 */
package bot.touchkin.utils;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import bot.touchkin.application.ChatApplication;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewUtils2 {

    /**
     * MULTIPLY scales each pixel by color, so white areas take the color and dark areas stay dark.
     */
    public static void setImageTint(int color, ImageView... imageViews) {
        for (ImageView imageView : imageViews) {
            imageView.clearColorFilter();
            imageView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Only ImageView leaves change; other views are left as they are. Each recursive call catches
     * its own exceptions, so a failing child is logged and its siblings are still tinted.
     */
    public static void tintViewTree(View v, int tint) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    tintViewTree(child, tint);
                }
            } else if (v instanceof ImageView) {
                ((ImageView) v).setColorFilter(null);
                ((ImageView) v).clearColorFilter();
                ((ImageView) v).setColorFilter(tint, PorterDuff.Mode.SRC_ATOP);
            }
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    public static GradientDrawable createGradientBackground(List<String> backgroundColors) {
        if (backgroundColors != null) {
            try {
                // Entries parse in list order. A bad entry at index 0 or 1 falls back to #2A3684
                // or #3E8D93, as in ["#FFFFFF", "bad"] giving white then #3E8D93. A bad entry at
                // index 2 or later makes colors1.get throw, which the outer catch handles.
                int[] colors = new int[backgroundColors.size()];
                for (int i = 0; i < backgroundColors.size(); i++) {
                    try {
                        colors[i] = Color.parseColor(backgroundColors.get(i));
                    } catch (Exception e) {
                        List<String> colors1 = new ArrayList<>();
                        colors1.add("#2A3684");
                        colors1.add("#3E8D93");
                        colors[i] = Color.parseColor(colors1.get(i));
                    }
                }
                // TOP_BOTTOM draws the first color at the top and the last at the bottom.
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                return gradientDrawable;
            } catch (Exception e) {
                // The failure is reported with the list serialized by Gson, and null is returned,
                // as for a null list.
                ChatApplication.logErrorEvent("backgroundColors", e.getMessage(), new com.google.gson.Gson().toJson(backgroundColors));
                Logger.log("EXCEPTION", e.getMessage());
                return null;
            }
        }
        return null;
    }

    public static void setBackgroundDrawable(int imageResourceId, View... views) {
        for (View view : views) {
            if (view != null) {
                // Each drawable is resolved through that view's own context, so its theme applies.
                view.setBackground(ContextCompat.getDrawable(view.getContext(), imageResourceId));
            }
        }
    }
}
