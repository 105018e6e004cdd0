package unnamed;

import android.content.Context;

import androidx.work.impl.constraints.trackers.BatteryChargingTracker;
import androidx.work.impl.constraints.trackers.BatteryNotLowTracker;
import androidx.work.impl.constraints.trackers.NetworkStateTracker;
import androidx.work.impl.constraints.trackers.StorageNotLowTracker;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * Service locator and global repository for all the constraint tracker instances used in
 * WorkManager.
 */
public class Trackers {

    /**
     * Process-wide singleton. Only getInstance assigns it, and it is never reset.
     */
    public static Trackers instance;

    public BatteryChargingTracker batteryTracker;
    public NetworkStateTracker networkTracker;
    public StorageNotLowTracker storageTracker;
    public BatteryNotLowTracker constraintTracker;

    public Trackers(Context context, TaskExecutor taskExecutor) {
        // The trackers are created with the application context.
        context = context.getApplicationContext();
        batteryTracker = new BatteryChargingTracker(context, taskExecutor);
        networkTracker = new NetworkStateTracker(context, taskExecutor);
        storageTracker = new StorageNotLowTracker(context, taskExecutor);
        constraintTracker = new BatteryNotLowTracker(context, taskExecutor);
    }

    /** Retrieves the singleton instance of the {@link Trackers}. */
    public static synchronized Trackers getInstance(Context context, TaskExecutor taskExecutor) {
        // The first caller's context and executor are used; later arguments are ignored.
        // synchronized ensures that only one instance is built.
        if (instance == null) {
            instance = new Trackers(context, taskExecutor);
        }
        return instance;
    }
}
