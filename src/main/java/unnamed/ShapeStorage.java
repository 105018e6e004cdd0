package unnamed;

import android.os.Environment;

/** Root folder of the crops saved to shared storage (below Android 10). */
public class ShapeStorage {
    /**
     * Read once when the class loads, so later storage changes are not seen.
     */
    public static String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
}
