/*
 * The payload is fixed at construction and typed as Object, so receivers must check its type and
 * cast it.
 */
package events;

/**
 * Carries a coach payment mode override (a map with "coach_payment_mode") from a deep link to
 * the coach screens, which refetch the plans with it.
 */
public class CoachPaymentEvent {

    private final Object data;

    public CoachPaymentEvent(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
