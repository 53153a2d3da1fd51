package events;

/**
 * Posted after a premium purchase succeeds, so tool lists reload with the unlocked tools.
 */
public class PremiumSuccessEvent {
}
