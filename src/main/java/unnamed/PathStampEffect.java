/*
 * Transition path motion that reuses one pattern for every move. The constructor maps the pattern
 * into a unit copy running from (0,0) to (1,0). getPath then stretches, rotates and shifts that
 * copy onto each requested start and end point, rebuilding the shared matrix each time.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;

public class PathStampEffect extends androidx.transition.PathMotion {
    public final Path stampPath = new Path();
    public final Matrix matrix = new Matrix();

    public PathStampEffect(final Path pattern) {
        final PathMeasure measure = new PathMeasure(pattern, false);
        // Measures the first contour only, without closing it, so start and end are that contour's
        // endpoints.
        final float endDistance = measure.getLength();

        final float[] pos = new float[2];
        measure.getPosTan(endDistance, pos, null);
        final float endX = pos[0];
        final float endY = pos[1];

        measure.getPosTan(0, pos, null);
        final float startX = pos[0];
        final float startY = pos[1];
        // Matching endpoints would give a zero chord length and an infinite scale below.
        if (startX == endX && startY == endY) {
            throw new IllegalArgumentException("pattern must not end at the starting point");
        }

        // Normalize the pattern so it runs from (0,0) to (1,0)
        matrix.setTranslate(-startX, -startY);

        final float dx = endX - startX;
        final float dy = endY - startY;
        final float length = (float) Math.sqrt(dx * dx + dy * dy);
        matrix.postScale(1 / length, 1 / length);

        final double angle = -Math.atan2(dy, dx);
        matrix.postRotate((float) Math.toDegrees(angle));

        pattern.transform(matrix, stampPath);
    }

    @Override
    public Path getPath(
            final float x1, final float y1,
            final float x2, final float y2) {
        final float dx = x2 - x1;
        final float dy = y2 - y1;
        final float length = (float) Math.sqrt(dx * dx + dy * dy);
        final double angle = Math.atan2(dy, dx);
        matrix.setScale(length, length);
        matrix.postRotate((float) Math.toDegrees(angle));
        // For example, with (5,5) to (35,45) the unit end (1,0) scales by 50 to (50,0), rotates
        // 53.13° to (30,40), and shifts to (35,45).
        matrix.postTranslate(x1, y1);

        final Path dest = new Path();
        stampPath.transform(matrix, dest);
        return dest;
    }
}
