/*
 * Declares the four Room queries EventStore uses: insert, read unsynced rows, flag one row synced
 * and delete the flagged rows.
 */
package bot.touchkin.storage;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * Room DAO of AppDatabase's Event table. Rows hold the encrypted fields of an Event.
 */
@Dao
public interface EventDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Event event);

    @Query("SELECT * FROM Event WHERE in_sync = 0")
    List<Event> getUnsynced();

    /**
     * Matches on the encrypted id, so callers must pass the stored ciphertext, not the plain event
     * id.
     */
    @Query("UPDATE Event SET in_sync = 1 WHERE eventIdEnc = :eventIdEnc")
    void markSynced(String eventIdEnc);

    @Query("DELETE FROM Event WHERE in_sync = 1")
    void deleteSynced();
}
