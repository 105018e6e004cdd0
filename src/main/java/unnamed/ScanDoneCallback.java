package unnamed;

import android.net.Uri;
import android.media.MediaScannerConnection;

/** Hears the media scanner finish with a saved crop; nothing more to do then. */
public class ScanDoneCallback implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
