/*
 * Keeps one app-wide store of strings, booleans, ints and longs in SharedPreferences. init creates
 * the single instance and opens a plain file, plus an encrypted file on API 23 and up. When the
 * encrypted file can't be opened, securePreferences points at the plain one, and every read and
 * write goes through securePreferences either way. migrateToEncrypted moves existing plain data
 * across once and then runs the caller's next step. Enum-keyed methods turn the key into its name
 * with toString and call the String-keyed ones, so both forms share entries.
 */
package base.wysa.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import bot.touchkin.utils.Logger;

import java.util.Map;
import java.util.Set;

/**
 * The app's main key-value store. Reads and writes go to the encrypted file when it could be
 * opened, otherwise to the plain "ContentPreference" file. Keys are stored under their names, so a
 * value put under PreferenceKey.X is the one read by name "X" and the other way round.
 * The one-letter members (b, d, f, j, n, r) and the other alternative names are the forms in which
 * callers reach the same operations.
 */
public class ContentPreference {
    /**
     * Set once by init and never replaced; getInstance throws until it is set.
     */
    private static ContentPreference instance;
    /**
     * Always the plain file; migration's clear and clear() both empty it.
     */
    private final SharedPreferences plainPreferences;
    /**
     * Either the encrypted file or the very same object as plainPreferences; migrateToEncrypted
     * and clear use the identity check securePreferences == plainPreferences to tell the two cases
     * apart.
     */
    private SharedPreferences securePreferences;

    private ContentPreference(Context context) {
        // Opened first so the fallback already exists before the encrypted file is tried.
        plainPreferences = context.getApplicationContext().getSharedPreferences("ContentPreference", Context.MODE_PRIVATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // Key names use AES256-SIV, which is deterministic, so the same name always maps
                // to the same stored key and lookups by name keep working; values use AES256-GCM
                // under the default master key.
                securePreferences = EncryptedSharedPreferences.create(
                        context,
                        "secret_shared_prefs",
                        new MasterKey.Builder(context, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
                                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                                .build(),
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                );
            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
                // Any failure while building the key or the file leaves the store running on the
                // plain file, and the caller gets no error.
                securePreferences = plainPreferences;
            }
        } else {
            securePreferences = plainPreferences;
        }
    }

    /**
     * Shares the class lock with init, so it sees the instance that init wrote.
     */
    public static synchronized ContentPreference getInstance() {
        if (instance == null) {
            // Any call before init ends here; the error is thrown, not returned.
            throw new ExceptionInInitializerError("Please init with application context");
        }
        return instance;
    }

    /**
     * Same as getInstance, including the throw before init.
     */
    public static ContentPreference f() {
        return getInstance();
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static synchronized ContentPreference init(Context context) {
        if (instance == null) {
            // The constructor receives the application context, so both files are opened from it
            // whatever context the caller passed.
            instance = new ContentPreference(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * from and fromContext are init under other names, so they create the store on first use.
     */
    public static ContentPreference from(Context context) {
        return init(context);
    }

    public static ContentPreference fromContext(Context context) {
        return init(context);
    }

    /**
     * Writes every entry whose value has one of the six SharedPreferences types into the editor
     * under the same key and skips any other value; nothing is saved until the caller applies the
     * editor.
     */
    private void copyEntries(Map<String, ?> entries, SharedPreferences.Editor editor) {
        for (Map.Entry<String, ?> entry : entries.entrySet()) {
            Object value = entry.getValue();
            String key = entry.getKey();
            // The order of these checks doesn't matter, because each stored value has exactly one
            // of these types and the only sets SharedPreferences stores are string sets.
            if (value instanceof Integer)
                editor.putInt(key, (Integer) value);
            else if (value instanceof String)
                editor.putString(key, (String) value);
            else if (value instanceof Float)
                editor.putFloat(key, (Float) value);
            else if (value instanceof Set)
                editor.putStringSet(key, (Set<String>) value);
            else if (value instanceof Long)
                editor.putLong(key, (Long) value);
            else if (value instanceof Boolean)
                editor.putBoolean(key, (Boolean) value);
        }
    }

    /**
     * Copies the plain file into the encrypted one once (marked by ENCRYPTED), clears the plain
     * file and then runs the runnable. Without an encrypted file nothing is copied. Below API 23
     * the runnable never runs.
     */
    public void migrateToEncrypted(Runnable runnable) {
        // Below API 23, or when either file is missing, the whole method is skipped, runnable
        // included.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && securePreferences != null && plainPreferences != null) {
            // Either aliased (the encrypted file failed to open) or already migrated (the marker
            // is present): there is nothing to copy, so the runnable runs at once.
            if (securePreferences == plainPreferences
                    || securePreferences.contains(PreferenceKey.ENCRYPTED.toString())) {
                runnable.run();
                return;
            }
            try {
                // A single editor collects every copied entry and the marker, so one apply writes
                // them together, and any later call sees the marker and skips the copy.
                SharedPreferences.Editor securePref = securePreferences.edit();
                copyEntries(plainPreferences.getAll(), securePref);
                securePref.putBoolean(PreferenceKey.ENCRYPTED.toString(), true);
                securePref.apply();
                // Cleared only after the copy was applied, so the data doesn't stay in both files.
                plainPreferences.edit().clear().apply();
            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
                // On failure this instance switches to the plain file for the rest of its life;
                // the runnable still runs below.
                securePreferences = plainPreferences;
            }
            runnable.run();
        }
    }

    /**
     * Checks only the current store; a key left in the plain file doesn't count once the encrypted
     * file is in use.
     */
    public boolean contains(String key) {
        return securePreferences.contains(key);
    }

    public boolean contains(PreferenceKey key) {
        return contains(key.toString());
    }

    /**
     * b, hasKey and hasValue all only ask whether the key's name is present; hasValue never looks
     * at the stored value.
     */
    public boolean b(PreferenceKey key) {
        return contains(key);
    }

    public boolean hasKey(PreferenceKey key) {
        return contains(key);
    }

    public boolean hasValue(PreferenceKey key) {
        return contains(key);
    }

    /**
     * containsKey, containsKeyName and hasKeyNamed are the String-keyed forms of the same presence
     * check.
     */
    public boolean containsKey(String key) {
        return contains(key);
    }

    public boolean containsKeyName(String key) {
        return contains(key);
    }

    public boolean hasKeyNamed(String key) {
        return contains(key);
    }

    /**
     * Returns null for an absent key; if the key holds a value of another type, SharedPreferences
     * throws ClassCastException.
     */
    public String getString(String key) {
        return securePreferences.getString(key, null);
    }

    public String getString(PreferenceKey key) {
        return getString(key.toString());
    }

    /**
     * j, getValue and the getString…Named/ForKey forms all end in this one lookup.
     */
    public String j(PreferenceKey key) {
        return getString(key);
    }

    public String getValue(PreferenceKey key) {
        return getString(key);
    }

    public String getValue(String key) {
        return getString(key);
    }

    public String getStringByName(String key) {
        return getString(key);
    }

    public String getStringNamed(String key) {
        return getString(key);
    }

    public String getStringForKey(String key) {
        return getString(key);
    }

    /**
     * apply updates the in-memory map at once and writes to disk in the background, so a read
     * right after sees the new value; a null value removes the key, as Editor.putString does.
     */
    public void putString(String key, String value) {
        securePreferences.edit().putString(key, value).apply();
    }

    public void putString(PreferenceKey key, String value) {
        putString(key.toString(), value);
    }

    /**
     * Unlike most of the one-letter aliases, r takes a plain String name, not a PreferenceKey.
     */
    public void r(String key, String value) {
        putString(key, value);
    }

    /**
     * put is overloaded by value type: this String form and the boolean form below.
     */
    public void put(PreferenceKey key, String value) {
        putString(key, value);
    }

    public void setValue(PreferenceKey key, String value) {
        putString(key, value);
    }

    public void setString(PreferenceKey key, String value) {
        putString(key, value);
    }

    public void putStringForKey(String key, String value) {
        putString(key, value);
    }

    /**
     * An absent key reads as false.
     */
    public boolean getBoolean(PreferenceKey key) {
        return getBoolean(key, false);
    }

    /**
     * The caller's default is returned only when the key is absent.
     */
    public boolean getBoolean(PreferenceKey key, boolean defaultValue) {
        return securePreferences.getBoolean(key.toString(), defaultValue);
    }

    public boolean d(PreferenceKey key) {
        return getBoolean(key);
    }

    public boolean isEnabled(PreferenceKey key) {
        return getBoolean(key);
    }

    public void putBoolean(String key, boolean value) {
        securePreferences.edit().putBoolean(key, value).apply();
    }

    public void putBoolean(PreferenceKey key, boolean value) {
        putBoolean(key.toString(), value);
    }

    /**
     * n, put(key, boolean) and setBoolean all write through putBoolean(String, boolean).
     */
    public void n(PreferenceKey key, boolean value) {
        putBoolean(key, value);
    }

    public void put(PreferenceKey key, boolean value) {
        putBoolean(key, value);
    }

    public void setBoolean(PreferenceKey key, boolean value) {
        putBoolean(key, value);
    }

    public void putInt(String key, int value) {
        securePreferences.edit().putInt(key, value).apply();
    }

    /**
     * An absent key reads as 0, the same as a stored 0; use contains to tell the two apart.
     */
    public int getInt(PreferenceKey key) {
        return securePreferences.getInt(key.toString(), 0);
    }

    /**
     * A null value removes the key.
     */
    public void putInt(PreferenceKey key, Integer value) {
        // A caller holding an Integer clears the entry by passing null instead of writing 0.
        if (value == null) {
            remove(key);
        } else {
            putInt(key.toString(), value);
        }
    }

    /**
     * Returns 0L for an absent key, as getInt does.
     */
    public long getLong(PreferenceKey key) {
        return securePreferences.getLong(key.toString(), 0L);
    }

    /**
     * A null value removes the key.
     */
    public void putLong(PreferenceKey key, Long value) {
        if (value == null) {
            remove(key);
        } else {
            // Written directly, because there is no String-keyed putLong to delegate to.
            securePreferences.edit().putLong(key.toString(), value).apply();
        }
    }

    /**
     * Removing an absent key does nothing.
     */
    public void remove(String key) {
        securePreferences.edit().remove(key).apply();
    }

    public void remove(PreferenceKey key) {
        remove(key.toString());
    }

    public void removeByName(String key) {
        remove(key);
    }

    public void removeKey(String key) {
        remove(key);
    }

    /**
     * Empties the current store, which also drops the ENCRYPTED marker, so a later
     * migrateToEncrypted copies the plain file again; the plain file is emptied too, so old data
     * can't come back through that copy.
     */
    public void clear() {
        securePreferences.edit().clear().apply();
        // When the two are the same object, the first clear has already emptied it.
        if (securePreferences != plainPreferences) {
            plainPreferences.edit().clear().apply();
        }
    }

    /**
     * The strings are the stored key names. Changing one loses values saved under the old name.
     */
    public enum PreferenceKey {
        COACH_TOKEN("COACH_TOKEN"),
        CHAT_TOKEN("CHAT_TOKEN"),
        TOKEN("TOKEN"),
        IS_DAY("IS_DAY"),
        LANGUAGE("LANGUAGE"),
        SYSTEM_LOCK_ENABLE("SYSTEM_LOCK_ENABLE"),
        SHOW_NOTIFICATION_CHECK_DIALOG("SHOW_NOTIFICATION_CHECK_DIALOG"),
        CACHE_CHAT("CACHE_CHAT"),
        NEXT_SCREEN("NEXT_SCREEN"),
        MODULE_TYPE("MODULE_TYPE"),
        INVITED_REFERRAL("INVITED_REFERRAL"),
        FIREBASE_TOPIC("FIREBASE_TOPIC"),
        NOTIFICATIONS_DENIED("NOTIFICATIONS_DENIED"),
        BUILD_SPACE_SEEN("BUILD_SPACE_SEEN"),
        USER_NAME("USER_NAME"),
        OTP_TOKEN("OTP_TOKEN"),
        OTP_FLOW_TRIGGERED("OTP_FLOW_TRIGGERED"),
        NEW_DESIGN_CONVERSION("NEW_DESIGN_CONVERSION"),
        CHAT_TOKEN_EXPIRY("CHAT_TOKEN_EXPIRY"),
        BRANCH_DATA("BRANCH_DATA"),
        SUBMITTED_ATTRIBUTION("SUBMITTED_ATTRIBUTION"),
        ID("ID"),
        DATA_SHARING("DATA_SHARING"),
        CAN_ANIMATE_TEXT("CAN_ANIMATE_TEXT"),
        API_TOKEN_EXPIRY("API_TOKEN_EXPIRY"),
        STRESS_SHIELD_DATA("STRESS_SHIELD_DATA"),
        REFERRAL_STARTED("REFERRAL_STARTED"),
        RATE_US("RATE_US"),
        PARTNER_TERMS_AGREED("PARTNER_TERMS_AGREED"),
        FIRE_BASE__TOKEN("FIRE_BASE__TOKEN"),
        AUTOPLAY_GIF("AUTOPLAY_GIF"),
        ACCEPTED_TERMS_VERSION("ACCEPTED_TERMS_VERSION"),
        SUBSCRIBED_SERVER_DATA("SUBSCRIBED_SERVER_DATA"),
        SIGNUP_TIMESTAMP("SIGNUP_TIMESTAMP"),
        REFRESH_TOKEN_CHAT("REFRESH_TOKEN_CHAT"),
        REFRESH_TOKEN_API("REFRESH_TOKEN_API"),
        ONB_COMPLETED("ONB_COMPLETED"),
        HOME_DATA("HOME_DATA"),
        COACH_TOKEN_EXPIRY("COACH_TOKEN_EXPIRY"),
        ALTERNATE_BOT_HOST("ALTERNATE_BOT_HOST"),
        TOUR_FINISHED("TOUR_FINISHED"),
        SUBSCRIPTION_FOR_FOR_NOW("SUBSCRIPTION_FOR_FOR_NOW"),
        REFRESH_TOKEN_COACH("REFRESH_TOKEN_COACH"),
        RATE_TIME_OPEN("RATE_TIME_OPEN"),
        MULTI_LOGIN("MULTI_LOGIN"),
        LOCK_PIN("LOCK_PIN"),
        HASH_VERSION("HASH_VERSION"),
        FCM_UPDATED_TIME("FCM_UPDATED_TIME"),
        /**
         * Written by migrateToEncrypted; when present, the copy is finished and never repeated.
         */
        ENCRYPTED("ENCRYPTED"),
        DEFAULT_LOCK("DEFAULT_LOCK"),
        Custom_value_SET("Custom_value_SET"),
        CACHE_HISTORY_CHAT("CACHE_HISTORY_CHAT"),
        ACCEPTED_VERSION_TERMS("ACCEPTED_VERSION_TERMS"),
        TERMS_VERSION("TERMS_VERSION"),
        SYSTEM_LOCK_ENABLE_LATER("SYSTEM_LOCK_ENABLE_LATER"),
        STOP_RATE_US("STOP_RATE_US"),
        SLEEP_ASSESSMENT_DONE("SLEEP_ASSESSMENT_DONE"),
        SIGN_UP_VERSION("SIGN_UP_VERSION"),
        RESEARCH_OPTED_OUT("RESEARCH_OPTED_OUT"),
        QUESTION3("QUESTION3"),
        QUESTION2("QUESTION2"),
        QUESTION1("QUESTION1"),
        ON_STOP_TIME("ON_STOP_TIME"),
        HIGHLIGHT_COACH("HIGHLIGHT_COACH"),
        DAY0DONE("DAY0DONE"),
        COUNTER_FOR_TAP("COUNTER_FOR_TAP"),
        CC_STATUS("CC_STATUS"),
        ANSWER3("ANSWER3"),
        ANSWER2("ANSWER2"),
        ANSWER1("ANSWER1");

        /**
         * The name written to and read from the file; toString returns it, and every PreferenceKey
         * overload goes through toString.
         */
        private final String key;

        PreferenceKey(String key) {
            this.key = key;
        }

        @Override
        public String toString() {
            return key;
        }
    }
}
