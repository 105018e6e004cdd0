package unnamed;

/** Part of the downloader replacement: told on the main thread when a DownloadTask starts. */
public interface DownloadStartListener {
    void onStart();
}
