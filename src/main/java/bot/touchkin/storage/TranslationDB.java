/*
 * Abstract Room database whose only declared accessor returns a TranslationDao.
 */
package bot.touchkin.storage;

import androidx.room.RoomDatabase;

public abstract class TranslationDB extends RoomDatabase {
    public abstract TranslationDao translationDao();
}
