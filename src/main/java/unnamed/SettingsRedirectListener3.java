/*
 * Dialog handler where the negative button only cancels the dialog. The positive button cancels
 * it, then opens the system app-details settings screen for this app, launched from the main
 * activity with request code 123. Any other button value does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.ComponentActivity;

import com.ui.activity.NEWBusinessCardMainActivity;

import java.util.Objects;

public class SettingsRedirectListener3 implements DialogClickListener {
    public final NEWBusinessCardMainActivity mainActivity;
    public final Activity activity;

    public SettingsRedirectListener3(NEWBusinessCardMainActivity mainActivity, Activity activity) {
        this.mainActivity = mainActivity;
        this.activity = activity;
    }

    @Override
    public void onDialogClick(DialogInterface dialogInterface, int which, Object obj) {
        // -2 is DialogInterface.BUTTON_NEGATIVE and -1 is BUTTON_POSITIVE.
        if (which != -2) {
            if (which == -1) {
                // The dialog may be null here, so it is checked before cancel.
                if (dialogInterface != null) {
                    dialogInterface.cancel();
                }
                ComponentActivity mainActivity = this.mainActivity;
                Activity activity = this.activity;
                String tag = NEWBusinessCardMainActivity.TAG;
                Objects.requireNonNull(mainActivity);
                try {
                    // Validity and the package name come from the given activity, while the main
                    // activity starts the settings screen; any Throwable is printed and swallowed.
                    if (ActivityUtils.isActivityValid(activity)) {
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        mainActivity.startActivityForResult(intent, 123);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } else if (dialogInterface != null) {
            dialogInterface.cancel();
        }
    }
}
