/*
 * Dismisses the dialog it is attached to when the back key is released, and reports the event as
 * handled.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.talrono.obshapecrop.ui.activity.ObCShapeMainActivity;

/** Closes the crop screen's dialog on the back key. */
public class ColorInputKeyListener implements DialogInterface.OnKeyListener {
    public final ObCShapeMainActivity activity;

    public ColorInputKeyListener(ObCShapeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the back key's key-up is consumed; its key-down and every other key return false
        // and go on to the dialog's own handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            return true;
        }
        return false;
    }
}
