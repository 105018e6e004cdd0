/*
 * Runnable that tells one DRM session listener its keys have loaded, passing the window index and
 * media period id from the given dispatcher.
 */
package unnamed;

import com.google.android.exoplayer2.drm.DrmSessionEventListener;

public final class DrmKeysLoadedRunnable implements Runnable {
    public final DrmSessionEventListener.EventDispatcher eventDispatcher;
    public final DrmSessionEventListener listener;

    public DrmKeysLoadedRunnable(DrmSessionEventListener.EventDispatcher eventDispatcher, DrmSessionEventListener drmSessionEventListener) {
        this.eventDispatcher = eventDispatcher;
        this.listener = drmSessionEventListener;
    }

    @Override
    public final void run() {
        // Both values are read from the dispatcher when run executes, not when the runnable was
        // built, so later changes to them are seen.
        this.listener.onDrmKeysLoaded(this.eventDispatcher.windowIndex, this.eventDispatcher.mediaPeriodId);
    }
}
