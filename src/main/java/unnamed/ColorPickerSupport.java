/*
 * Static helpers: a context check passed through to ColorUtils.isValidContext, and a dp-to-pixel
 * conversion.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

/** Helpers of the canvas colour picker. */
public class ColorPickerSupport {
    public static boolean isSupported(Context context) {
        return isContextValid(context);
    }

    public static boolean isContextValid(Context context) {
        return ColorUtils.isValidContext(context);
    }

    public static float dpToPx(float dp) {
        // Uses the system density, not any context's: 16 dp at density 2.0 gives 32 px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
