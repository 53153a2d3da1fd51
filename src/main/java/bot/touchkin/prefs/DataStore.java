/*
 * Queues payloads in a SQLite database with one identical table per DataType. save inserts a row
 * and returns its random key, and peek and list read rows oldest first. retry counts a failed
 * attempt and deletes the row at the limit, while remove and clear delete rows. Every public
 * method is synchronized on the instance, so calls on one DataStore run one at a time.
 */
package bot.touchkin.prefs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Queue of payloads waiting to be sent, one SQLite table per DataType. Each row has a generated
 * key, the payload and a retry count; a row that failed MAX_RETRIES times is dropped.
 */
public class DataStore extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "DATA_STORE_DB";
    private static final int DATABASE_VERSION = 1;
    private static final int MAX_RETRIES = 3;
    private static final String ID = "_id", KEY = "ITEM_KEY", PAYLOAD = "PAYLOAD", RETRY_COUNT = "RETRY_COUNT";

    public DataStore(Context context) {
        // The application context is kept, so the helper does not hold an activity alive.
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (DataType type : DataType.values()) {
            // IF NOT EXISTS lets onUpgrade call this again and only add tables for new DataType
            // values; existing tables and rows stay.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + type.getName() + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + KEY + " TEXT, " + PAYLOAD + " TEXT, " + RETRY_COUNT + " INTEGER DEFAULT 0);");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    public synchronized String save(String payload, DataType type) {
        // The random UUID is the handle remove takes later; the numeric _id orders the rows.
        String key = UUID.randomUUID().toString();
        ContentValues values = new ContentValues();
        values.put(KEY, key);
        values.put(PAYLOAD, payload);
        values.put(RETRY_COUNT, 0);
        getWritableDatabase().insert(type.getName(), null, values);
        return key;
    }

    /**
     * The oldest item of the type; an empty item (id -1, null key and payload) when there is none.
     */
    public synchronized DataItem peek(DataType type) {
        // _id comes from AUTOINCREMENT, so ascending _id is insertion order, and the limit of 1
        // reads just that row.
        try (Cursor cursor = getReadableDatabase().query(type.getName(), new String[]{ID, KEY, PAYLOAD},
                null, null, null, null, ID + " ASC", "1")) {
            if (cursor.moveToFirst()) {
                return new DataItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2));
            }
        }
        return new DataItem(-1, null, null);
    }

    public synchronized List<DataItem> list(DataType type) {
        List<DataItem> items = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(type.getName(), new String[]{ID, KEY, PAYLOAD},
                null, null, null, null, ID + " ASC")) {
            while (cursor.moveToNext()) {
                items.add(new DataItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return items;
    }

    public synchronized void clear(DataType type) {
        getWritableDatabase().delete(type.getName(), null, null);
    }

    /**
     * Removes the item with this key, whatever its type.
     */
    public synchronized void remove(String key) {
        SQLiteDatabase db = getWritableDatabase();
        // The key alone doesn't say which table holds it, so the delete runs on every table.
        for (DataType type : DataType.values()) {
            db.delete(type.getName(), KEY + " = ?", new String[]{key});
        }
    }

    /**
     * Counts one more failed attempt for the item with this id in the table of that name.
     */
    public synchronized void retry(String table, int id) {
        // Only a name that matches a DataType reaches the SQL; any other name returns without a
        // change.
        DataType type = DataType.fromName(table);
        if (type == null) return;
        SQLiteDatabase db = getWritableDatabase();
        String[] args = {String.valueOf(id)};
        // Both statements bind the same id. A new row has count 0: the first and second calls
        // raise it to 1 and 2 and keep the row, and the third raises it to 3 so the delete removes
        // it.
        db.execSQL("UPDATE " + type.getName() + " SET " + RETRY_COUNT + " = " + RETRY_COUNT + " + 1 WHERE " + ID + " = ?", args);
        db.delete(type.getName(), ID + " = ? AND " + RETRY_COUNT + " >= " + MAX_RETRIES, args);
    }

    public enum DataType {
        SENSOR("SENSOR_DATA"), ACTIVITY("ACTIVITY_DATA"), DISCRETE("DISCRETE_DATA"),
        LOCATION("LOCATION_DATA"), CALLING("CALLING_DATA");

        private final String name;

        DataType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        static DataType fromName(String name) {
            for (DataType type : values()) {
                if (type.name.equals(name)) return type;
            }
            return null;
        }
    }
}
