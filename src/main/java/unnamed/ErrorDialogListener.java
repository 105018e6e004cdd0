package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.ui.videcrop.VideoCropActivity;

/** The crop screen's "cannot play" dialog: any button closes the screen without a result. */
public class ErrorDialogListener implements DialogClickListener {
    public final VideoCropActivity activity;

    public ErrorDialogListener(VideoCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogClick(DialogInterface dialog, int which, Object data) {
        // The dialog is dismissed before the activity finishes. RESULT_CANCELED tells the caller
        // that no cropped video came back.
        dialog.dismiss();
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
