package unnamed;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ui.activity.BaseFragmentTutorialVideoActivity;

import java.util.List;

/**
 * The storage-permission check of the tutorial screen's save item: a permanent refusal opens the
 * dialog that leads to the app's settings.
 */
public class SavePermissionListener implements MultiplePermissionsListener {
    public final BaseFragmentTutorialVideoActivity activity;

    public SavePermissionListener(BaseFragmentTutorialVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // Only a permanent refusal is acted on; a grant or a plain refusal ends here with no
        // message.
        if (report.isAnyPermissionPermanentlyDenied()) {
            BaseFragmentTutorialVideoActivity.showPermissionDialog(activity);
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
        // Goes straight on to the system prompt with no rationale shown; Dexter's request does not
        // finish until the token is continued or cancelled.
        token.continuePermissionRequest();
    }
}
