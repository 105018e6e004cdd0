package unnamed;

/** Part of the downloader replacement: told on the main thread how a DownloadTask ended. */
public interface DownloadListener {
    void onComplete();

    void onError(DownloadError2 error);
}
