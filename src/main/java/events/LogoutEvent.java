package events;

/**
 * Posted when the session cannot be renewed and the user must log in again.
 */
public class LogoutEvent {
}
