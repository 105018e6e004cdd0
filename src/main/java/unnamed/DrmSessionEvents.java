/*
 * Holds static methods named for DRM session events. Each takes a DrmSessionEventListener, a
 * window index and a media period id, and two of them also take a state or an exception. Every
 * body is empty, so calling any of these methods has no effect and the listener is not invoked.
 */
package unnamed;

import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.source.MediaSource;

public final class DrmSessionEvents {

    public static void dispatchKeysLoaded(DrmSessionEventListener eventListener, int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
    }

    public static void dispatchKeysRestored(DrmSessionEventListener eventListener, int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
    }

    public static void dispatchKeysRemoved(DrmSessionEventListener eventListener, int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
    }

    @Deprecated
    public static void dispatchSessionAcquired(DrmSessionEventListener eventListener, int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
    }

    /**
     * The variant that also takes a state; the deprecated method above has no state argument.
     */
    public static void dispatchSessionAcquiredWithState(DrmSessionEventListener eventListener, int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, int state) {
    }

    public static void dispatchSessionReleased(DrmSessionEventListener eventListener, int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
    }

    public static void dispatchSessionError(DrmSessionEventListener eventListener, int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, Exception error) {
    }
}
