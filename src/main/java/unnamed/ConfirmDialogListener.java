package unnamed;

import android.content.DialogInterface;

import com.talrono.obshapecrop.ui.activity.ObCShapeMainActivity;

/** The crop screen's leave dialog: OK leaves (after the ad flow), cancel stays. */
public class ConfirmDialogListener implements DialogClickListener {
    public final ObCShapeMainActivity activity;

    public ConfirmDialogListener(ObCShapeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogClick(DialogInterface dialog, int which, Object data) {
        // Dismisses first, so the dialog is gone whatever the answer.
        dialog.dismiss();
        // Only OK leaves; every other button just closes.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.proceedWithAction(activity.actionCancel);
        }
    }
}
