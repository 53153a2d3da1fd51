/*
 * Holds one queued row as DataStore reads it; all fields are final and set once in the
 * constructor.
 */
package bot.touchkin.prefs;

/**
 * One queued payload of DataStore: its row id, its key and the JSON payload.
 */
public class DataItem {
    /**
     * -1 when DataStore.peek finds no row.
     */
    private final int id;
    private final String key;
    private final String payload;

    public DataItem(int id, String key, String payload) {
        this.id = id;
        this.key = key;
        this.payload = payload;
    }

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getPayload() {
        return payload;
    }
}
