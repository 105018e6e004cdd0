/*
 * Receives errors from a Dexter permission request and writes each to the error log under the
 * ObMusicCategoryFragment tag; nothing else changes.
 */
package unnamed;

import android.util.Log;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

/** Logs a Dexter error of a category list's permission request. */
public class PermissionErrorListener implements PermissionRequestErrorListener {
    public ObMusicCategoryFragment fragment;

    public PermissionErrorListener(ObMusicCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(DexterError error) {
        Log.e("ObMusicCategoryFragment", "permission request: " + error);
    }
}
