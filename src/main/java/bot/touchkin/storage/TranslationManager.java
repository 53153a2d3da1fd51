/*
 * Keeps translated UI texts in a Room database and serves them by key. init must run first to open
 * translations_db; until then getTranslation skips the database and resolves only string
 * resources. Both fetch methods enqueue Retrofit calls whose shared TranslationCallback passes a
 * 200 body to save. save replaces the table contents on a background thread and stores the
 * server's hash version for the next fetch.
 */
package bot.touchkin.storage;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.room.Room;

import app.api.ApiClient;

import base.wysa.db.ContentPreference;

import bot.touchkin.model.TranslationsModel;
import bot.touchkin.utils.Logger;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Server-provided texts of the current language, kept in TranslationDB. A text is looked up by its
 * key; without a stored translation the app's string resource is used.
 */
public class TranslationManager {
    private static Context appContext;
    private static TranslationDB database;

    /**
     * The synchronized null check makes concurrent first calls build only one database; later
     * calls change nothing, even when they pass another context.
     */
    public static synchronized void init(Context context) {
        if (database == null) {
            appContext = context.getApplicationContext();
            // Main-thread queries are allowed because getTranslation runs synchronously from UI
            // code; a schema version change drops the stored texts instead of migrating them.
            database = Room.databaseBuilder(appContext, TranslationDB.class, "translations_db")
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build();
        }
    }

    /**
     * Requires init to have run; before that, database is null.
     */
    public static TranslationDao getDatabase() {
        return database.translationDao();
    }

    /**
     * The stored translation of key; else the string resource fallbackResId, else the string
     * resource named key; else "".
     */
    public static String getTranslation(Context context, String key, int fallbackResId) {
        // Example: key "welcome" stored as "Hi" returns "Hi". If it is stored as "" or absent, the
        // resource fallbackResId is tried, then a string resource named welcome, then "". Database
        // errors are logged and fall through to the resources.
        if (database != null && key != null) {
            try {
                String value = database.translationDao().getValue(key);
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
        }
        Context c = context != null ? context : appContext;
        if (c == null) {
            return "";
        }
        try {
            // An id that matches no resource, such as 0, throws NotFoundException here, and the
            // lookup moves on to the resource name.
            return c.getString(fallbackResId);
        } catch (Resources.NotFoundException ignored) {
        }
        if (key != null) {
            int id = c.getResources().getIdentifier(key, "string", c.getPackageName());
            if (id != 0) {
                return c.getString(id);
            }
        }
        return "";
    }

    public static String translate(Context context, String key, int fallbackResId) {
        return getTranslation(context, key, fallbackResId);
    }

    /**
     * Fetches the signed-in user's texts of the language; the stored hash version lets the server
     * answer without texts when they have not changed.
     */
    public static void fetchTranslations(String language) {
        if (TextUtils.isEmpty(language)) return;
        try {
            // With no stored hash version, the full private set is requested.
            String hashVersion = ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.HASH_VERSION);
            Call<TranslationsModel> call = TextUtils.isEmpty(hashVersion)
                    ? ApiClient.getInstance().getBotApiService().getPrivateTranslations(language)
                    : ApiClient.getInstance().getBotApiService().getHashedTranslations(language, hashVersion);
            call.enqueue(new TranslationCallback());
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    /**
     * Fetches the texts of the language that are shown before sign-in.
     */
    public static void fetchPublicTranslations(String language) {
        if (TextUtils.isEmpty(language)) return;
        try {
            ApiClient.getInstance().getBotApiService().getPublicTranslations(language, "android")
                    .enqueue(new TranslationCallback());
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    /**
     * A received set of texts replaces the stored one; an answer without texts keeps it.
     */
    static void save(TranslationsModel model) {
        // database is null when init never ran, and then nothing is saved.
        if (database == null || model == null || model.getValues() == null || model.getValues().isEmpty()) {
            return;
        }
        final Map<String, String> values = model.getValues();
        new Thread(() -> {
            try {
                // The clear and the inserts share one transaction, so a reader never sees an empty
                // or half-filled table, and a failure rolls back to the old texts.
                database.runInTransaction(() -> {
                    TranslationDao dao = database.translationDao();
                    dao.clear();
                    for (Map.Entry<String, String> entry : values.entrySet()) {
                        dao.put(entry.getKey(), entry.getValue());
                    }
                });
                // The hash is stored only after the transaction commits, so a failed write never
                // leaves a hash for texts the table lacks.
                if (!TextUtils.isEmpty(model.getHasVersion())) {
                    ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.HASH_VERSION, model.getHasVersion());
                }
            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
        }).start();
    }

    private static class TranslationCallback implements Callback<TranslationsModel> {
        @Override
        public void onResponse(Call<TranslationsModel> call, Response<TranslationsModel> response) {
            // Only a 200 body is saved; any other status is dropped silently and the stored texts
            // stay.
            if (response.code() == 200) {
                save(response.body());
            }
        }

        @Override
        public void onFailure(Call<TranslationsModel> call, Throwable t) {
            Logger.log("TranslationManager", t.getMessage());
        }
    }
}
