/*
 * The reason string is fixed at construction, and nothing here checks it for null.
 */
package events;

/**
 * Asks the home screens to load their data again; message says why.
 */
public class RefreshMessageEvent {

    private final String message;

    public RefreshMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
