package unnamed;

/** A font file's download was paused (the downloader's pause listener; logged). */
public class OnDownloadCompleteListener implements DownloadPauseListener {
    public final FontSearchFragment fragment;

    public OnDownloadCompleteListener(FontSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPause() {
        AppLog.logEvent();
    }
}
