/*
 * newInstance puts the title, message and three button texts in the arguments, and createDialog
 * reads them back to build an AlertDialog on the given activity. Every button shares one click
 * handler, which forwards to listener with the DialogInterface button code and null data. listener
 * is read when a button is clicked, so it can be set after the dialog is built.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A title, a message and up to three buttons (OK, CANCEL, NEUTRAL; an empty text leaves the
 * button out), taken from the arguments. A click goes to listener with its button code.
 */
public class ConfirmDialog extends DialogFragment {
    public DialogClickListener listener;

    public static ConfirmDialog newInstance(String title, String msg, String ok) {
        // The shorter overloads pass "" for the missing texts, so those buttons are left out.
        return newInstance(title, msg, ok, "", "");
    }

    public static ConfirmDialog newInstance(String title, String msg, String ok, String cancel) {
        return newInstance(title, msg, ok, cancel, "");
    }

    public static ConfirmDialog newInstance(String title, String msg, String ok, String cancel, String neutral) {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putString("MSG", msg);
        bundle.putString("OK", ok);
        bundle.putString("CANCEL", cancel);
        bundle.putString("NEUTRAL", neutral);
        dialog.setArguments(bundle);
        return dialog;
    }

    /** Builds the dialog on the activity; null when no arguments were set. */
    public Dialog createDialog(Activity activity) {
        Bundle args = getArguments();
        if (args == null) {
            // Without arguments, as when the dialog was not made through newInstance, nothing is
            // built.
            return null;
        }
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // which is BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL; with a null
                    // listener the click only closes the dialog.
                    listener.onDialogClick(dialog, which, null);
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(args.getString("TITLE"));
        builder.setMessage(args.getString("MSG"));
        if (!TextUtils.isEmpty(args.getString("OK"))) {
            builder.setPositiveButton(args.getString("OK"), click);
        }
        if (!TextUtils.isEmpty(args.getString("CANCEL"))) {
            builder.setNegativeButton(args.getString("CANCEL"), click);
        }
        if (!TextUtils.isEmpty(args.getString("NEUTRAL"))) {
            builder.setNeutralButton(args.getString("NEUTRAL"), click);
        }
        AlertDialog dialog = builder.create();
        // The fragment's cancelable flag is copied onto the built dialog, so setCancelable(false)
        // on the fragment before this call also blocks back-key and outside-tap dismissal.
        dialog.setCancelable(isCancelable());
        return dialog;
    }
}
