/*
 * Plain mutable holder with a getter and setter per field. Nothing is validated, so any String
 * field may be null.
 */
package bot.touchkin.storage;

/**
 * One row of DatabaseHelper's table: the decrypted key and payload, the record type's text (kept in
 * the timestamp field), the retry count (kept in version) and the stored ciphertext key (sqlId).
 */
public class StoredRecord {
    private String key;
    private String payload;
    private String timestamp;
    /**
     * Stays 0 for a record whose retry count was never set.
     */
    private int version;
    private String sqlId;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getSqlId() {
        return sqlId;
    }

    public void setSqlId(String sqlId) {
        this.sqlId = sqlId;
    }
}
