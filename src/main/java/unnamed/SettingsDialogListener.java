/*
 * Handles the shape-crop screen's permission dialog. Any button cancels it, and only the positive
 * one, when isActivityValid accepts the activity, opens the system app-details page so the
 * activity hears back through onActivityResult.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.talrono.obshapecrop.ui.activity.ObCShapeMainActivity;

/** Sends the user to this app's settings page (request 123) when the positive button is pressed. */
public class SettingsDialogListener implements DialogClickListener {
    public final ObCShapeMainActivity activity;

    public SettingsDialogListener(ObCShapeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogClick(DialogInterface dialog, int which, Object data) {
        dialog.cancel();
        if (which == DialogInterface.BUTTON_POSITIVE && ActivityUtils.isActivityValid(activity)) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package: URI opens this app's own details page rather than the general app list.
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(intent, 123);
        }
    }
}
