/*
 * Shows a titled list of string options and reports the tapped one. newInstance stores the items
 * and title in the arguments bundle and sets cancelability. createDialog later reads them back and
 * builds an AlertDialog on the given activity, whose item clicks go to listener.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

/** A titled list of options; a pick goes to listener with its index and text. */
public class OptionDialog extends DialogFragment {
    /**
     * Set by the caller after newInstance; unlike the items and title, it is not kept in the
     * arguments bundle.
     */
    public DialogClickListener listener;

    public static OptionDialog newInstance(ArrayList<String> items, String title, boolean cancelable) {
        OptionDialog dialog = new OptionDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("ITEMS", items);
        bundle.putString("TITLE", title);
        dialog.setArguments(bundle);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /** Builds the list dialog on the activity; null when no options were set. */
    public Dialog createDialog(Activity activity) {
        // Missing arguments and a missing ITEMS list both yield null, so no dialog is built.
        final ArrayList<String> items = getArguments() == null ? null : getArguments().getStringArrayList("ITEMS");
        if (items == null) {
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(getArguments().getString("TITLE"))
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // which is the tapped row, so the second row passes 1 and the second
                            // string of items.
                            listener.onDialogClick(dialog, which, items.get(which));
                        }
                    }
                })
                .create();
        // Copies the flag that newInstance set on the fragment onto the built dialog.
        dialog.setCancelable(isCancelable());
        return dialog;
    }
}
