/*
 * Applies its modifiers to a path from last to first, skipping null and hold entries. Each one
 * passes its x and y values divided by 100 and its rotation divided by 360 to
 * PathMeasureUtils.transformPath.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;

import java.util.ArrayList;
import java.util.List;

public class PathKeyframes {

	public List<PathModifier> keyframes = new ArrayList();

	public void applyToPath(Path path) {
		int index = this.keyframes.size();
		while (true) {
			--index;
			if (index < 0) {
				return;
			}

			PathModifier keyframe = this.keyframes.get(index);
			ThreadLocal<PathMeasure> pathMeasure = PathMeasureUtils.pathMeasure;
			if (keyframe != null && !keyframe.hold) {
				PathMeasureUtils.transformPath(
						path,
						((FloatKeyframeAnimation)keyframe.x).getValue() / 100.0F,
						((FloatKeyframeAnimation)keyframe.y).getValue() / 100.0F,
						((FloatKeyframeAnimation)keyframe.rotation).getValue() / 360.0F
				);
			}

		}
	}
}
