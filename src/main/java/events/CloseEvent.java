package events;

/**
 * Posted when an in-app web page asks to be closed.
 */
public class CloseEvent {
}
