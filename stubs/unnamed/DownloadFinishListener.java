package unnamed;

/** Part of the downloader replacement: told on the main thread when a DownloadTask has completed. */
public interface DownloadFinishListener {
    void onComplete();
}
