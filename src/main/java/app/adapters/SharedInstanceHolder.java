/*
 * Holds one process-wide SectionAdapter2 reference that callers set and read through static
 * accessors.
 */
package app.adapters;

public abstract class SharedInstanceHolder {
    private static SectionAdapter2 instance;

    public static final SectionAdapter2 getInstance() {
        return instance;
    }

    public static final void setInstance(SectionAdapter2 instance) {
        SharedInstanceHolder.instance = instance;
    }
}
