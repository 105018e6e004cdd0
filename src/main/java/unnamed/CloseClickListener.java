/*
 * Dismisses EditActivity's purchaseDialog when tapped.
 */
package unnamed;

import android.view.View;

import com.ui.activity.EditActivity;

/** Close button of EditActivity's purchase dialog: dismisses it. */
public class CloseClickListener implements View.OnClickListener {
    public final EditActivity editActivity;

    public CloseClickListener(EditActivity editActivity) {
        this.editActivity = editActivity;
    }

    @Override
    public void onClick(View view) {
        // The dialog is read at click time, so it may be created after this listener; while it or
        // the activity is null the tap does nothing.
        if (editActivity != null && editActivity.purchaseDialog != null) {
            editActivity.purchaseDialog.dismiss();
        }
    }
}
