/*
 * Dismisses the dialog held in the first slot of a shared array when tapped.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

/** The close button of a stock video info dialog. */
public class CloseDialogClickListener implements View.OnClickListener {
    public final Fragment host;
    /**
     * A one-element array, so the dialog can be stored after this listener is built; while the
     * slot is empty the tap does nothing.
     */
    public final AlertDialog[] dialogs;

    public CloseDialogClickListener(Fragment host, AlertDialog[] dialogs) {
        this.host = host;
        this.dialogs = dialogs;
    }

    @Override
    public void onClick(View view) {
        if (dialogs[0] != null) {
            dialogs[0].dismiss();
        }
    }
}
