package unnamed;

import android.content.DialogInterface;

/**
 * Receives a click on a dialog built by ConfirmDialog or OptionDialog: the dialog, the button
 * (DialogInterface.BUTTON_*) or list index, and the chosen item where there is one.
 */
public interface DialogClickListener {
    /**
     * data is null when the dialog has no chosen item.
     */
    void onDialogClick(DialogInterface dialog, int which, Object data);
}
