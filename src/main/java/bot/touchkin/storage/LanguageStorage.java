/*
 * Static entry points for the onboarding screens. Both getters pass straight to
 * TranslationManager's lookup. saveLanguage records the chosen language in ContentPreference and
 * then asks TranslationManager to fetch that language's texts.
 */
package bot.touchkin.storage;

import android.content.Context;
import android.text.TextUtils;

import base.wysa.db.ContentPreference;

/**
 * The user's language and the texts shown in it, for the onboarding screens.
 */
public class LanguageStorage {

    /**
     * getString and getLocalizedString behave the same: each returns the stored translation, or
     * else a string resource.
     */
    public static String getString(Context context, String key, int fallbackResId) {
        return TranslationManager.getTranslation(context, key, fallbackResId);
    }

    public static String getLocalizedString(Context context, String key, int fallbackResId) {
        return TranslationManager.getTranslation(context, key, fallbackResId);
    }

    /**
     * Stores the language and fetches its texts; an empty language is ignored.
     */
    public static void saveLanguage(String language) {
        if (!TextUtils.isEmpty(language)) {
            ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.LANGUAGE, language);
            TranslationManager.fetchTranslations(language);
        }
    }
}
