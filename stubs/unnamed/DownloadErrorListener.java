package unnamed;

/** Part of the downloader replacement: told on the main thread of a DownloadTask's progress. */
public interface DownloadErrorListener {
    void onProgress(DownloadError progress);
}
