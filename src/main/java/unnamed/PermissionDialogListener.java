/*
 * Handles a permission dialog's button. On the positive button, while the fragment is attached, it
 * opens the system application details screen for this app's package and expects a result under
 * requestCode; other buttons do nothing.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

/** "Go to settings" of a permission dialog: opens the app's settings page for the request code. */
public class PermissionDialogListener implements DialogClickListener {
    public Fragment fragment;
    public int requestCode;

    public PermissionDialogListener(Fragment fragment, int requestCode) {
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    @Override
    public void onDialogClick(DialogInterface dialog, int which, Object data) {
        // isAdded comes first because requireActivity throws when the fragment is detached.
        if (which == DialogInterface.BUTTON_POSITIVE && fragment.isAdded()) {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", fragment.requireActivity().getPackageName(), null));
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
