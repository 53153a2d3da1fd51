/*
 * Abstract Room database declaring one accessor, which returns the EventDao.
 */
package bot.touchkin.storage;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public abstract EventDao eventDao();
}
