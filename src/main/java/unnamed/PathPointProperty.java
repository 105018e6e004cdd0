/*
 * Float property that moves a point along a path as its value goes from 0 to 1. Setting a fraction
 * finds the point at that share of the path's length and writes it into a wrapped PointF property,
 * so an animator can drive an object along any path through a single float.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.util.Property;

public class PathPointProperty<T> extends Property<T, Float> {
    public float fraction;
    public final Property<T, PointF> property;
    /**
     * Scratch array that receives x and y from the path measure on every set.
     */
    public final float[] position = new float[2];
    public final PathMeasure pathMeasure;
    /**
     * Measured once in the constructor, so later changes to the path are not reflected.
     */
    public final float pathLength;
    /**
     * The same PointF instance is passed on every set, so a target that keeps the reference sees
     * it change on the next call.
     */
    public final PointF point = new PointF();

    public PathPointProperty(Property<T, PointF> property2, Path path) {
        // Reuses the wrapped property's name so the property can be looked up by the same name.
        super(Float.class, property2.getName());
        this.property = property2;
        this.pathMeasure = new PathMeasure(path, false);
        this.pathLength = pathMeasure.getLength();
    }

    @Override
    public Float get(T object) {
        // Returns the fraction last set, not a value read back from the object.
        return this.fraction;
    }

    @Override
    public void set(T object, Float f) {
        this.fraction = f.floatValue();
        // The fraction is scaled to a distance: with a path 200 long, 0.25 gives the point 50
        // along it; the path measure pins out-of-range distances to the path ends, and the tangent
        // is not requested.
        this.pathMeasure.getPosTan(f.floatValue() * this.pathLength, this.position, null);
        this.point.x = this.position[0];
        this.point.y = this.position[1];
        this.property.set(object, this.point);
    }
}
