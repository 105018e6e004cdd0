package unnamed;

/** A font file's download has completed (the downloader's complete listener; logged). */
public class OnDownloadCompleteListener implements DownloadFinishListener {
    public final FontSearchFragment fragment;

    public OnDownloadCompleteListener(FontSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        // Only logs; the fragment gets nothing from this call.
        AppLog.logEvent();
    }
}
