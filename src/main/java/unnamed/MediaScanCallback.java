/*
 * Links the media scan started by a list tap to the editor: onFileScanned stores the scanned URI
 * on the fragment, and both success and error post a task to the UI thread that opens the editor
 * with the tapped file's details.
 */
package unnamed;

import android.net.Uri;
import android.util.Log;

public class MediaScanCallback implements FilePermissionHelper.MediaScanListener {

    public final AudioPickerFragment fragment;
    public final String fileUri;
    public final String title;
    public final String fileTime;

    public MediaScanCallback(AudioPickerFragment fragment, String fileUri, String title, String fileTime) {
        this.fragment = fragment;
        this.fileUri = fileUri;
        this.title = title;
        this.fileTime = fileTime;
    }

    @Override
    public void onScanSuccess() {
        Log.i("ObMyMusicAudioFragment", "onScanSuccess: ");
        // Skipped when the activity is invalid or the fragment detached, so no editor opens after
        // leaving.
        if (ActivityUtils.isActivityValid(fragment.activity) && fragment.isAdded()) {
            fragment.activity.runOnUiThread(new ScanSuccessTask(this));
        }

    }

    @Override
    public void onFileScanned(String path, Uri uri) {
        fragment.scannedUri = uri;
    }

    @Override
    public void onScanError(String error) {
        StringUtils.logInfoConcat("onError: msg: ", error, "ObMyMusicAudioFragment");
        if (ActivityUtils.isActivityValid(fragment.activity) && fragment.isAdded()) {
            fragment.activity.runOnUiThread(new ScanErrorTask(this));
        }
    }
}
