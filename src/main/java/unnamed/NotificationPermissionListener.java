/*
 * Dexter callback for a notification permission request from the main card activity. Once the
 * request is done it checks the permission directly and tells the activity if it was granted. If
 * the user has permanently denied a permission, it offers a dialog that leads to settings through
 * SettingsRedirectListener3. A denial that is not permanent changes nothing.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.app.Activity;
import android.app.Dialog;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ui.activity.NEWBusinessCardMainActivity;

import java.util.List;

public class NotificationPermissionListener implements MultiplePermissionsListener {

    public final NEWBusinessCardMainActivity cardActivity;
    public final Activity activity;

    public NotificationPermissionListener(NEWBusinessCardMainActivity cardActivity, Activity activity) {
        this.cardActivity = cardActivity;
        this.activity = activity;
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
        // The request continues at once, with no rationale shown first.
        permissionToken.continuePermissionRequest();
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (ActivityUtils.isActivityValid(this.activity)) {
            // 0 is PackageManager.PERMISSION_GRANTED, so the live permission state decides here,
            // not the report.
            if (ContextCompat.checkSelfPermission(this.activity, "android.permission.POST_NOTIFICATIONS") == 0) {
                this.cardActivity.onNotificationPermissionGranted();
            } else if (report.isAnyPermissionPermanentlyDenied()) {
                ConfirmDialog confirmDialog = ConfirmDialog.newInstance("Don't miss out",
                        "Turn on notifications to get updates about your projects and tips for boosting engagement.",
                        "GOTO SETTINGS", "Cancel");
                confirmDialog.listener = new SettingsRedirectListener3(this.cardActivity, this.activity);
                // Validity is checked again before the dialog is built, and a null dialog is
                // simply not shown.
                if (ActivityUtils.isActivityValid(this.activity)) {
                    Dialog dialog = confirmDialog.createDialog(this.activity);
                    if (dialog != null) {
                        dialog.show();
                    }
                }
            }
        }
    }
}
