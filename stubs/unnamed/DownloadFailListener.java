package unnamed;

/** Part of the downloader replacement: told on the main thread when a DownloadTask has failed. */
public interface DownloadFailListener {
    void onError(DownloadError2 error);
}
