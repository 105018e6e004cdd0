/*
 * Handles the trimmer's cancel button: it stops video playback and, when a trim listener is set,
 * treats that listener as the TrimmerActivity, cancelling its progress dialog, destroying the
 * trimmer and finishing the activity.
 */
package unnamed;

import android.view.View;

import com.ui.videotrimmer.K4LVideoTrimmer;
import com.ui.videotrimmer.TrimmerActivity;

public class TrimmerCancelClickListener implements View.OnClickListener {

    public final K4LVideoTrimmer trimmer;

    public TrimmerCancelClickListener(K4LVideoTrimmer trimmer) {
        this.trimmer = trimmer;
    }

    @Override
    public void onClick(View v) {
        trimmer.videoView.stopPlayback();
        if (trimmer.onTrimVideoListener != null) {

            // The listener must be a TrimmerActivity here, since it is cast without a check.
            TrimmerActivity activity = (TrimmerActivity) trimmer.onTrimVideoListener;
            activity.progressDialog.cancel();
            activity.videoTrimmer.destroy();
            activity.finish();

        }
    }
}
