/*
 * Dialog button handler that, on the positive button, closes the dialog and opens this app's
 * system settings page from the background video fragment's activity.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class SettingsRedirectListener2 implements DialogClickListener {

    public final BackgroundVideoFragment fragment;

    public SettingsRedirectListener2(BackgroundVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogClick(DialogInterface di, int position, Object obj) {
        // Other buttons are ignored here.
        if (position == Dialog.BUTTON_POSITIVE) {
            di.cancel();
            BackgroundVideoFragment videoFragment = this.fragment;
            try {
                // The intent starts only while the activity is valid and the fragment is still
                // attached, and any error while launching is printed and swallowed. The result
                // comes back to the activity with request code 123.
                if (ActivityUtils.isActivityValid(videoFragment.activity) && videoFragment.isAdded()) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", videoFragment.activity.getPackageName(), null));
                    videoFragment.activity.startActivityForResult(intent, 123);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
}
