/*
 * Opens the editor for the tapped file despite a failed scan, passing the fragment's last stored
 * URI.
 */
package unnamed;

public class ScanErrorTask implements Runnable {
    public final MediaScanCallback callback;

    public ScanErrorTask(MediaScanCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.openAudioEditor(callback.fileUri, callback.title, callback.fileTime, callback.fragment.scannedUri);
    }
}
