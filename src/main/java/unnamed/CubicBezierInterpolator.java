/*
 * Cubic Bézier easing from (0,0) to (1,1) with control points start and end: it solves x(t) =
 * input by Newton's method, then returns y(t). The linear, quadratic and cubic points are scratch
 * coefficients rewritten on each call, so concurrent calls on one instance overwrite each other's
 * values.
 */
package unnamed;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class CubicBezierInterpolator implements Interpolator {
    public PointF start;
    public PointF end;
    public PointF linear;
    public PointF cubic;
    public PointF quadratic;

    public CubicBezierInterpolator(double startX, double startY, double endX, double endY) {
        PointF startPoint = new PointF();
        startPoint.set((float) startX, (float) startY);
        PointF endPoint = new PointF();
        endPoint.set((float) endX, (float) endY);
        this.cubic = new PointF();
        this.quadratic = new PointF();
        this.linear = new PointF();
        // Only x values are range-checked; y may fall outside [0, 1], which lets the curve
        // overshoot.
        if (startPoint.x < 0.0f || startPoint.x > 1.0f) {
            throw new IllegalArgumentException("startX value must be in the range [0, 1]");
        } else if (endPoint.x < 0.0f || endPoint.x > 1.0f) {
            throw new IllegalArgumentException("endX value must be in the range [0, 1]");
        } else {
            this.start = startPoint;
            this.end = endPoint;
        }
    }

    @Override
    public float getInterpolation(float input) {
        float t = input;
        // Newton's method: find t whose curve x equals the input
        for (int i = 1; i < 14; i++) {
            // x(t) = c·t³ + b·t² + a·t with a = 3·x1, b = 3(x2 − x1) − a, c = 1 − a − b; e.g. x1 =
            // 0.25, x2 = 0.75 gives a = 0.75, b = 0.75, c = −0.5.
            this.linear.x = 3.0f * this.start.x;
            this.quadratic.x = (3.0f * (this.end.x - this.start.x)) - this.linear.x;
            this.cubic.x = (1.0f - this.linear.x) - this.quadratic.x;
            float x = (((((this.cubic.x * t) + this.quadratic.x) * t) + this.linear.x) * t) - input;
            // The loop stops once |x(t) − input| < 0.001 or after 13 passes.
            if (((double) Math.abs(x)) < 0.001d) {
                break;
            }
            // Newton step t −= f(t) / f′(t), where f′(t) = a + 2b·t + 3c·t².
            t -= x / (this.linear.x + (((this.quadratic.x * 2.0f) + ((this.cubic.x * 3.0f) * t)) * t));
        }
        this.linear.y = 3.0f * this.start.y;
        this.quadratic.y = (3.0f * (this.end.y - this.start.y)) - this.linear.y;
        this.cubic.y = (1.0f - this.linear.y) - this.quadratic.y;
        // y(t) is evaluated in the same Horner form, using the y coefficients.
        return ((((this.cubic.y * t) + this.quadratic.y) * t) + this.linear.y) * t;
    }
}
