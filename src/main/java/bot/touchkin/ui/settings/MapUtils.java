package bot.touchkin.ui.settings;

import java.util.AbstractMap;
import java.util.Map;

public abstract class MapUtils {
    // Build a map with just one element.
    public static Map singleEntryMap(Object k, Object v) {
        // Map.ofEntries returns an immutable map and throws NullPointerException on a null key or
        // value.
        return Map.ofEntries(new AbstractMap.SimpleEntry(k, v));
    }
}
