/*
 * Static helpers that style views from string data. Hex colours go through Color.parseColor into
 * solid, rounded, stroked or gradient backgrounds, and image URLs pass through upgradeToHttps
 * before Glide loads them into an ImageView or a view background. The gradient helpers share one
 * pattern: parse each colour, put a fallback colour at the same index when parsing fails, then
 * build a GradientDrawable. Some helpers catch and drop every exception, leaving the view
 * unchanged, while others let parse and index errors reach the caller.
 */
package app.binding.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import bot.touchkin.utils.debug.DomainChange;

public abstract class ViewStyler {

    /**
     * Null or empty strokeHex leaves the background as it was; a string Color.parseColor cannot
     * read throws IllegalArgumentException to the caller.
     */
    public static void setRoundedStroke(View view, String strokeHex) {
        if (TextUtils.isEmpty(strokeHex)) return;

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        // GradientDrawable.setStroke takes its width in pixels, so this border gets thinner as
        // screen density rises.
        gd.setStroke(2, Color.parseColor(strokeHex));

        // Make it look like a pill (50f = very rounded)
        gd.setCornerRadius(50f);

        view.setBackground(gd);
    }

    /**
     * tintColor is a colour resource id, not a colour value, because it is resolved through
     * ContextCompat.getColor before tinting.
     */
    public static void tintBackground(View view, Drawable drawable, int tintColor) {
        Drawable wrapped = DrawableCompat.wrap(drawable);
        // mutate gives the wrapped drawable its own state, so the tint does not carry over to
        // other drawables that share the same loaded resource.
        wrapped.mutate();
        DrawableCompat.setTint(wrapped, ContextCompat.getColor(view.getContext(), tintColor));
        view.setBackground(wrapped);
    }

    public static String upgradeToHttps(String url) {
        // A plain-http base (the host setting, DomainChange) has no https to upgrade to.
        if (DomainChange.apiUrl != null && url != null && url.startsWith(DomainChange.apiUrl)) return url;
        if (!TextUtils.isEmpty(url) && !url.contains("https")) { return url.replace("http","https"); }
        return url;
    }

    /**
     * A null list leaves the background as it was. A colour that fails to parse at index i takes
     * the fallback at index i, so ["#FF0000", "bad"] gives red then fallback 1. Only indexes 0 and
     * 1 have fallbacks, so a bad entry at index 2 or later throws, and the outer catch swallows
     * it, leaving the background untouched.
     */
    public static void setGradientBackground(View view, List<String> colors, GradientDrawable.Orientation orientation) {
        try{
            // Fallback colours, picked by the position of the entry that failed to parse.
            List<String> childColors=new ArrayList<>();childColors.add("#2A3684");childColors.add("#3E8D93");

            if (colors == null) return;

            int[] colorArray = new int[colors.size()];
            for (int i = 0; i < colors.size(); i++) {
                try{
                    colorArray[i] = Color.parseColor(colors.get(i));
                }
                catch(Exception e){
                    colorArray[i] = Color.parseColor(childColors.get(i));
                }
            }

            GradientDrawable gradient = new GradientDrawable(orientation, colorArray);
            view.setBackground(gradient);
        }
        catch(Exception ignored){}
    }

    /**
     * Works like setGradientBackground, but picks the orientation from a direction word and rounds
     * the corners; a null cornerRadius gives square corners.
     */
    public static void setGradientByDirection(View view, List<String> colors, String direction, Float cornerRadius) {
        try {
            List<String> childColors = new ArrayList<>();
            childColors.add("#2A3684");
            childColors.add("#3E8D93");

            if (colors == null) return;

            int[] colorArray = new int[colors.size()];
            for (int i = 0; i < colors.size(); i++) {
                try {
                    colorArray[i] = Color.parseColor(colors.get(i));
                } catch (Exception e) {
                    colorArray[i] = Color.parseColor(childColors.get(i));
                }
            }

            GradientDrawable.Orientation orientation;

            // Any unrecognised word falls through to TOP_BOTTOM. A null direction throws in the
            // switch and the outer catch swallows it, so the background is not changed.
            switch (direction) {
                case "vertical":
                    orientation = GradientDrawable.Orientation.TL_BR; // ↘ top-left to bottom-right
                    break;
                case "horizontal":
                    orientation = GradientDrawable.Orientation.LEFT_RIGHT; // →
                    break;
                case "diagonal":
                    orientation = GradientDrawable.Orientation.BL_TR; // ↗ bottom-left to top-right
                    break;
                default:
                    orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                    break;
            }

            GradientDrawable gradient = new GradientDrawable(orientation, colorArray);
            gradient.setCornerRadius(Objects.requireNonNullElse(cornerRadius, 0f));
            view.setBackground(gradient);

        } catch (Exception ignored) {}
    }


    /**
     * Glide decodes the bitmap asynchronously into a CustomTarget, and the bitmap is wrapped with
     * the view's resources so it is drawn at the screen's density. onLoadCleared is empty, so the
     * background set earlier stays in place.
     */
    public static void setImageBackgroundFromUrl(View target, String url) {
        url=upgradeToHttps(url);
        Glide.with(target.getContext())
                .asBitmap()
                .load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {}

                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition transition) {
                        // Checked when the bitmap arrives, which is after this method has
                        // returned.
                        if (target != null && target.getContext() != null) {
                            BitmapDrawable bg = new BitmapDrawable(target.getResources(), bitmap);
                            target.setBackground(bg);
                        }
                    }
                });
    }

    /**
     * dontAnimate turns off Glide's fade-in, and skipMemoryCache(false) keeps memory caching on.
     * An exception thrown while starting the request is dropped, leaving the ImageView as it was.
     */
    public static void loadImage(ImageView imageView, String url) {
        url=upgradeToHttps(url);
        try{
            Glide.with(imageView.getContext()).load(url)
                    .apply(new RequestOptions().dontAnimate().skipMemoryCache(false))
                    .into(imageView);
        }
        catch (Exception ignore){}
    }

    /**
     * scaleType must match exactly, including the spelling "CENTRE_INSIDE"; any other value gets
     * centerInside. A null scaleType throws in the switch before the try, so that error reaches
     * the caller.
     */
    public static void loadImageWithScale(ImageView imageView, String url, String scaleType) {
        url=upgradeToHttps(url);
        RequestOptions options = new RequestOptions();
        switch (scaleType) {
            case "CENTER_CROP":
                options.centerCrop();
                break;
            case "CENTRE_INSIDE":
                options.centerInside();
                break;
            case "CIRCLE_CROP":
                options.circleCrop();
                break;
            default:
                options.centerInside();
        }
        try{
            Glide.with(imageView.getContext()).load(url)
                    .apply(options).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .skipMemoryCache(false)
                    .into(imageView);
        }
        catch(Exception ignore){}
    }

    /**
     * Fetches url into Glide's caches at w by h pixels without showing it, so a later load of the
     * same URL at that size can come from the cache.
     */
    public static void preloadImageSize(Context context, int w, int h, String url) {
        Glide.with(context).load(url).preload(w,h);
    }

    /**
     * Same steps as setGradientBackground with TOP_BOTTOM fixed, including the silent fallback
     * when an error is caught.
     */
    public static void setTopBottomGradient(View view, List<String> colors) {
        try{
            List<String> childColors=new ArrayList<>();childColors.add("#2A3684");childColors.add("#3E8D93");
            if (colors == null) return;

            int[] colorArray = new int[colors.size()];
            for (int i = 0; i < colors.size(); i++) {
                try {
                    colorArray[i] = Color.parseColor(colors.get(i));
                }
                catch(Exception e){
                    colorArray[i]=Color.parseColor(childColors.get(i));
                }
            }

            GradientDrawable gradient = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    colorArray
            );
            view.setBackground(gradient);
        }
        catch(Exception ignored){}
    }

    /**
     * No surrounding try: a bad colour at index 2 or later throws IndexOutOfBoundsException to the
     * caller instead of being dropped.
     */
    public static void setDiagonalGradient(View view, List<String> colors) {
        List<String> childColors=new ArrayList<>();childColors.add("#2A3684");childColors.add("#3E8D93");
        if (colors == null) return;

        int[] colorArray = new int[colors.size()];
        for (int i = 0; i < colors.size(); i++) {
            try{
                colorArray[i] = Color.parseColor(colors.get(i));
            }
            catch(Exception e){
                colorArray[i]=Color.parseColor(childColors.get(i));
            }
        }

        GradientDrawable gradient = new GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                colorArray
        );
        view.setBackground(gradient);
    }

    /**
     * Same as setDiagonalGradient, but the colours run from top to bottom.
     */
    public static void setDefaultGradient(View view, List<String> colors) {
        List<String> childColors=new ArrayList<>();childColors.add("#2A3684");childColors.add("#3E8D93");
        if (colors == null) return;

        int[] colorArray = new int[colors.size()];
        for (int i = 0; i < colors.size(); i++) {
            try{
                colorArray[i] = Color.parseColor(colors.get(i));
            }
            catch(Exception e){
                colorArray[i]=Color.parseColor(childColors.get(i));
            }
        }

        GradientDrawable gradient = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                colorArray
        );
        view.setBackground(gradient);
    }

    /**
     * Gives a plain rectangle with no corners; an unreadable hex throws to the caller.
     */
    public static void setSolidColor(View view, String colorHex) {
        if (TextUtils.isEmpty(colorHex)) return;

        int color = Color.parseColor(colorHex);
        view.setBackground(new ColorDrawable(color));
    }

    /**
     * A null or empty colorHex gives white, and a null cornerRadius gives square corners; an
     * unreadable hex still throws.
     */
    public static void setRoundedColor(View view, String colorHex, Float cornerRadius) {
        GradientDrawable gd = new GradientDrawable();

        if(!TextUtils.isEmpty(colorHex) ){
            gd.setColor(Color.parseColor(colorHex));
        }
        else{
            gd.setColor(Color.WHITE);
        }
        gd.setCornerRadius(Objects.requireNonNullElse(cornerRadius,0f));
        view.setBackground(gd);
    }

    /**
     * Null or empty keeps the current text colour.
     */
    public static void setTextColorFromString(TextView view, String colorHex) {
        if (!TextUtils.isEmpty(colorHex)) {
            view.setTextColor(Color.parseColor(colorHex));
        }
    }

    /**
     * Reads the entry at index 1, so the list needs at least two entries; a shorter list or an
     * unreadable hex throws to the caller.
     */
    public static void setDoubleGradient(View view,List<String>colors) {
        if (colors == null) return;

        int[] colorArray={Color.parseColor(colors.get(1)),Color.parseColor(colors.get(1))};

        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                colorArray
        );

        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(50f); // pill-like
        view.setBackground(gd);
    }

    /**
     * setAlpha scales the drawable as a whole on top of any alpha already in colorHex. For
     * example, "#80FFFFFF" with alpha 128 ends at about a quarter opacity (128 × 128 / 255 ≈ 64).
     */
    public static void setRoundedColorWithAlpha(View view, String colorHex, Float cornerRadius, Integer alpha) {
        GradientDrawable gd = new GradientDrawable();

        if(!TextUtils.isEmpty(colorHex)) {
            gd.setColor(Color.parseColor(colorHex));
        }
        else{
            gd.setColor(Color.WHITE);
        }

        gd.setCornerRadius(Objects.requireNonNullElse(cornerRadius,0f));

        gd.setAlpha(alpha != null ? alpha : 255); // 0–255, null → fully opaque

        view.setBackground(gd);
    }

}
