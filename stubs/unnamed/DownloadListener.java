package unnamed;

/** Part of the downloader replacement: told on the main thread how a DownloadTask ended. */
public interface DownloadListener extends DownloadFinishListener, DownloadFailListener {
}
