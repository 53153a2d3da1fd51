package events;

/**
 * Posted when a purchase or a full-screen action has finished, so the screens that show the
 * coach and plan state reload it.
 */
public class ActionEvent {
}
