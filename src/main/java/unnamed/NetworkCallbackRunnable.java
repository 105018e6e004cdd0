/*
 * Runnable that rechecks the watcher's unmet network requirements, but only while the enclosing
 * RequirementsWatcher still holds a network callback.
 */
package unnamed;

import com.google.android.exoplayer2.scheduler.RequirementsWatcher;

public final class NetworkCallbackRunnable implements Runnable {
    public final RequirementsWatcher.NetworkCallback callback;

    public NetworkCallbackRunnable(RequirementsWatcher.NetworkCallback networkCallback) {
        this.callback = networkCallback;
    }

    @Override
    public final void run() {
        RequirementsWatcher.NetworkCallback callback = this.callback;
        if (callback.this$0.networkCallback != null) {
            callback.this$0.recheckNotMetNetworkRequirements();
        }
    }
}
