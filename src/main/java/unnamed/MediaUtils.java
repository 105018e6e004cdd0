/*
 * Two stateless static helpers that share nothing.
 */
package unnamed;

import android.net.Uri;

import java.io.File;

/** Media helpers: a path as a playable Uri, and a frame size as its reduced ratio. */
public class MediaUtils {

    /** A text with a scheme (file://, content://, http://) as it is; a plain path as a file Uri. */
    public static Uri toMediaUri(String path) {
        Uri uri = Uri.parse(path);
        return uri.getScheme() != null ? uri : Uri.fromFile(new File(path));
    }

    /** The ratio in lowest terms, "w:h": 1920 x 1080 gives "16:9". */
    public static String getAspectRatio(int width, int height) {
        int a = width;
        int b = height;
        // Euclid's algorithm: 1920 and 1080 give 1080, 840, 240, 120, then 0, leaving a = 120.
        while (b != 0) {
            int r = a % b;
            a = b;
            b = r;
        }
        // a is 0 only when both sides are 0; "0:0" is then returned as given, with no division by
        // zero. One zero side keeps the other as the divisor: 0 x 5 gives "0:1".
        if (a == 0) return width + ":" + height;
        return (width / a) + ":" + (height / a);
    }
}
