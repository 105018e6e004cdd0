package unnamed;

import android.content.DialogInterface;

/** OK of the "still recording" warning: closes the warning; the recording goes on. */
public class DismissWarningListener implements DialogClickListener {
    /**
     * Closing only the warning leaves the recording dialog running.
     */
    public TrimRecordDialog dialog;

    public DismissWarningListener(TrimRecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDialogClick(DialogInterface d, int which, Object data) {
        // Every button only dismisses the warning.
        d.dismiss();
    }
}
