package unnamed;

/** Part of the downloader replacement: the state of a download id (FileDownloadQueue.getStatus). */
public enum FileDownloadStatus {
    /**
     * PRDownloader's Status also has PAUSED, COMPLETED, CANCELLED and FAILED.
     */
    QUEUED, RUNNING, UNKNOWN
}
