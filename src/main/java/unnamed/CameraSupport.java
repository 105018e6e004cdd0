package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether the device has a camera. */
public class CameraSupport {
    /**
     * True for any camera on the device, not only a rear one.
     */
    public static boolean isAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
