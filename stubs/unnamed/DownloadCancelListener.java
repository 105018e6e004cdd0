package unnamed;

/** Part of the downloader replacement: told on the main thread when a DownloadTask is cancelled. */
public interface DownloadCancelListener {
    void onCancel();
}
