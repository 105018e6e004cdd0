package unnamed;

/**
 * Part of the downloader replacement (PRDownloader is not served): why a download failed, either
 * the connection (isNetworkError) or the server's answer.
 */
public class DownloadError2 {
    public final boolean isNetworkError;
    private final String message;

    public DownloadError2(boolean isNetworkError, String message) {
        this.isNetworkError = isNetworkError;
        this.message = message;
    }

    @Override
    public String toString() {
        return "Error{isNetworkError=" + isNetworkError + ", message=" + message + "}";
    }
}
