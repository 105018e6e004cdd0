/*
 * Click handler for a card's bottom-sheet delete action. It dismisses the sheet and shows a Yes/No
 * confirmation. On Yes, the inner DeleteConfirmListener uses its back-reference to reach the
 * fragment's adapter, DAO and selected card, deletes that template and reloads the list from all
 * stored templates. Any failure shows a Snackbar.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;

public class DeleteCardClickListener implements View.OnClickListener {
    public final BottomSheetDialog bottomSheetDialog;
    public final CardFragment fragment;

    public class DeleteConfirmListener implements DialogClickListener {
        public final DeleteCardClickListener listener;

        public DeleteConfirmListener(DeleteCardClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onDialogClick(DialogInterface dialog, int switcher, Object modelObject) {
            // -1 is the positive ("Yes") button; other buttons do nothing.
            if (switcher == -1) {
                if (this.listener.fragment.cardAdapter != null && this.listener.fragment.templateDao != null) {
                    // A result above 0 counts as deleted; 0 or less falls through to the failure
                    // Snackbar.
                    if (this.listener.fragment.templateDao.deleteTemplate(this.listener.fragment.selectedCard.getReEdit_Id()) > 0) {
                        if (this.listener.fragment.templateDao != null) {
                            this.listener.fragment.updateCardList(this.listener.fragment.templateDao.getAllTemplates());
                        }
                        return;
                    }
                    // Duration 0 is Snackbar.LENGTH_LONG.
                    Snackbar.make(this.listener.fragment.rootView, "Failed to delete this template. please try Again Later.", 0).show();
                    return;
                }
                // The same message is shown when the adapter or DAO is null.
                Snackbar.make(this.listener.fragment.rootView, "Failed to delete this template. please try Again Later.", 0).show();
            }
        }
    }

    public DeleteCardClickListener(CardFragment fragment, BottomSheetDialog bottomSheetDialog) {
        this.fragment = fragment;
        this.bottomSheetDialog = bottomSheetDialog;
    }

    @Override
    public void onClick(View v) {
        // The sheet is closed first, so it is gone whether or not the confirmation appears.
        this.bottomSheetDialog.dismiss();
        try {
            ConfirmDialog confirmDialog = ConfirmDialog.newInstance("Delete !!", "Are you sure you want to delete this card? ", "Yes", "No");
            confirmDialog.listener = new DeleteConfirmListener(this);
            // The dialog is built and shown only while the activity is valid; any Throwable is
            // printed and swallowed.
            if (ActivityUtils.isActivityValid(this.fragment.activity)) {
                Dialog dialog = confirmDialog.createDialog(this.fragment.activity);
                if (dialog != null) {
                    dialog.show();
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
