package unnamed;

import android.util.Log;

/** Writes logged events to the debug log. */
public class EventLogger {
    private static final EventLogger INSTANCE = new EventLogger();

    public static EventLogger getInstance() {
        return INSTANCE;
    }

    public void log(LoggedEvent event) {
        // String.valueOf prints "null" for a null event instead of throwing.
        Log.d("EventLogger", String.valueOf(event));
    }
}
