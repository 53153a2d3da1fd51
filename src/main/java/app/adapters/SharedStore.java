/*
 * Keeps a single static StoreEntry that setStore replaces and getStore returns; it is null until
 * it is first set.
 */
package app.adapters;

public abstract class SharedStore {
    public static final StoreEntry getStore() {
        return store;
    }

    public static final void setStore(StoreEntry s) {
        store = s;
    }

    private static StoreEntry store;
}
