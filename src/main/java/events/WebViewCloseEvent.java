package events;

/**
 * Posted when a full-screen web view is closed from inside the page.
 */
public class WebViewCloseEvent {
}
