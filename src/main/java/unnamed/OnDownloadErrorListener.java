package unnamed;

/** A font file's download has failed (the downloader's error listener; logged). */
public class OnDownloadErrorListener implements DownloadFailListener {
    public final FontSearchFragment fragment;

    public OnDownloadErrorListener(FontSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(DownloadError2 error) {
        // Only logs; the error is not read and the fragment is not told.
        AppLog.logEvent();
    }
}
