/*
 * Handles Dexter's callback for when the permission request itself fails, as opposed to being
 * denied. It only logs the error under the SavePermission tag, and the user sees nothing.
 */
package unnamed;

import android.util.Log;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.ui.activity.BaseFragmentTutorialVideoActivity;

/**
 * Logs an error of the tutorial screen's storage-permission check.
 */
public class SavePermissionErrorListener implements PermissionRequestErrorListener {
    public final BaseFragmentTutorialVideoActivity activity;

    public SavePermissionErrorListener(BaseFragmentTutorialVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(DexterError error) {
        Log.e("SavePermission", "Permission check failed: " + error);
    }
}
