/*
 * Integer animation whose createKeyframeValue builds a new IntegerKeyframeAnimation over this
 * instance's keyframe list on each call.
 */
package unnamed;

import java.util.List;

public class IntegerKeyframeAnimation2 extends BaseIntegerAnimation<Integer, Integer> {
    public IntegerKeyframeAnimation2(List<Keyframe<Integer>> list) {
        super(list);
    }

    @Override
    public BaseKeyframeAnimation<Integer, Integer> createKeyframeValue() {
        return new IntegerKeyframeAnimation(this.keyframes);
    }
}
