/*
 * Animator update listener that copies each animated coordinate into the holder's shared
 * CoordinateValue and passes that object to the holder's update listener, if one is set.
 */
package unnamed;

import android.animation.ValueAnimator;

import java.util.Objects;

public class CoordinateAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final CoordinateHolder holder;

    public CoordinateAnimatorListener(CoordinateHolder coordinatesAnimatorManager) {
        this.holder = coordinatesAnimatorManager;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        CoordinateHolder holder = this.holder;
        Objects.requireNonNull(holder);
        // Assumes the animator has an Integer property by this name; a missing property yields
        // null and unboxing it throws.
        int coordinate = (Integer) animator.getAnimatedValue("ANIMATION_COORDINATE");
        CoordinateValue value = holder.value;
        value.coordinate = coordinate;
        ValueController.UpdateListener updateListener = holder.updateListener;
        // The same value instance is mutated and passed on every frame.
        if (updateListener != null) {
            ((ValueUpdateHandler) updateListener).onValueUpdated(value);
        }
    }
}
