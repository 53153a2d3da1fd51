/*
 * Implements the Room database for one table, Event, at schema version 2. createOpenHelper wraps a
 * RoomOpenHelper delegate in the configured SQLite factory. That delegate creates, validates and
 * destructively drops the table. On each open it stores the database, starts the invalidation
 * tracker and then notifies the registered callbacks. clearAllTables empties Event inside a
 * transaction and then compacts the file. eventDao lazily builds a single DAO that is shared by
 * all threads.
 */
package bot.touchkin.storage;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile, so the double-checked locking in eventDao publishes a fully built DAO to other
     * threads.
     */
    private volatile EventDao _eventDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no views, so "Event" is the only table whose changes the tracker
        // reports.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Event");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The delegate's version is 2. Room compares it with the version stored in the file to
        // decide whether to create the schema or migrate it.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Must match the column list checked in onValidateSchema() column for column, or the schema check
                // reports a mismatch on open.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Event` (`eventIdEnc` TEXT NOT NULL, `time` TEXT, `name` TEXT, `params` TEXT, `in_sync` INTEGER NOT NULL, PRIMARY KEY(`eventIdEnc`))");
                // Room keeps its identity hash in the single row with id 42. On open it compares
                // the stored value with the hash passed to RoomOpenHelper below, which catches a
                // schema that changed without a version bump.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ef7b1b9b3e9ea2162d4800bc008fc338')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // A destructive migration drops only Event, then tells each callback so it can
                // react.
                _db.execSQL("DROP TABLE IF EXISTS `Event`");
                List<? extends RoomDatabase.Callback> _callbacks = AppDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                List<? extends RoomDatabase.Callback> _callbacks = AppDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The opened database is stored on the instance before the invalidation tracker and the callbacks
                // run.
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                List<? extends RoomDatabase.Callback> _callbacks = AppDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes Room's FTS sync triggers before a migration changes the schema.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The Column arguments are name, affinity, not-null, primary-key position, default
                // value and creation source. eventIdEnc is the only key column, at position 1.
                // Every other column has position 0.
                final HashMap<String, TableInfo.Column> _columnsEvent = new HashMap<String, TableInfo.Column>(5);
                _columnsEvent.put("eventIdEnc", new TableInfo.Column("eventIdEnc", "TEXT", true, 1, null, 1));
                _columnsEvent.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, 1));
                _columnsEvent.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsEvent.put("params", new TableInfo.Column("params", "TEXT", false, 0, null, 1));
                _columnsEvent.put("in_sync", new TableInfo.Column("in_sync", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysEvent = new HashSet(0);
                final HashSet _indicesEvent = new HashSet(0);
                final TableInfo _infoEvent = new TableInfo("Event", _columnsEvent, _foreignKeysEvent, _indicesEvent);
                final TableInfo _existingEvent = TableInfo.read(_db, "Event");
                // Any difference in columns, foreign keys or indices fails the open, with a
                // message showing the expected and found layouts.
                if (!_infoEvent.equals(_existingEvent)) {
                    return new RoomOpenHelper.ValidationResult(false, "Event(bot.touchkin.storage.Event).\n"
                            + " Expected:\n" + _infoEvent + "\n"
                            + " Found:\n" + _existingEvent);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "ef7b1b9b3e9ea2162d4800bc008fc338", "8402fc568c8efc42ea696a359deaf631");
        // The file name comes from the configuration, and the Room callback is attached so the
        // delegate above runs on create, upgrade and open.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Event`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally, so the WAL is checkpointed even if the delete failed. VACUUM is
            // skipped while a transaction is still open, because SQLite rejects it inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public List getAutoMigrations(Map autoMigrationSpecs) {
        // No auto-migrations are declared, so schema changes must come with manual migrations or a
        // destructive fallback.
        return new ArrayList();
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        final HashSet _autoMigrationSpecsSet = new HashSet();
        return _autoMigrationSpecsSet;
    }

    @Override
    protected Map getRequiredTypeConverters() {
        final HashMap _typeConvertersMap = new HashMap();
        _typeConvertersMap.put(EventDao.class, EventDaoImpl.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public EventDao eventDao() {
        // Fast path without locking. The second null check inside the lock stops two racing
        // threads from each building a DAO.
        if (_eventDao != null) {
            return _eventDao;
        } else {
            synchronized(this) {
                if(_eventDao == null) {
                    _eventDao = new EventDaoImpl(this);
                }
                return _eventDao;
            }
        }
    }
}
