/*
 * Declares the three queries that TranslationDaoImpl runs on the translations table.
 */
package bot.touchkin.storage;

import androidx.room.Dao;
import androidx.room.Query;

/**
 * Room DAO of TranslationDB: one row per translation key of the current language.
 */
@Dao
public interface TranslationDao {
    @Query("SELECT value FROM translations WHERE `key` = :key")
    String getValue(String key);

    /**
     * INSERT OR REPLACE makes a repeated key overwrite the earlier value instead of failing on the
     * primary key.
     */
    @Query("INSERT OR REPLACE INTO translations (`key`, value) VALUES (:key, :value)")
    void put(String key, String value);

    @Query("DELETE FROM translations")
    void clear();
}
