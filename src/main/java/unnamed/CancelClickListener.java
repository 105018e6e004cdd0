/*
 * Cancel button of the trimming dialog. It asks the trimmer view to cancel before deleting the
 * partial output file, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.ui.videotrim.features.trim.VideoTrimmerActivity;

import java.io.File;

/** Cancel button of the trimming dialog: stops the running trim and deletes its partial file. */
public class CancelClickListener implements DialogInterface.OnClickListener {
    public final VideoTrimmerActivity activity;
    public final String trimmedPath;

    public CancelClickListener(VideoTrimmerActivity activity, String trimmedPath) {
        this.activity = activity;
        this.trimmedPath = trimmedPath;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // If the binding or trimmerView is null, the cancel call is skipped, and the file is still
        // removed and the dialog closed.
        if (activity.binding != null && activity.binding.trimmerView != null) {
            activity.binding.trimmerView.cancelTrim();
        }
        if (trimmedPath != null) {
            // delete() returns false when the file does not exist yet; the result is ignored
            // either way.
            new File(trimmedPath).delete();
        }
        dialog.dismiss();
    }
}
