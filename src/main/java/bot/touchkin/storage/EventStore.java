/*
 * Stores each logged event in Room as encrypted strings and later sends the pending ones to the
 * bot API. init must run once before getInstance. add writes one row; sync reads the unsynced
 * rows, decrypts and posts them, then deletes the rows whose ids the server returns. Both do
 * blocking database work, and sync also makes a blocking network call.
 */
package bot.touchkin.storage;

import android.content.Context;
import android.os.Bundle;

import androidx.room.Room;

import app.api.ApiClient;

import bot.touchkin.utils.CryptoHelper;
import bot.touchkin.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * The app's own event log: events are kept encrypted in AppDatabase's Event table until they are
 * sent to the server, and the rows the server accepted are then dropped.
 */
public class EventStore {
    private static EventStore instance;
    private final AppDatabase database;

    private EventStore(Context context) {
        // With destructive migration, a schema change without a migration drops the table and
        // loses events not yet sent.
        database = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "app_events_db")
                .fallbackToDestructiveMigration()
                .build();
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new EventStore(context);
        }
    }

    /**
     * Null until init has run.
     */
    public static EventStore getInstance() {
        return instance;
    }

    /**
     * Stores one event; must not run on the main thread.
     */
    public void add(String name, Bundle params) {
        CryptoHelper crypto = CryptoHelper.getInstance();
        Event event = new Event();
        event.name = name;
        event.event_id = UUID.randomUUID().toString();
        // Seconds with a fraction: 1234567 ms becomes 1234.567.
        event.time = System.currentTimeMillis() / 1000.0;
        event.params = params == null ? null : toJson(params).toString();
        // The DAO writes only the encrypted copies and inSync; the plain fields are used to build
        // them.
        event.nameEnc = crypto.encrypt(event.name);
        event.eventIdEnc = crypto.encrypt(event.event_id);
        event.timeEnc = crypto.encrypt(String.valueOf(event.time));
        event.paramsEnc = event.params == null ? null : crypto.encrypt(event.params);
        event.inSync = false;
        database.eventDao().insert(event);
    }

    /**
     * Sends the stored events that are not yet in sync; must not run on the main thread.
     */
    public void sync() {
        CryptoHelper crypto = CryptoHelper.getInstance();
        List<Event> pending = database.eventDao().getUnsynced();
        if (pending.isEmpty()) return;
        Map<String, String> encryptedIds = new HashMap<>();
        List<Event> events = new ArrayList<>();
        for (Event event : pending) {
            try {
                // An event that fails to decrypt is logged and left out of this batch; its row
                // stays unsynced and is read again on the next sync.
                event.decrypt(crypto);
                // markSynced matches the stored ciphertext, so the map keeps each plain id's
                // stored eventIdEnc for the reply.
                encryptedIds.put(event.event_id, event.eventIdEnc);
                events.add(event);
            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
        }
        try {
            Response<String[]> response = ApiClient.getInstance().getBotApiService().insertEvent(events).execute();
            // The body lists the plain ids the server accepted, and unknown ids are ignored. On
            // any other code or an exception nothing is marked, so those rows are sent again next
            // time.
            if (response.code() == 200 && response.body() != null) {
                for (String id : response.body()) {
                    String encryptedId = encryptedIds.get(id);
                    if (encryptedId != null) {
                        database.eventDao().markSynced(encryptedId);
                    }
                }
                database.eventDao().deleteSynced();
            }
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    private static JSONObject toJson(Bundle bundle) {
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                // A value that makes put throw is skipped, so the JSON can hold fewer keys than
                // the bundle.
                json.put(key, JSONObject.wrap(bundle.get(key)));
            } catch (Exception ignored) {
            }
        }
        return json;
    }
}
