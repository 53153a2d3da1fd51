/*
 * Room's concrete TranslationDB. It builds the open helper that creates, validates and drops the
 * single translations table, runs Room's callbacks at those lifecycle steps, and lazily hands out
 * one TranslationDaoImpl. Opening goes through createOpenHelper, whose RoomOpenHelper checks the
 * stored identity hash and schema version 1 before the table is used. onOpen then records the open
 * database and starts the invalidation tracker that DAO queries rely on.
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

/**
 * TranslationDB in the form Room generates it (Room.databaseBuilder looks this class up by name).
 * One table, translations(key, value).
 */
@SuppressWarnings("unchecked")
public final class TranslationDB_Impl extends TranslationDB {
    /**
     * Created on the first translationDao() call; volatile so the unlocked first read in
     * translationDao sees a fully built instance.
     */
    private volatile TranslationDao _translationDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only the translations table is tracked; there are no shadow (FTS) tables or views to
        // map.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "translations");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The Delegate's 1 is the schema version; a stored database of another version goes
        // through migration, which TranslationManager's builder turns into dropAllTables followed
        // by createAllTables.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `translations` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This row holds the identity hash that RoomOpenHelper checks on every later open;
                // it must equal the first hash passed to the helper below, or opening fails.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5d2c1f0e7a9b43f08c6e2a41b7d93e15')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `translations`");
                List<? extends RoomDatabase.Callback> _callbacks = TranslationDB_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                List<? extends RoomDatabase.Callback> _callbacks = TranslationDB_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The field is what Room's query methods use; it is set before the tracker starts
                // and before any registered callback runs.
                TranslationDB_Impl.this.mDatabase = _db;
                TranslationDB_Impl.this.internalInitInvalidationTracker(_db);
                List<? extends RoomDatabase.Callback> _callbacks = TranslationDB_Impl.this.mCallbacks;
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
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(2);
                // Arguments are name, declared type, not-null flag and primary-key position: 1 for
                // key, 0 for value because it is not part of the key.
                _columns.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
                _columns.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
                final HashSet _foreignKeys = new HashSet(0);
                final HashSet _indices = new HashSet(0);
                final TableInfo _info = new TableInfo("translations", _columns, _foreignKeys, _indices);
                final TableInfo _existing = TableInfo.read(_db, "translations");
                // Any difference, such as a missing column or value declared NOT NULL, fails
                // validation, and Room stops the open with this Expected/Found text.
                if (!_info.equals(_existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "translations.\n"
                            + " Expected:\n" + _info + "\n"
                            + " Found:\n" + _existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "5d2c1f0e7a9b43f08c6e2a41b7d93e15", "a3f6d2c9e1b8470d9c5f2e6a8b1d4c07");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        // The factory from the configuration opens the file named by config.name, which
        // TranslationManager sets to translations_db.
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public void clearAllTables() {
        // Must run off the main thread; the delete runs in a transaction, so either all rows go or
        // none do.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `translations`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the delete commits, a full WAL checkpoint and a VACUUM shrink the file; VACUUM
            // runs only outside an outer transaction because SQLite rejects it inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public List getAutoMigrations(Map autoMigrationSpecs) {
        return new ArrayList();
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    protected Map getRequiredTypeConverters() {
        final HashMap _typeConvertersMap = new HashMap();
        _typeConvertersMap.put(TranslationDao.class, TranslationDaoImpl.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public TranslationDao translationDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // null check inside the lock keeps two racing threads from building two DAOs.
        if (_translationDao != null) {
            return _translationDao;
        } else {
            synchronized (this) {
                if (_translationDao == null) {
                    _translationDao = new TranslationDaoImpl(this);
                }
                return _translationDao;
            }
        }
    }
}
