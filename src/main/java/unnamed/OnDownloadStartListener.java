package unnamed;

/** A font file's download has started (logged). */
public class OnDownloadStartListener implements DownloadStartListener {
    public final FontSearchFragment fragment;

    public OnDownloadStartListener(FontSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        // Only logs the start; nothing on screen changes here.
        AppLog.logEvent();
    }
}
