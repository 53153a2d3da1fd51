package events;

/**
 * Posted when the coach conversation should be synced again.
 */
public class CoachSyncEvent {
}
