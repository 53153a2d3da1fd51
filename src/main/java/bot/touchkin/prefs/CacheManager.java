/*
 * Puts ContentPreference behind a fixed set of CacheKey names. Every read and write goes to
 * ContentPreference's shared instance, with the enum constant's name as the key. clear walks the
 * enum to remove exactly those keys.
 */
package bot.touchkin.prefs;

import base.wysa.db.ContentPreference;

/**
 * Key-value cache of the older screens and services. It keeps its values in ContentPreference under
 * the key names, so a token cached here is the one ContentPreference reads under the same name.
 */
public class CacheManager {
    private static CacheManager instance;

    private CacheManager() {
    }

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /**
     * Looked up on every call rather than held in a field, so it always uses whatever instance
     * ContentPreference.getInstance returns.
     */
    private ContentPreference store() {
        return ContentPreference.getInstance();
    }

    public String get(CacheKey key) {
        return store().getString(key.toString());
    }

    /**
     * A null value removes the key.
     */
    public void put(CacheKey key, String value) {
        if (value == null) {
            store().remove(key.toString());
        } else {
            store().putString(key.toString(), value);
        }
    }

    public void put(CacheKey key, boolean value) {
        store().putBoolean(key.toString(), value);
    }

    public void put(CacheKey key, int value) {
        store().putInt(key.toString(), value);
    }

    public boolean has(CacheKey key) {
        return store().contains(key.toString());
    }

    public boolean contains(CacheKey key) {
        return has(key);
    }

    /**
     * Removes the keys of this cache only; the other ContentPreference values stay.
     */
    public void clear() {
        for (CacheKey key : CacheKey.values()) {
            store().remove(key.toString());
        }
    }

    /**
     * The constant's name is the stored key text. Renaming a constant, such as FIRE_BASE__TOKEN
     * with its double underscore, leaves its old value under the old name and outside clear.
     */
    public enum CacheKey {
        TOKEN, CHAT_TOKEN, COACH_TOKEN, USER_NAME, ID, FB_ID, TERMS_VERSION, ACCEPTED_VERSION_TERMS,
        USER_OBJECT, CACHE_HISTORY_CHAT, FIRE_BASE__TOKEN, RATE_US, RATE_TIME_OPEN, WYSA_PROFILE_NAME,
        BOTTOM_SPACE, FREE_TEXT_HEIGHT
    }
}
