package unnamed;

/**
 * Part of the downloader replacement (PRDownloader is not served): the progress of a download,
 * bytes so far and total bytes (-1 when the server gives no length).
 */
public class DownloadError {
    public final long currentBytes;
    public final long totalBytes;

    public DownloadError(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public String toString() {
        return "Progress{currentBytes=" + currentBytes + ", totalBytes=" + totalBytes + "}";
    }
}
