/*
 * Animates an integer between keyframes by linear interpolation, and a value callback can override
 * the result.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

public class IntegerKeyframeAnimation extends ValueKeyframeAnimation {
    public IntegerKeyframeAnimation(List list) {
        super(list);
    }

    @Override
    public Object getValue(Keyframe keyframe, float f) {
        return interpolateIntValue(keyframe, f);
    }

    public int interpolateIntValue(Keyframe<Integer> keyframe, float f) {
        // Both end values must be set; otherwise interpolation cannot proceed and
        // IllegalStateException is thrown.
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        // A non-null callback result wins, while a null one falls through to plain interpolation.
        if (this.valueCallback != null) {
            Integer num = (Integer) this.valueCallback.compute(keyframe.startFrame, keyframe.endFrame, keyframe.startValue, keyframe.endValue, f, currentProgress(), this.defaultValue);
            if (num != null) {
                return num.intValue();
            }
        }
        // 784923401 marks a cached int value that has not been computed yet
        if (keyframe.startValueInt == 784923401) {
            keyframe.startValueInt = keyframe.startValue.intValue();
        }
        int i2 = keyframe.startValueInt;
        if (keyframe.endValueInt == 784923401) {
            keyframe.endValueInt = keyframe.endValue.intValue();
        }
        int i3 = keyframe.endValueInt;
        PointF pointF = PointFConstants.sharedPoint;
        // Computes start + f * (end - start), truncated toward zero by the int cast. Start 10, end
        // 20 and f 0.25 give 12.5, returned as 12. Start 0, end -5 and f 0.5 give -2.5, returned
        // as -2.
        return (int) (f * (i3 - i2) + i2);
    }
}
