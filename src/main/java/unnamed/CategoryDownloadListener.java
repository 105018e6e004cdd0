/*
 * Passes a track download's events to ObMusicCategoryFragment: start sets the progress to 0,
 * cancel dismisses the download dialog, progress becomes a percentage, and pause does nothing.
 */
package unnamed;

/** Start, pause, cancel and progress of a server track's download, shown in the download dialog. */
public class CategoryDownloadListener implements DownloadStartListener, DownloadPauseListener, DownloadCancelListener, DownloadErrorListener {
    public ObMusicCategoryFragment fragment;

    public CategoryDownloadListener(ObMusicCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.updateDownloadProgress(0);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onCancel() {
        fragment.dismissDownloadDialog();
    }

    @Override
    public void onProgress(DownloadError progress) {
        // Skipped when totalBytes is 0 or below, which avoids dividing by zero; 512 of 2048 bytes
        // gives 25.
        if (progress.totalBytes > 0) {
            fragment.updateDownloadProgress((int) (progress.currentBytes * 100 / progress.totalBytes));
        }
    }
}
