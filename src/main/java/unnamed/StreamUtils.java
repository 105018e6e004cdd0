package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/** Whether imported files can be copied to storage: always from API 29, else with write access. */
public class StreamUtils {
    public static boolean hasStorageAccess(Context context) {
        // From API 29 no write permission is checked; below it, the runtime grant decides.
        return Build.VERSION.SDK_INT >= 29 || ContextCompat.checkSelfPermission(context,
                "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }
}
