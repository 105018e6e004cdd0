package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;

/** Holds the one network monitor of the app and the application context it runs on. */
public class NetworkMonitorManager {
    private static NetworkMonitorManager instance;

    public WeakReference<Context> contextRef;
    public NetworkMonitor monitor;

    private NetworkMonitorManager(Context context) {
        // The application context, so no activity is kept alive, and it is weakly held as well.
        contextRef = new WeakReference<>(context.getApplicationContext());
    }

    public static synchronized NetworkMonitorManager getInstance(Context context) {
        // A cleared context builds a new manager, and the old monitor is dropped with it.
        if (instance == null || instance.contextRef.get() == null) {
            instance = new NetworkMonitorManager(context);
        }
        return instance;
    }
}
