/*
 * Runnable that asks a stream volume manager to re-read the volume and notify listeners only when
 * it has changed.
 */
package unnamed;

import com.google.android.exoplayer2.StreamVolumeManager;

public final class StreamVolumeUpdater implements Runnable {
    public final StreamVolumeManager volumeManager;

    public StreamVolumeUpdater(StreamVolumeManager volumeManager) {
        this.volumeManager = volumeManager;
    }

    @Override
    public final void run() {
        StreamVolumeManager volumeManager = this.volumeManager;
        int i = StreamVolumeManager.VolumeChangeReceiver.a;
        // The check for whether the volume changed happens inside the manager.
        volumeManager.updateVolumeAndNotifyIfChanged();
    }
}
