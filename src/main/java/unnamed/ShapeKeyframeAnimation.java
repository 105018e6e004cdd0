/*
 * Keyframe animation for shape data; createAnimation wraps the same keyframe list in a
 * ShapeAnimation.
 */
package unnamed;

import java.util.List;

public class ShapeKeyframeAnimation extends BaseKeyframeAnimation<ShapeData, ShapeData> {
    public ShapeKeyframeAnimation(List<Keyframe<ShapeData>> list) {
        super(list);
    }

    @Override
    public Animation<ShapeData, ShapeData> createAnimation() {
        return new ShapeAnimation(this.keyframes);
    }
}
