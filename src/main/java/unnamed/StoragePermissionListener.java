/*
 * Dexter callback for the storage request made for one track. When every permission is granted,
 * the fragment downloads audioItem. When any permission is permanently denied, the fragment shows
 * its settings dialog with code 1101. Any other denial does nothing, so the user can simply ask
 * again.
 */
package unnamed;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/** Storage permission for a server track: granted downloads it, permanent denial offers settings. */
public class StoragePermissionListener implements MultiplePermissionsListener {
    public ObMusicCategoryFragment fragment;
    public AudioItem audioItem;

    public StoragePermissionListener(ObMusicCategoryFragment fragment, AudioItem audioItem) {
        this.fragment = fragment;
        this.audioItem = audioItem;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            fragment.downloadSelectedFile(audioItem);
        } else if (report.isAnyPermissionPermanentlyDenied()) {
            fragment.showPermissionDialog(1101);
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Resumes the pending request straight away instead of showing a rationale first.
        token.continuePermissionRequest();
    }
}
