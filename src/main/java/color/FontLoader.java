/*
 * Returns a Typeface for a font resource id. The first call loads it through ResourcesCompat, and
 * later calls are served from a static map shared by the whole process. The three public methods
 * are aliases of one another.
 */
package color;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads font resources and keeps each loaded Typeface, so a font is read only once. A font that
 * cannot be loaded gives Typeface.DEFAULT.
 */
public final class FontLoader {

    /**
     * Keyed by resource id. Entries are never removed, and failed loads are never stored.
     */
    private static final Map<Integer, Typeface> CACHE = new HashMap<>();

    private FontLoader() {
    }

    public static Typeface getTypeface(Context context, int fontRes) {
        // The lock is held only for the lookup and the insert, not while loading. Two threads may
        // both load the same font; the later put then replaces the earlier entry.
        synchronized (CACHE) {
            Typeface cached = CACHE.get(fontRes);
            if (cached != null) {
                return cached;
            }
        }
        Typeface typeface = null;
        try {
            typeface = ResourcesCompat.getFont(context, fontRes);
        } catch (RuntimeException e) {
            typeface = null;
        }
        if (typeface == null) {
            // DEFAULT is not cached, so a failing font is tried again on every call.
            return Typeface.DEFAULT;
        }
        synchronized (CACHE) {
            CACHE.put(fontRes, typeface);
        }
        return typeface;
    }

    public static Typeface getFont(Context context, int fontRes) {
        return getTypeface(context, fontRes);
    }

    public static Typeface loadFont(Context context, int fontRes) {
        return getTypeface(context, fontRes);
    }
}
