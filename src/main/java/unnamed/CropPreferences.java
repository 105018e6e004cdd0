package unnamed;

import android.content.Context;

/** The crop screen's last crop size (height and width of the ratio), shared through instance. */
public class CropPreferences {
    /**
     * Starts null; this class never assigns it.
     */
    public static CropPreferences instance;
    public float cropHeight;
    public float cropWidth;

    /**
     * The context is not used; both sizes start at 0.
     */
    public CropPreferences(Context context) {
    }
}
