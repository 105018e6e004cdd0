/*
 * Handles the download dialog's cancel button.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.Map;

/** Cancel of the download dialog: cancels the running downloads and closes the dialog. */
public class DownloadDialogCancelListener implements DialogInterface.OnClickListener {
    public ObMusicCategoryFragment fragment;

    public DownloadDialogCancelListener(ObMusicCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FileDownloadQueue queue = FileDownloadQueue.getInstance();
        // Cancels and removes every task held in the shared queue's currentRequestMap, not only
        // this fragment's, and then closes the dialog.
        for (Map.Entry<Integer, DownloadTask> entry : queue.currentRequestMap.entrySet()) {
            queue.cancelAndRemove(entry.getValue());
        }
        fragment.dismissDownloadDialog();
    }
}
