package events;

/**
 * Posted when the app comes back to the foreground after the lock period, so the visible screen
 * asks for the app PIN or the system lock.
 */
public class AutoLockEvent {
}
