/*
 * Dialog click handler that, for the positive button only, cancels the dialog and opens the system
 * app-details settings screen for this app from the fragment's activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.Objects;

public class CameraSettingsListener implements DialogClickListener {
    public final BackgroundVideoFragment fragment;

    public CameraSettingsListener(BackgroundVideoFragment backgroundVideoFragment) {
        this.fragment = backgroundVideoFragment;
    }

    @Override
    public void onDialogClick(DialogInterface dialogInterface, int which, Object obj) {
        String tag = BackgroundVideoFragment.TAG;
        String tagAgain = BackgroundVideoFragment.TAG;
        // -1 is DialogInterface.BUTTON_POSITIVE; any other button leaves the dialog as it is.
        if (which == -1) {
            dialogInterface.cancel();
            BackgroundVideoFragment fragment = this.fragment;
            Objects.requireNonNull(fragment);
            try {
                // Launches only while ActivityUtils reports the activity valid and the fragment is
                // attached; any Throwable is printed and swallowed.
                if (ActivityUtils.isActivityValid(fragment.activity) && fragment.isAdded()) {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // The package: URI selects this app's details page; request code 456
                    // identifies the result when the activity returns.
                    intent.setData(Uri.fromParts("package", fragment.activity.getPackageName(), null));
                    fragment.activity.startActivityForResult(intent, 456);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
