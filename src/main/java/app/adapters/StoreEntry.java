package app.adapters;

/**
 * The entry that SharedStore keeps for the process. Nothing reads any value from it yet.
 */
public class StoreEntry {
}
