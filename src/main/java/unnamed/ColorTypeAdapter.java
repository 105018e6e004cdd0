/*
 * Turns a color given as three or four numbers, optionally wrapped in an array, into a packed
 * Android ARGB int, through one shared INSTANCE.
 */
package unnamed;

import android.graphics.Color;

public class ColorTypeAdapter implements s00 {
    public static final ColorTypeAdapter INSTANCE;

    static {
        INSTANCE = new ColorTypeAdapter();
    }

    @Override
    public Object a(final v00 reader, final float scale) {
        final boolean isArray = reader.Q() == v00.b.BEGIN_ARRAY;
        if (isArray) {
            reader.b();
        }
        double r = reader.M();
        double g = reader.M();
        double b = reader.M();
        // Alpha defaults to 1.0 when the next token is not NUMBER, which on a 0..1 color scales to
        // 255, fully opaque.
        double a = (reader.Q() == v00.b.NUMBER) ? reader.M() : 1.0;
        if (isArray) {
            reader.H();
        }
        // Components given in 0..1 are scaled to 0..255.
        if (r <= 1.0 && g <= 1.0 && b <= 1.0) {
            r *= 255.0;
            g *= 255.0;
            b *= 255.0;
            if (a <= 1.0) {
                a *= 255.0;
            }
        }
        // Example: 0.5, 0.25, 1.0 with no alpha gives argb(255, 127, 63, 255), since the int casts
        // truncate.
        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }
}
