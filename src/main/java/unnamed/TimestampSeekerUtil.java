/*
 * Static method taking a timestamp seeker; its body is empty.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.BinarySearchSeeker;

public final class TimestampSeekerUtil {
    public static void noOp(BinarySearchSeeker.TimestampSeeker seeker) {
    }
}
