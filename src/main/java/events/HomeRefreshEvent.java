package events;

/**
 * Tells the main screen that home is shown again and its tiles are to be read anew.
 */
public class HomeRefreshEvent {
}
