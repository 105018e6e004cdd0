/*
 * Fluent builder for a GradientDrawable: a factory method fixes the type and, for radial, the
 * radius; setColors and setAngle supply the rest; into() builds a new drawable and sets it as the
 * view's background. The angle is snapped to the nearest multiple of 45 degrees to pick one of
 * GradientDrawable's eight orientations.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

/** Builds a linear, radial or sweep gradient and sets it as a view's background. */
public class GradientBuilder {
    private final int type;
    private final float radius;
    private int[] colors;
    private float angle;

    private GradientBuilder(int type, float radius) {
        this.type = type;
        this.radius = radius;
    }

    public static GradientBuilder linear() {
        return new GradientBuilder(GradientDrawable.LINEAR_GRADIENT, 0f);
    }

    public static GradientBuilder radial(float radius) {
        return new GradientBuilder(GradientDrawable.RADIAL_GRADIENT, radius);
    }

    public static GradientBuilder sweep() {
        return new GradientBuilder(GradientDrawable.SWEEP_GRADIENT, 0f);
    }

    public GradientBuilder setColors(int[] colors) {
        this.colors = colors;
        return this;
    }

    public GradientBuilder setAngle(float angle) {
        this.angle = angle;
        return this;
    }

    public void into(ImageView view) {
        GradientDrawable drawable = new GradientDrawable(orientation(), colors);
        drawable.setGradientType(type);
        if (type == GradientDrawable.RADIAL_GRADIENT) {
            // Radius is kept at 1 pixel or more, so radial(0) draws with radius 1.
            drawable.setGradientRadius(Math.max(radius, 1f));
        }
        view.setBackground(drawable);
    }

    private GradientDrawable.Orientation orientation() {
        // Rounds angle/45, then wraps into 0..7 even for negatives: 100 gives round(2.22) = 2, so
        // BOTTOM_TOP; -45 gives -1, and (-1 + 8) % 8 = 7, so TL_BR; 360 gives 8 % 8 = 0.
        int a = ((Math.round(angle / 45f) % 8) + 8) % 8;
        // Index k is the direction for k times 45 degrees, turning from left-to-right toward
        // bottom-to-top, so 90 degrees runs bottom to top.
        GradientDrawable.Orientation[] byAngle = {
                GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.Orientation.BL_TR,
                GradientDrawable.Orientation.BOTTOM_TOP, GradientDrawable.Orientation.BR_TL,
                GradientDrawable.Orientation.RIGHT_LEFT, GradientDrawable.Orientation.TR_BL,
                GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.Orientation.TL_BR};
        return byAngle[a];
    }
}
