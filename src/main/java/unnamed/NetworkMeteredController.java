/*
 * Applies a metered-network rule to work specs: it picks out those that require
 * NetworkType.METERED and checks network state from the shared network tracker.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

public class NetworkMeteredController extends ConstraintController {

  public static final String TAG = Logger2.formatTag("NetworkMeteredCtrlr");

  public NetworkMeteredController(@NonNull Context context, @NonNull AppConfig4 taskExecutor) {
    super(Trackers.getInstance(context, taskExecutor).networkTracker);
  }

  @Override
  public boolean isConstrained(@NonNull WorkSpec workSpec) {
    return workSpec.constraints.requiredNetworkType == NetworkType.METERED;
  }

  /**
   * From API 26 this returns true when the network is disconnected or not metered, so a connected
   * metered network gives false. Below API 26, only disconnection gives true.
   */
  @Override
  public boolean isConstraintMet(@NonNull Object value) {
    NetworkState networkState = (NetworkState) value;
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      Logger2.getInstance().debug(TAG, "Metered network constraint is not supported before API 26, " +
          "only checking for connected state.");
      return !networkState.isConnected;
    }
    return !networkState.isConnected || !networkState.isMetered;
  }
}
