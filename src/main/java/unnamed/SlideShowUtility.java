package unnamed;

import android.content.Context;

/**
 * The shared slide-show helper that VideoToolsFragment makes once and keeps; holds the app context.
 */
public class SlideShowUtility {
    public static SlideShowUtility instance;
    public final Context context;

    public SlideShowUtility(Context context) {
        // Keeping only the application context means the static instance holds no activity alive.
        this.context = context.getApplicationContext();
    }
}
