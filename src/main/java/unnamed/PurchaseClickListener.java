/*
 * Starts BaseFragmentActivity from EditActivity with EXTRA_FRAGMENT_SIGNUP set to 4, then closes
 * the activity's purchase dialog.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ui.activity.BaseFragmentActivity;
import com.ui.activity.EditActivity;

/** "Purchase" button of EditActivity's purchase dialog: opens the premium screen (4). */
public class PurchaseClickListener implements View.OnClickListener {
    public final EditActivity editActivity;

    public PurchaseClickListener(EditActivity editActivity) {
        this.editActivity = editActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(editActivity, BaseFragmentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_SIGNUP", 4);
        editActivity.startActivity(intent);
        // The dialog field may be null if no dialog is held; the new screen opens either way, and
        // only the dismiss is skipped.
        if (editActivity.purchaseDialog != null) {
            editActivity.purchaseDialog.dismiss();
        }
    }
}
