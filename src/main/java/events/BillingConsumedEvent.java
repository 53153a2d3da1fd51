package events;

/**
 * Posted when a pending purchase has been consumed at start-up.
 */
public class BillingConsumedEvent {
}
