/*
 * Tells the work scheduler whether a job that requires a non-roaming network is currently blocked.
 * It uses the network state tracker taken from Trackers.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

/**
 * {@link ConstraintController} for {@link NetworkType#NOT_ROAMING} constraint.
 */
public class NetworkNotRoamingController extends ConstraintController {

    public static final String TAG = Logger2.formatTag("NetworkNotRoamingCtrlr");

    public NetworkNotRoamingController(Context context, AppConfig4 taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).networkStateTracker);
    }

    @Override
    public boolean hasConstraint(WorkSpec workSpec) {
        // Only specs whose required network type is NOT_ROAMING are handled by this controller.
        return workSpec.constraints.requiredNetworkType == NetworkType.NOT_ROAMING;
    }

    @Override
    public boolean isConstrained(Object state) {
        NetworkState networkState = (NetworkState) state;
        // Below API 24 roaming is ignored, and only connectivity decides.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Logger2.getInstance().debug(TAG,
                    "Not-roaming network constraint is not supported before API 24, only checking for"
                            + " connected state.");
            return !networkState.isConnected;
        }

        // Blocked when disconnected or roaming. Connected and not roaming gives false, so the work
        // may run.
        return !networkState.isConnected || !networkState.isNotRoaming;
    }
}
