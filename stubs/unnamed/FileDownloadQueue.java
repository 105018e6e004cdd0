package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the downloader replacement (PRDownloader is not served): the downloads that are queued
 * or running, by id.
 */
public class FileDownloadQueue {
    private static final FileDownloadQueue instance = new FileDownloadQueue();

    public final Map<Integer, DownloadTask> currentRequestMap = new ConcurrentHashMap<>();

    public static FileDownloadQueue getInstance() {
        return instance;
    }

    /** Cancels the download and takes it out of the queue. */
    public void cancelAndRemove(DownloadTask task) {
        task.cancel();
        currentRequestMap.remove(task.downloadId);
    }

    /** The state of a download id; UNKNOWN once it has ended or for an id never started. */
    public FileDownloadStatus getStatus(int downloadId) {
        DownloadTask task = currentRequestMap.get(downloadId);
        return task != null ? task.status : FileDownloadStatus.UNKNOWN;
    }
}
