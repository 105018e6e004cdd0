/*
 * Close button of the recording dialog. It works only on the dialog's fields: if recording, it
 * stops the timer and recorder, releases the recorder, resets the flags and deletes the partial
 * recording, then dismisses.
 */
package unnamed;

import android.view.View;

import java.io.File;

/** Close button of the recording dialog: a recording in progress is stopped and thrown away. */
public class CancelClickListener2 implements View.OnClickListener {
    public TrimRecordDialog dialog;

    public CancelClickListener2(TrimRecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        TrimRecordDialog d = dialog;
        if (d.isRecording) {
            d.timer.stop();
            try {
                // MediaRecorder.stop throws RuntimeException when no valid data was recorded, for
                // example when it is stopped right after start. The exception is caught so that
                // release and the cleanup below still run.
                d.mediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            d.mediaRecorder.release();
            // Nulling the recorder and clearing isRecording mark the dialog as not recording, so a
            // later close skips this block.
            d.mediaRecorder = null;
            d.isRecording = false;
            d.allowDirectExit = true;
            if (d.recordingPath != null) {
                new File(d.recordingPath).delete();
            }
        }
        // Dismisses only while the host activity is valid and the fragment is attached.
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws after state is
        // saved.
        if (ActivityUtils.isActivityValid(d.activity) && d.isAdded()) {
            d.dismissAllowingStateLoss();
        }
    }
}
