package unnamed;

import android.app.Activity;
import android.content.Context;

/** Colour helpers of the gradient list. */
public class ColorUtils {
    /** "#rgb"-less or short hex text as "#rrggbb" / "#aarrggbb" for Color.parseColor. */
    public static String normalizeColor(String color) {
        // A null colour throws here, since trim is called on it.
        String hex = color.trim();
        if (!hex.startsWith("#")) {
            hex = "#" + hex;
        }
        // Expands three-digit shorthand, e.g. "abc" becomes "#abc" and then "#aabbcc"; other
        // lengths pass through unchanged.
        if (hex.length() == 4) {
            hex = "#" + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2) + hex.charAt(3) + hex.charAt(3);
        }
        return hex;
    }

    public static boolean isValidContext(Context context) {
        // A non-Activity context only has to be non-null; an Activity must also pass
        // isActivityValid.
        return context != null && (!(context instanceof Activity) || ActivityUtils.isActivityValid(context));
    }

    /** A typed gradient angle kept within 0..360 degrees. */
    public static int convertInput(int value) {
        // Clamps out-of-range input, e.g. -10 gives 0 and 400 gives 360.
        return Math.max(0, Math.min(360, value));
    }
}
