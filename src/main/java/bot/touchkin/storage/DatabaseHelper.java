/*
 * SQLite helper singleton that stores text records, each tagged with a TYPE, in MAIN_DATA_TABLE.
 * Key, data and retry count pass through CryptoHelper before they are stored. The type is stored
 * as its enum ordinal in EXTRA. addRecord returns the encrypted key. updateRecord and deleteRecord
 * match that same encrypted value against COL_KEY, while getRecords decrypts each row back into a
 * StoredRecord. Errors are logged, and when reading or deleting fails, the whole table is wiped
 * through deleteAll. initialize must run before getInstance.
 */
package bot.touchkin.storage;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.CryptoHelper;
import bot.touchkin.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Opening a file written at version 1 triggers onUpgrade.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "TOUCH_KIN_DB";
    private static DatabaseHelper instance;
    private final String tableName = "MAIN_DATA_TABLE", dataColumn = "DATA", retryCountColumn = "RETRY_COUNT";
    private final String typeSuffix = " TEXT, ";
    /**
     * Obtained when the helper is constructed, so CryptoHelper has to be usable by then.
     */
    private final CryptoHelper crypto = CryptoHelper.getInstance();

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static DatabaseHelper getInstance() {
        if (instance == null)
            throw new ExceptionInInitializerError("initialize in application class first");
        return instance;
    }

    public static void initialize(Application application) {
        // The first call wins. Later calls with another application do nothing.
        if (instance == null) instance = new DatabaseHelper(application);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Builds "CREATE TABLE MAIN_DATA_TABLE(COL_KEY TEXT, DATA TEXT, EXTRA INTEGER,RETRY_COUNT
        // TEXT);" from the name fields.
        String CREATE_TABLE = "CREATE TABLE " + tableName + "(" + "COL_KEY" + typeSuffix + dataColumn + typeSuffix + "EXTRA" + " INTEGER," + retryCountColumn + " TEXT);";
        SQLiteStatement stmt = sqLiteDatabase.compileStatement(CREATE_TABLE);
        stmt.execute();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
        // Upgrading from version 1 creates TEMP_TABLE in the new layout, reads every old row into
        // memory, writes the rows encrypted into TEMP_TABLE, then drops the old table and renames
        // the new one to take its place.
        if (oldV < 2) {
            SQLiteStatement createTable = db.compileStatement("CREATE TABLE TEMP_TABLE(" + "COL_KEY" + typeSuffix + dataColumn + typeSuffix + "EXTRA" + " INTEGER, " + retryCountColumn + " BLOB);");
            createTable.execute();
            List<StoredRecord> list = new ArrayList<>();
            String[] columns = {"KEY", "DATA", "RECORD_TYPE", "RETRY_COUNT"};
            try {
                Cursor cursor = db.query(tableName, columns, null, null, null, null, null);
                try {
                    // On an empty table moveToFirst leaves the cursor after the last row, so the
                    // loop body never runs.
                    cursor.moveToFirst();
                    while (cursor.isAfterLast() == false) {
                        StoredRecord oldRecord = new StoredRecord();
                        oldRecord.setKey(cursor.getString(cursor.getColumnIndexOrThrow("KEY")));
                        oldRecord.setPayload(cursor.getString(cursor.getColumnIndexOrThrow("DATA")));
                        // The old row's record type text goes into the timestamp field. insertRow
                        // turns it back into a TYPE.
                        oldRecord.setTimestamp(cursor.getString(cursor.getColumnIndexOrThrow("RECORD_TYPE")));
                        oldRecord.setVersion(cursor.getInt(cursor.getColumnIndexOrThrow("RETRY_COUNT")));
                        list.add(oldRecord);
                        cursor.moveToNext();
                    }
                } finally {
                    cursor.close();
                }
            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
                // Rows read before the failure are still in the list and get copied below, and the
                // table swap still runs.
                deleteAll();
            }
            for (StoredRecord r : list) {
                insertRow(db, "TEMP_TABLE", r);
            }
            createTable = db.compileStatement("DROP TABLE IF EXISTS " + tableName + ";");
            createTable.execute();
            createTable = db.compileStatement("ALTER TABLE " + "TEMP_TABLE" + " RENAME TO " + tableName + ";");
            createTable.execute();
        }
    }

    /**
     * Encrypts key, payload and version. EXTRA is the ordinal of the TYPE named in the timestamp
     * field, so unknown text is stored as CHAT_ITEM (ordinal 0). A failed row is logged and
     * skipped, and the remaining rows still go in.
     */
    private void insertRow(SQLiteDatabase db, String table, StoredRecord record) {
        try {
            ContentValues values = new ContentValues();
            values.put("COL_KEY", crypto.encrypt(record.getKey()));
            values.put(dataColumn, crypto.encrypt(record.getPayload()));
            values.put("EXTRA", TYPE.getFromText(record.getTimestamp()).ordinal());
            values.put(retryCountColumn, crypto.encrypt(String.valueOf(record.getVersion())));
            db.insertOrThrow(table, null, values);
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    public String addRecord(String message, TYPE type) {
        String key = "";
        try {
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            try {
                key = UUID.randomUUID().toString();
                // The encrypted form is what gets stored and returned. Callers pass it back
                // unchanged to updateRecord and deleteRecord.
                key = crypto.encrypt(key);
                ContentValues values = new ContentValues();
                values.put("COL_KEY", key);
                values.put(dataColumn, crypto.encrypt(message));
                values.put("EXTRA", type.ordinal());
                // Every new record starts with a retry count of "0", stored encrypted.
                values.put(retryCountColumn, crypto.encrypt("0"));
                sqLiteDatabase.insertOrThrow(tableName, null, values);
                Logger.log("INSERTED : ", type.getText());
            } finally {
                // Each call closes the database, and the next call reopens it through the helper.
                sqLiteDatabase.close();
            }
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
        // Returns an empty string when the database cannot be opened before a key is made.
        return key;
    }

    public void updateRecord(String message, TYPE type, String key) {
        try {
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            try {
                ContentValues values = new ContentValues();
                values.put(dataColumn, crypto.encrypt(message));
                values.put("EXTRA", type.ordinal());
                // Rewrites only data and type, and the retry count is left as it was. A key with
                // no match updates zero rows without an error.
                sqLiteDatabase.update(tableName, values, "COL_KEY" + "=?", new String[]{key});
                Logger.log("UPDATED : ", type.getText());
            } finally {
                sqLiteDatabase.close();
            }
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    public void deleteRecord(String key) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            try {
                // count is 0 when no row carries this key.
                int count = db.delete(tableName, "COL_KEY" + " = ?", new String[]{key});
                Logger.log("Deleted : ", key + "effected rows" + count);
            } finally {
                db.close();
            }
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
            // A failed delete wipes the whole table.
            deleteAll();
        }
    }

    public List<StoredRecord> getRecords(TYPE type) {
        List<StoredRecord> list = new ArrayList<>();
        String[] columns = {"COL_KEY", dataColumn, "EXTRA", retryCountColumn};
        String selection = "EXTRA" + " = ?";
        // Filters on the ordinal as text. For example, LAST_MESSAGE gives "1".
        String[] selectionArgs = {String.valueOf(type.ordinal())};
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            try {
                Cursor cursor = db.query(tableName, columns, selection, selectionArgs, null, null, null);
                try {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        StoredRecord oldRecord = new StoredRecord();
                        // sqlId keeps the encrypted key as stored, which is the value update and
                        // delete need. key gets the decrypted form.
                        oldRecord.setSqlId(cursor.getString(cursor.getColumnIndexOrThrow("COL_KEY")));
                        oldRecord.setKey(crypto.decrypt(oldRecord.getSqlId()));
                        oldRecord.setPayload(crypto.decrypt(cursor.getString(cursor.getColumnIndexOrThrow(dataColumn))));
                        // The timestamp field receives the type's text, not a time.
                        oldRecord.setTimestamp(TYPE.getFromOrdinal(cursor.getInt(cursor.getColumnIndexOrThrow("EXTRA"))).getText());
                        oldRecord.setVersion(Integer.parseInt(crypto.decrypt(cursor.getString(cursor.getColumnIndexOrThrow(retryCountColumn)))));
                        list.add(oldRecord);
                        Logger.log("FETCH : ", oldRecord.getKey() + "--" + oldRecord.getTimestamp());
                        cursor.moveToNext();
                    }
                } finally {
                    cursor.close();
                }
            } finally {
                db.close();
            }
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
            // A failure on any row, such as a retry count that is not a number, wipes the table.
            // The rows decoded before the failure are still returned.
            deleteAll();
        }
        return list;
    }

    /**
     * Removes every row but keeps the table. Errors are logged in truncated form.
     */
    public void deleteAll() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(tableName, null, null);
            db.close();
        } catch (Exception e) {
            Logger.log("EXCEPTION", AppUtils.truncateString(e.getLocalizedMessage()));
        }
    }

    /**
     * Ordinals are stored in EXTRA, so reordering or inserting constants changes the meaning of
     * rows already saved.
     */
    public enum TYPE {
        CHAT_ITEM("CHAT_ITEM"), LAST_MESSAGE("LAST_MESSAGE");
        private final String text;

        TYPE(final String text) {
            this.text = text;
        }

        public static TYPE getFromOrdinal(int i) {
            // An ordinal outside the declared constants throws ArrayIndexOutOfBoundsException.
            return TYPE.values()[i];
        }

        /**
         * Matches ignoring case. Null or unknown text returns CHAT_ITEM.
         */
        public static TYPE getFromText(String t) {
            TYPE[] types = TYPE.values();
            for (TYPE type : types) {
                if (type.text.equalsIgnoreCase(t)) {
                    return type;
                }
            }
            return CHAT_ITEM;
        }

        public String getText() {
            return this.text;
        }
    }
}
