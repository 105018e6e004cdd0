/*
 * Holds ScaleXY keyframes and, when asked, wraps them in a ScaleKeyframeAnimation.
 */
package unnamed;

import java.util.List;

public class PointKeyframeAnimation extends BaseAnimatableValue<ScaleXY, ScaleXY> {
  public PointKeyframeAnimation(List<Keyframe<ScaleXY>> keyframes) {
    super(keyframes);
  }

  @Override public BaseKeyframeAnimation<ScaleXY, ScaleXY> createAnimation() {
    return new ScaleKeyframeAnimation(keyframes);
  }
}
