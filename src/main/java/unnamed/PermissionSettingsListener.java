/*
 * Handles both buttons of the tutorial screen's permission dialog. The dialog is cancelled first
 * on every click; then the positive button alone opens this app's system details settings page,
 * provided the activity passes the validity check.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ui.activity.BaseFragmentTutorialVideoActivity;

/**
 * The buttons of the tutorial screen's permission dialog: positive opens the app's system
 * settings, negative closes the dialog.
 */
public class PermissionSettingsListener implements DialogClickListener {
    public final BaseFragmentTutorialVideoActivity activity;

    public PermissionSettingsListener(BaseFragmentTutorialVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogClick(DialogInterface dialog, int which, Object data) {
        if (dialog != null) {
            dialog.cancel();
        }
        // Unlike the fragment's permission listener, this starts the settings page without asking
        // for a result.
        if (which == DialogInterface.BUTTON_POSITIVE && ActivityUtils.isActivityValid(activity)) {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        }
    }
}
