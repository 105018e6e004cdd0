package unnamed;

/** An event handed to EventLogger. */
public class LoggedEvent {
}
