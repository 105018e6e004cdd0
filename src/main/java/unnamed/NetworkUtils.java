package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Whether the device has a connected network. */
public class NetworkUtils {

    public static boolean isOnline(Context context) {
        // No context reads as offline.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // Connected to a network, which doesn't prove the internet is reachable.
        return info != null && info.isConnected();
    }

    /** The state of a download started with DownloadTask.start (FileDownloadQueue.getStatus). */
    public static FileDownloadStatus getDownloadStatus(int downloadId) {
        return FileDownloadQueue.getInstance().getStatus(downloadId);
    }
}
