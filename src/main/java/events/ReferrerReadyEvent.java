package events;

/**
 * Posted once the install referrer has been read and stored.
 */
public class ReferrerReadyEvent {
}
