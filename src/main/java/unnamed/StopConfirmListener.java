package unnamed;

import android.content.DialogInterface;

/** Answer to "stop recording?" on back: Stop ends the recording and goes on to save it. */
public class StopConfirmListener implements DialogClickListener {
    public TrimRecordDialog dialog;

    public StopConfirmListener(TrimRecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDialogClick(DialogInterface d, int which, Object data) {
        // Only the positive button stops; any other answer does nothing, so recording goes on.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            RecordClickListener.stopRecording(dialog);
        }
    }
}
