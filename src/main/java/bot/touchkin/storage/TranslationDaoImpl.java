/*
 * Runs TranslationDao's queries against the RoomDatabase it is given. getValue builds a pooled
 * one-off query on each call. put and clear reuse prepared statements held in
 * SharedSQLiteStatement objects; each statement is acquired, bound, executed in its own
 * transaction and released.
 */
package bot.touchkin.storage;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * TranslationDao for TranslationDB, in the form Room generates it.
 */
public final class TranslationDaoImpl implements TranslationDao {
    private final RoomDatabase __db;
    private final SharedSQLiteStatement __preparedStmtOfPut;
    private final SharedSQLiteStatement __preparedStmtOfClear;

    public TranslationDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // SharedSQLiteStatement compiles its SQL once and hands the same statement out again while
        // it is not in use; a concurrent second caller gets a fresh one.
        this.__preparedStmtOfPut = new SharedSQLiteStatement(__db) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO translations (`key`, value) VALUES (?, ?)";
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM translations";
            }
        };
    }

    @Override
    public String getValue(final String key) {
        // Takes a pooled query with one bind argument; the finally below must release it so the
        // pool can reuse it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT value FROM translations WHERE `key` = ?", 1);
        if (key == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, key);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // A missing row and a NULL value both give null; key is the primary key, so at most
            // one row matches.
            if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                return _cursor.getString(0);
            }
            return null;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void put(final String key, final String value) {
        __db.assertNotSuspendingTransaction();
        // Binding happens before the transaction starts; a null key binds NULL, which the NOT NULL
        // key column rejects when the insert executes.
        final SupportSQLiteStatement _stmt = __preparedStmtOfPut.acquire();
        if (key == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, key);
        }
        if (value == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, value);
        }
        try {
            __db.beginTransaction();
            try {
                _stmt.executeInsert();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            // Released even when the insert throws, so the shared statement is free for the next
            // put.
            __preparedStmtOfPut.release(_stmt);
        }
    }

    @Override
    public void clear() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfClear.release(_stmt);
        }
    }

    /**
     * Returns an immutable empty list; TranslationDB_Impl uses it as the type-converter entry for
     * TranslationDao.
     */
    public static List<Class<?>> emptyList() {
        return Collections.emptyList();
    }
}
