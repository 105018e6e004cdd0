/*
 * Opens the editor for the tapped file after a successful scan, passing the URI stored by
 * onFileScanned.
 */
package unnamed;

public class ScanSuccessTask implements Runnable {
    public final MediaScanCallback callback;

    public ScanSuccessTask(MediaScanCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.openAudioEditor(callback.fileUri, callback.title, callback.fileTime, callback.fragment.scannedUri);
    }
}
