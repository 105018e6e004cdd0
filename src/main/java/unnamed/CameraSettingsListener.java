package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * "GOTO SETTINGS" of BackgroundVideoFragment's permission dialog: opens the app's settings from the
 * activity (request 456, handed back to the fragment by the host); any other button closes it.
 */
public class CameraSettingsListener implements DialogClickListener {
    public final BackgroundVideoFragment fragment;

    public CameraSettingsListener(BackgroundVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogClick(DialogInterface dialog, int which, Object data) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE && ActivityUtils.isActivityValid(fragment.activity)) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", fragment.activity.getPackageName(), null));
            fragment.activity.startActivityForResult(intent, 456);
        }
    }
}
