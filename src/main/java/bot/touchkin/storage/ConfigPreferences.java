/*
 * Process-wide key-value store with two SharedPreferences files: a plain one and an encrypted one.
 * Every read and write goes through securePreferences. That field holds the same object as the
 * plain file below API 23, or when the encrypted file cannot be created. One of the initialize
 * methods has to run before the no-argument getInstance. migrateToEncrypted copies the plain
 * entries into the encrypted file once, marks the copy as done, clears the plain file and then
 * runs the caller's callback.
 */
package bot.touchkin.storage;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import base.wysa.db.ContentPreference;

import bot.touchkin.utils.Logger;

import java.util.Map;
import java.util.Set;

public class ConfigPreferences {
    /**
     * Set once by whichever initializer runs first. Later context arguments are ignored.
     */
    private static ConfigPreferences instance;
    private SharedPreferences plainPreferences, securePreferences;

    private ConfigPreferences(Context context) {
        // Mode 0 is private to the app.
        plainPreferences = context.getApplicationContext().getSharedPreferences("ConfigPreferences", 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // Uses an AES-256-GCM master key under the default alias. Keys are encrypted
                // deterministically (SIV), so contains and lookups by key still work, and values
                // use GCM.
                securePreferences = EncryptedSharedPreferences.create(
                        context,
                        "config_secret_shared_prefs",
                        new MasterKey.Builder(context, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
                                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                                .build(),
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                );
            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
                // Falls back to the plain file, so securePreferences is never left null after
                // construction.
                securePreferences = plainPreferences;
            }
        } else {
            securePreferences = plainPreferences;
        }
    }

    public static synchronized ConfigPreferences getInstance() {
        if (instance == null) {
            // Thrown until initialize, getInstance(Context) or initializeWithApplication has run.
            throw new ExceptionInInitializerError("Please init with application context");
        }
        return instance;
    }

    public static synchronized ConfigPreferences initialize(Context context) {
        if (instance == null) {
            instance = new ConfigPreferences(context.getApplicationContext());
        }
        return instance;
    }

    public static ConfigPreferences getInstance(Context context) {
        // Also initializes the singleton on first use, unlike the no-argument form.
        return initialize(context);
    }

    public static synchronized ConfigPreferences initializeWithApplication(Application application) {
        if (instance == null) {
            instance = new ConfigPreferences(application);
        }
        return instance;
    }

    /**
     * Only Integer, String, Float, Set, Long and Boolean values are copied. Any other type, or a
     * null value, is skipped without notice. A Set is written as Set<String>, the only set type
     * SharedPreferences stores.
     */
    private void copyEntries(Map<String, ?> entries, SharedPreferences.Editor editor) {
        String key;
        for (Map.Entry<String, ?> entry : entries.entrySet()) {
            Object value = entry.getValue();
            key = entry.getKey();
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

    public boolean hasKey(PreferenceKey key) {
        // Checks only the active store. Once encryption is in use, keys still sitting in the plain
        // file before migration are not seen.
        return securePreferences.contains(key.toString());
    }

    public boolean contains(PreferenceKey key) {
        return hasKey(key);
    }

    public boolean getBoolean(PreferenceKey key) {
        // Returns false when the key is absent.
        return securePreferences.getBoolean(key.toString(), false);
    }

    public String getString(PreferenceKey key) {
        // Returns null when the key is absent.
        return securePreferences.getString(key.toString(), null);
    }

    public String get(PreferenceKey key) {
        return getString(key);
    }

    /**
     * The ENCRYPTED marker means the copy already happened, so the runnable runs straight away;
     * so it does when no encrypted file could be opened (both stores are then the plain file).
     * Below API 23 or with a null store, the runnable never runs.
     */
    public void migrateToEncrypted(Runnable runnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && securePreferences != null && plainPreferences != null) {
            if (securePreferences == plainPreferences
                    || securePreferences.contains(ContentPreference.PreferenceKey.ENCRYPTED.toString())) {
                runnable.run();
                return;
            }
            try {
                // Every entry and the marker go through one editor. A single apply saves them
                // together, and the disk write happens in the background.
                Map<String, ?> entries = plainPreferences.getAll();
                SharedPreferences.Editor securePref = securePreferences.edit();
                copyEntries(entries, securePref);
                securePref.putBoolean(ContentPreference.PreferenceKey.ENCRYPTED.toString(), true);
                securePref.apply();
            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
                // The plain file is kept when the copy throws and stays the store, so a later
                // call can copy it again.
                securePreferences = plainPreferences;
                runnable.run();
                return;
            }
            // Reached only after a successful copy, so the plain file is cleared only once its
            // contents are in the encrypted store.
            plainPreferences.edit().clear().apply();
            runnable.run();
        }
    }

    public void putBoolean(PreferenceKey key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        securePreferences.edit().putBoolean(key.toString(), value).apply();
    }

    public void putString(PreferenceKey key, String value) {
        securePreferences.edit().putString(key.toString(), value).apply();
    }

    public void putString2(PreferenceKey key, String value) {
        putString(key, value);
    }

    /**
     * Each constant's string is the stored preference name, so renaming a string orphans values
     * already saved under the old name.
     */
    public enum PreferenceKey {
        REFERRER("REFERRER"),
        REFERRER_QUERY("REFERRER_QUERY"),
        CHANNEL("CHANNEL"),
        FLAVOUR_TO_SHOW("FLAVOUR_TO_SHOW"),
        REFERRER_CODE("REFERRER_CODE"),
        ENCRYPTED("ENCRYPTED"),
        ENABLE_EVENT_LOG("ENABLE_EVENT_LOG"),
        SID("SID");

        String key;

        PreferenceKey(String key) {
            this.key = key;
        }

        @Override
        public String toString() {
            // Returns the stored name, which every getter and setter uses as the preference key.
            return key;
        }
    }
}
