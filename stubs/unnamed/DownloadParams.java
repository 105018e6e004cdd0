package unnamed;

/**
 * Part of the downloader replacement (PRDownloader is not served): what DownloadTask fetches and
 * where it saves it (directory and file name).
 */
public class DownloadParams {
    final String url;
    final String dirPath;
    final String fileName;

    public DownloadParams(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }
}
