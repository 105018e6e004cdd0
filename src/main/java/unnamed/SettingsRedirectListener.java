/*
 * Handles the settings prompt. A positive press opens this package's system details page with
 * plain startActivity, so no result comes back, and every press ends by dismissing the dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** The permission dialog's answer: the positive button opens the app's settings screen. */
public class SettingsRedirectListener implements DialogClickListener {
    public final Activity activity;

    public SettingsRedirectListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogClick(DialogInterface dialog, int which, Object data) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        }
        // Dismissal runs for every button, after the intent has been launched on a positive press.
        dialog.dismiss();
    }
}
