package unnamed;

/** A font file's download progress, passed on to the family's progress as a percentage. */
public class OnDownloadProgressListener implements DownloadErrorListener {
    public final FontSearchFragment fragment;

    public OnDownloadProgressListener(FontSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(DownloadError progress) {
        // A zero total would divide by zero, so nothing is updated then. 512 of 2048 bytes gives
        // 25.
        if (progress.totalBytes > 0) {
            fragment.updateDownloadProgress((int) (progress.currentBytes * 100 / progress.totalBytes));
        }
    }
}
