/*
 * Carries out EventDao against a RoomDatabase. The constructor prepares one insertion adapter and
 * two shared statements, and each method runs its SQL inside a Room transaction, then hands the
 * statement or cursor back to Room. Only the encrypted fields and the in_sync flag are read or
 * written; the plain fields of Event are not set from the row.
 */
package bot.touchkin.storage;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * EventDao for AppDatabase, in the form Room generates it. Columns: eventIdEnc, time (timeEnc),
 * name (nameEnc), params (paramsEnc), in_sync (inSync).
 */
public final class EventDaoImpl implements EventDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<Event> __insertionAdapterOfEvent;
    private final SharedSQLiteStatement __preparedStmtOfMarkSynced;
    private final SharedSQLiteStatement __preparedStmtOfDeleteSynced;

    public EventDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // The column list's order matches the bind indexes 1 to 5; changing one without the other
        // writes values into the wrong columns.
        this.__insertionAdapterOfEvent = new EntityInsertionAdapter<Event>(__db) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `Event` (`eventIdEnc`,`time`,`name`,`params`,`in_sync`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Event value) {
                bindString(stmt, 1, value.eventIdEnc);
                bindString(stmt, 2, value.timeEnc);
                bindString(stmt, 3, value.nameEnc);
                bindString(stmt, 4, value.paramsEnc);
                // SQLite has no boolean type, so inSync is stored as 1 or 0, the values the
                // in_sync queries compare against.
                stmt.bindLong(5, value.inSync ? 1 : 0);
            }
        };
        // SharedSQLiteStatement compiles its SQL once and hands out the same statement while it is
        // free, so each acquire must be paired with a release.
        this.__preparedStmtOfMarkSynced = new SharedSQLiteStatement(__db) {
            @Override
            protected String createQuery() {
                return "UPDATE Event SET in_sync = 1 WHERE eventIdEnc = ?";
            }
        };
        this.__preparedStmtOfDeleteSynced = new SharedSQLiteStatement(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM Event WHERE in_sync = 1";
            }
        };
    }

    /**
     * bindString doesn't take null, so a null field is bound with bindNull instead.
     */
    private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public void insert(final Event event) {
        // Room's guard that this blocking call is not made inside a suspending transaction on this
        // thread.
        __db.assertNotSuspendingTransaction();
        // The transaction makes the insert all or nothing: endTransaction without
        // setTransactionSuccessful rolls it back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfEvent.insert(event);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Event> getUnsynced() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Event WHERE in_sync = 0", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once, before the loop, and a missing column
            // throws rather than reading the wrong field.
            final int _cursorIndexOfEventIdEnc = CursorUtil.getColumnIndexOrThrow(_cursor, "eventIdEnc");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfParams = CursorUtil.getColumnIndexOrThrow(_cursor, "params");
            final int _cursorIndexOfInSync = CursorUtil.getColumnIndexOrThrow(_cursor, "in_sync");
            final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Event _item = new Event();
                // Each nullable text column is checked with isNull first, so a NULL becomes a Java
                // null.
                _item.eventIdEnc = _cursor.isNull(_cursorIndexOfEventIdEnc) ? null : _cursor.getString(_cursorIndexOfEventIdEnc);
                _item.timeEnc = _cursor.isNull(_cursorIndexOfTime) ? null : _cursor.getString(_cursorIndexOfTime);
                _item.nameEnc = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                _item.paramsEnc = _cursor.isNull(_cursorIndexOfParams) ? null : _cursor.getString(_cursorIndexOfParams);
                // Any nonzero value reads as true.
                _item.inSync = _cursor.getInt(_cursorIndexOfInSync) != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query run even when reading throws, which
            // returns the RoomSQLiteQuery to Room's pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void markSynced(final String eventIdEnc) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkSynced.acquire();
        bindString(_stmt, 1, eventIdEnc);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            // Released in the outer finally so the statement goes back to the pool even if the
            // transaction fails.
            __preparedStmtOfMarkSynced.release(_stmt);
        }
    }

    @Override
    public void deleteSynced() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSynced.acquire();
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteSynced.release(_stmt);
        }
    }

    public static List<Class<?>> emptyList() {
        return Collections.emptyList();
    }
}
