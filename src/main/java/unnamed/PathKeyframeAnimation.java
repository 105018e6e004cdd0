/*
 * Computes the point for a path keyframe at a given progress. A keyframe without a path yields its
 * start value, and a value callback may supply the point instead; otherwise the point lies at that
 * fraction of the path's measured length.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import java.util.List;

/**
 * Keyframe animation whose value is a point moving along each keyframe's path.
 */
@SuppressWarnings("WeakerAccess")
public class PathKeyframeAnimation extends KeyframeAnimation {
  public PathMeasure pathMeasure;

  // Reusable results
  public final PointF point = new PointF();
  /**
   * point and pointArray are reused on every call, so the next getValue overwrites a returned
   * point; callers that keep it must copy it.
   */
  public final float[] pointArray = new float[2];

  public PathKeyframe lastSegment;

  public PathKeyframeAnimation(List keyframes) {
    super(keyframes);

    pathMeasure = new PathMeasure();
  }

  @Override public Object getValue(Keyframe keyframe, float keyframeProgress) {
    PathKeyframe animatablePathKeyframe = (PathKeyframe) keyframe;
    Path path = animatablePathKeyframe.path;

    if (path == null) {
      return (PointF) keyframe.startValue;
    }

    if (valueCallback != null) {
      PointF pointFValue = (PointF) valueCallback.getValueInternal(animatablePathKeyframe.startFrame,
          animatablePathKeyframe.endFrame,
          animatablePathKeyframe.startValue,
          animatablePathKeyframe.endValue,
          getLinearProgress(),
          keyframeProgress,
          keyframeStart);

      if (pointFValue != null) {
        return pointFValue;
      }
    }

    // The path is re-measured only when the keyframe changes, so consecutive frames of one
    // keyframe reuse the measurement.
    if (lastSegment != animatablePathKeyframe) {
      pathMeasure.setPath(path, false);
      lastSegment = animatablePathKeyframe;
    }

    // For example, a path of length 200 at progress 0.25 gives a distance of 50.
    float distance = pathMeasure.getLength() * keyframeProgress;
    pathMeasure.getPosTan(distance, pointArray, null);
    point.set(pointArray[0], pointArray[1]);
    return point;
  }
}
