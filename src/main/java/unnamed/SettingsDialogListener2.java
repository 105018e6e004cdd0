package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The permission dialog of a stock video preview: the positive button opens this app's system
 * settings page from the activity (request 123, after which the preview asks again).
 */
public class SettingsDialogListener2 implements DialogClickListener {
    public final Activity activity;

    public SettingsDialogListener2(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogClick(DialogInterface dialog, int which, Object obj) {
        if (which == Dialog.BUTTON_POSITIVE) {
            // Only the positive button is handled; the dialog is cancelled here before the
            // settings screen opens.
            dialog.cancel();
            // Nothing is started for an activity that isActivityValid rejects.
            if (ActivityUtils.isActivityValid(activity)) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                // The result comes back to this activity's onActivityResult under request code
                // 123.
                activity.startActivityForResult(intent, 123);
            }
        }
    }
}
