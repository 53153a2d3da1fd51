package bot.touchkin.storage;

import androidx.room.e_2;
import androidx.room.m_2;
import androidx.room.t_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so the unlocked first check in eventDao() never sees a half-built instance.
     */
    private volatile EventDao _eventDao;

    @Override
    protected m_2 h() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only the "Event" table is tracked for invalidation, with no shadow tables or views.
        return new m_2(this, _shadowTablesMap, _viewTables, "Event");
    }

    @Override
    protected h0.h_2 i(e_2 config) {
        final t_2 _openCallback = new t_2(config, new t_2.b_2(2) {
            @Override
            public void a(h0.g_2 _db) {
                // Must match the column list checked in g() column for column, or the schema check
                // reports a mismatch on open.
                _db.s("CREATE TABLE IF NOT EXISTS `Event` (`eventIdEnc` TEXT NOT NULL, `time` TEXT, `name` TEXT, `params` TEXT, `in_sync` INTEGER NOT NULL, PRIMARY KEY(`eventIdEnc`))");
                _db.s("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash is the same string passed right after the callback below. Both change
                // together with the schema.
                _db.s("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ef7b1b9b3e9ea2162d4800bc008fc338')");
            }

            @Override
            public void b(h0.g_2 _db) {
                // Removes the Event table and every event row in it.
                _db.s("DROP TABLE IF EXISTS `Event`");
                List _callbacks = AppDatabase_Impl.this.h;
                if (_callbacks != null) {
                    Iterator _iterator = _callbacks.iterator();
                    if (_iterator.hasNext()) {
                        android.support.v4.media.session.c_2.a(_iterator.next());
                        throw null;
                    }
                }
            }

            @Override
            public void c(h0.g_2 _db) {
                List _callbacks = AppDatabase_Impl.this.h;
                if (_callbacks != null) {
                    Iterator _iterator = _callbacks.iterator();
                    if (_iterator.hasNext()) {
                        android.support.v4.media.session.c_2.a(_iterator.next());
                        throw null;
                    }
                }
            }

            @Override
            public void d(h0.g_2 _db) {
                // The opened database is stored on the instance before v(_db) and the callbacks
                // run.
                AppDatabase_Impl.this.a = _db;
                AppDatabase_Impl.this.v(_db);
                List _callbacks = AppDatabase_Impl.this.h;
                if (_callbacks != null) {
                    Iterator _iterator = _callbacks.iterator();
                    if (_iterator.hasNext()) {
                        android.support.v4.media.session.c_2.a(_iterator.next());
                        throw null;
                    }
                }
            }

            @Override
            public void e(h0.g_2 _db) {
            }

            @Override
            public void f(h0.g_2 _db) {
                f0.b_2.a(_db);
            }

            @Override
            public t_2.c_2 g(h0.g_2 _db) {
                // Expected shape of Event. It mirrors the CREATE TABLE statement above.
                final HashMap<String, f0.d_2.a_2> _columnsEvent = new HashMap<String, f0.d_2.a_2>(5);
                _columnsEvent.put("eventIdEnc", new f0.d_2.a_2("eventIdEnc", "TEXT", true, 1, null, 1));
                _columnsEvent.put("time", new f0.d_2.a_2("time", "TEXT", false, 0, null, 1));
                _columnsEvent.put("name", new f0.d_2.a_2("name", "TEXT", false, 0, null, 1));
                _columnsEvent.put("params", new f0.d_2.a_2("params", "TEXT", false, 0, null, 1));
                _columnsEvent.put("in_sync", new f0.d_2.a_2("in_sync", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysEvent = new HashSet(0);
                final HashSet _indicesEvent = new HashSet(0);
                final f0.d_2 _infoEvent = new f0.d_2("Event", _columnsEvent, _foreignKeysEvent, _indicesEvent);
                final f0.d_2 _existingEvent = f0.d_2.a(_db, "Event");
                // On mismatch, the result carries both the expected and found table descriptions
                // for the error message.
                if (!_infoEvent.equals(_existingEvent)) {
                    return new t_2.c_2(false, "Event(bot.touchkin.storage.Event).\n"
                            + " Expected:\n" + _infoEvent + "\n"
                            + " Found:\n" + _existingEvent);
                }
                return new t_2.c_2(true, null);
            }
        }, "ef7b1b9b3e9ea2162d4800bc008fc338", "8402fc568c8efc42ea696a359deaf631");
        final h0.h_2.b_2 _sqliteConfig = h0.h_2.b_2.a(config.a)
                .c(config.b)
                .b(_openCallback)
                .a();
        final h0.h_2 _helper = config.c.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public List k(Map autoMigrationSpecs) {
        // No auto-migrations are defined.
        return new ArrayList();
    }

    @Override
    public Set p() {
        final HashSet _autoMigrationSpecsSet = new HashSet();
        return _autoMigrationSpecsSet;
    }

    @Override
    protected Map q() {
        final HashMap _typeConvertersMap = new HashMap();
        _typeConvertersMap.put(EventDao.class, EventDaoImpl.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public EventDao eventDao() {
        // Fast path without locking. The synchronized re-check makes sure only one EventDaoImpl is
        // ever created.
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
