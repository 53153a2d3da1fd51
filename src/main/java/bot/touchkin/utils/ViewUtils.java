/*
 * Static helpers for views: fonts or a text color applied down a whole view tree, fonts set on
 * given TextViews, text copied to the clipboard, and small string formatters. The recursive
 * helpers go into every ViewGroup child and change only TextView leaves, including subclasses such
 * as Button. Each level catches and logs its own exception, so one failing view does not stop the
 * others.
 */
package bot.touchkin.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import bot.touchkin.R;

import color.FontLoader;

public abstract class ViewUtils {

    /**
     * A failure on one child is caught inside that child's own call, so the loop still goes on
     * with its siblings.
     */
    private static void applyTypefaceRecursive(View view, int typefaceId) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    applyTypefaceRecursive(viewGroup.getChildAt(i), typefaceId);
                }
            } else if (view instanceof TextView) {
                TextView textView = (TextView) view;
                Typeface typeface = FontLoader.getTypeface(textView.getContext(), typefaceId);
                textView.setTypeface(typeface);
            }
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    /**
     * Sets text color recursively.
     *
     * @param view  the view
     * @param color the color
     */
    public static void setTextColorRecursive(View view, int color) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    setTextColorRecursive(viewGroup.getChildAt(i), color);
                }
            } else if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTextColor(color);
            }
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());

        }
    }

    /**
     * Copies text to the clipboard, prefixed with "@&" unless removeComment is set.
     *
     * @param text the text
     */
    public static void copyToClipboard(Context context, String text, boolean removeComment) {
        if (!TextUtils.isEmpty(text)) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Prefixes the text with "@&" unless removeComment is true; null or empty text, or a
            // missing clipboard service, copies nothing.
            ClipData clip = ClipData.newPlainText("Copied", !removeComment ? "@&" + text : text);
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
            }
        }

    }



    /**
     * The font name says montserrat, but the id passed is R.font.old_montserrat, while the
     * direct-view variant applies montserrat_medium.
     */
    public static void applyBodyFont(View view) {
        applyTypefaceRecursive(view, R.font.old_montserrat);
    }
    public static void applyTitleFont(View view) {
        applyTypefaceRecursive(view, R.font.poppins_bold);
    }

    /**
     * A font that fails to load is skipped without logging, and the remaining views are still
     * styled.
     */
    public static void applyBodyFontToViews(TextView... textView) {
        for (TextView v : textView) {
            try {
                Typeface typeface = FontLoader.getTypeface(v.getContext(), R.font.montserrat_medium);
                v.setTypeface(typeface);
            } catch (Exception ignored) {

            }
        }
    }

    public static void applyCaptionFont(View view) {
        applyTypefaceRecursive(view, R.font.poppins_regular);
    }

    public static void applyTitleFontToViews(TextView... textView) {
        for (TextView v : textView) {
            try {
                Typeface typeface = FontLoader.getTypeface(v.getContext(), R.font.poppins_medium);
                v.setTypeface(typeface);
            } catch (Exception ignored) {

            }
        }
    }

    public static void applyButtonFont(View view) {
        applyTypefaceRecursive(view, R.font.poppins_semibold);
    }

    public static void applyButtonFontToViews(TextView... textView) {
        for (TextView v : textView) {
            try {
                Typeface typeface = FontLoader.getTypeface(v.getContext(), R.font.poppins_semibold);
                v.setTypeface(typeface);
            } catch (Exception ignored) {

            }
        }
    }





    /**
     * Set text color from resource id.
     *
     * @param textView   the text view
     * @param colorResId the color res id
     */
    public static void setTextColorFromRes(TextView textView, int colorResId) {
        if (textView != null) {
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), colorResId));
        }
    }

    /**
     * Only the exact values 1, 2 and 3 get "st", "nd" and "rd"; every other number gets "th", so
     * "4" gives "4th". A string that is not an integer makes parseInt throw NumberFormatException.
     */
    public static String toOrdinal(String value) {
        int number = Integer.parseInt(value);
        if (number == 1) {
            return value + "st";
        } else if (number == 2) {
            return value + "nd";
        } else if (number == 3) {
            return value + "rd";
        } else {
            return value + "th";
        }

    }
    /**
     * Lowercases the whole string, then uppercases its first character, so "hELLO" gives "Hello".
     * The string must be non-null and non-empty, or charAt(0) throws.
     */
    public static String capitalize(String str)
    {
        str = str.toLowerCase();
        return String.valueOf(str.charAt(0)).toUpperCase() + str.substring(1);
    }
}
