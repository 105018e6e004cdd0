package unnamed;

/** Part of the downloader replacement: the pause listener a DownloadTask holds. */
public interface DownloadPauseListener {
    void onPause();
}
