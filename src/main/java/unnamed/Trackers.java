package unnamed;

import android.content.Context;

/**
 * Service locator and global repository for all the constraint tracker instances used in
 * WorkManager.
 */
public class Trackers {

    /**
     * Process-wide singleton. Only getInstance assigns it, and it is never reset.
     */
    public static Trackers instance;

    public BatteryTracker batteryTracker;
    public NetworkTracker networkTracker;
    public StorageTracker storageTracker;
    public ConstraintStateTracker constraintTracker;

    public Trackers(Context context, BackgroundTaskExecutor taskExecutor) {
        // The trackers are created with the application context.
        context = context.getApplicationContext();
        batteryTracker = new BatteryTracker(context, taskExecutor);
        networkTracker = new NetworkTracker(context, taskExecutor);
        storageTracker = new StorageTracker(context, taskExecutor);
        constraintTracker = new ConstraintStateTracker(context, taskExecutor);
    }

    /** Retrieves the singleton instance of the {@link Trackers}. */
    public static synchronized Trackers getInstance(Context context, BackgroundTaskExecutor taskExecutor) {
        // The first caller's context and executor are used; later arguments are ignored.
        // synchronized ensures that only one instance is built.
        if (instance == null) {
            instance = new Trackers(context, taskExecutor);
        }
        return instance;
    }
}
