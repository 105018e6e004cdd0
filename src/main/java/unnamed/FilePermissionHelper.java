package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Adds files to the media store through MediaScannerConnection and reports each scanned file,
 * then success, or an error when a file could not be scanned.
 */
public class FilePermissionHelper {

    /** Results of scanFiles; calls come on the scanner's thread. */
    public interface MediaScanListener {
        void onFileScanned(String path, Uri uri);

        void onScanSuccess();

        void onScanError(String error);
    }

    /**
     * Exactly one of onScanSuccess or onScanError follows the last file. Files that scanned are
     * still reported one by one first.
     */
    public static void scanFiles(Context context, String[] paths, String[] mimeTypes, final MediaScanListener listener) {
        final int total = paths.length;
        MediaScannerConnection.scanFile(context, paths, mimeTypes, new MediaScannerConnection.OnScanCompletedListener() {
            // Guarded by the synchronized callback, since completions may arrive on other threads.
            int done;
            String failed;

            @Override
            public synchronized void onScanCompleted(String path, Uri uri) {
                if (uri != null) {
                    listener.onFileScanned(path, uri);
                } else {
                    // Only the last failing path is kept for the error message.
                    failed = path;
                }
                if (++done == total) {
                    if (failed == null) {
                        listener.onScanSuccess();
                    } else {
                        listener.onScanError("File not scanned: " + failed);
                    }
                }
            }
        });
    }
}
