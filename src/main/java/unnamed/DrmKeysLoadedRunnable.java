package unnamed;

import com.google.android.exoplayer2.drm.DrmSessionEventListener;

/**
 * Delivers onDrmKeysLoaded to one listener, using the dispatcher's window index and media period
 * id.
 */
public final class DrmKeysLoadedRunnable implements Runnable {
    public final DrmSessionEventListener.EventDispatcher eventDispatcher;
    public final DrmSessionEventListener listener;

    public DrmKeysLoadedRunnable(DrmSessionEventListener.EventDispatcher eventDispatcher2, DrmSessionEventListener drmSessionEventListener) {
        this.eventDispatcher = eventDispatcher2;
        this.listener = drmSessionEventListener;
    }

    @Override
    public final void run() {
        DrmSessionEventListener.EventDispatcher eventDispatcher2 = this.eventDispatcher;
        this.listener.onDrmKeysLoaded(eventDispatcher2.windowIndex, eventDispatcher2.mediaPeriodId);
    }
}
