/*
 * Receives DownloadError callbacks via onProgress, which only formats the error into a local
 * message; no state is kept.
 */
package unnamed;

import com.ui.activity.EditActivity;

public class DownloadProgressListener3 implements DownloadErrorListener {

    public DownloadProgressListener3(EditActivity editActivity) {
    }

    @Override
    public void onProgress(DownloadError error) {
        String msg = " PRDownloader onProgress "+error;
    }
}
