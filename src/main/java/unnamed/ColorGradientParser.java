/*
 * Turns a flat list of numbers into gradient stops. The first colorCount groups of four are
 * position, red, green and blue, with channels in 0..1 scaled to 0..255, so [0, 1, 0.5, 0] gives
 * position 0 and argb(255, 255, 127, 0). Any values after those are read as (position, opacity)
 * pairs, and each color stop's alpha becomes the opacity interpolated at its position.
 */
package unnamed;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class ColorGradientParser implements s00 {
    public int colorCount;

    public ColorGradientParser(int colorCount) {
        this.colorCount = colorCount;
    }

    @Override
    public Object a(v00 reader, float scale) {
        List<Float> array = new ArrayList<>();

        boolean isArray = reader.Q() == v00.b.BEGIN_ARRAY;
        if (isArray) {
            reader.b();
        }
        while (reader.K()) {
            array.add((float) reader.M());
        }
        if (isArray) {
            reader.H();
        }

        // With -1, the count comes from the data and is written back to the field, so later calls
        // keep it. For example, 14 values give 3 stops, and the 2 values left over are read as one
        // opacity pair.
        if (colorCount == -1) {
            colorCount = array.size() / 4;
        }
        float[] positions = new float[colorCount];
        int[] colors = new int[colorCount];
        int r = 0;
        int g = 0;
        // r and g carry over until the blue value of the same group completes the color. Scaling
        // truncates, so 0.5 becomes 127.
        for (int i = 0; i < colorCount * 4; i++) {
            int colorIndex = i / 4;
            double value = array.get(i);
            switch (i % 4) {
                case 0:
                    positions[colorIndex] = (float) value;
                    break;
                case 1:
                    r = (int) (value * 255);
                    break;
                case 2:
                    g = (int) (value * 255);
                    break;
                case 3:
                    int b = (int) (value * 255);
                    colors[colorIndex] = Color.argb(255, r, g, b);
                    break;
            }
        }

        iy colorGradientColor = new iy(positions, colors);
        if (array.size() > colorCount * 4) {
            // Now there might be a rest of the colors for the opacity stops.
            // [ ... color_stops, alpha_stop_0, alpha_stop_1, ...]
            int betweenColorAndAlphaValuesIndex = colorCount * 4;
            int opacityStops = (array.size() - betweenColorAndAlphaValuesIndex) / 2;
            double[] opacityPositions = new double[opacityStops];
            double[] opacities = new double[opacityStops];

            int i = 0;
            for (int j = betweenColorAndAlphaValuesIndex; j < array.size(); j++) {
                // Parity uses the absolute index. Since colorCount * 4 is even, even indexes are
                // positions and odd ones are opacities, and i advances after each pair.
                if (j % 2 == 0) {
                    opacityPositions[i] = array.get(j);
                } else {
                    opacities[i] = array.get(j);
                    i++;
                }
            }
            for (int j = 0; j < colorGradientColor.b.length; j++) {
                int color = colorGradientColor.b[j];
                double position = colorGradientColor.a[j];
                int alpha = findOpacityAtPosition(position, opacityPositions, opacities);
                colorGradientColor.b[j] = Color.argb(
                        alpha,
                        Color.red(color),
                        Color.green(color),
                        Color.blue(color));

            }
        }
        return colorGradientColor;
    }

    /**
     * Finds the first opacity stop at or past position and interpolates from the one before it,
     * with progress clamped to 0..1. Example: stops 0 and 1 with opacities 0.2 and 1.0 at position
     * 0.5 give 0.6, so alpha 153. A position before the first stop gets the first opacity.
     */
    private int findOpacityAtPosition(double position, double[] opacityPositions, double[] opacities) {
        for (int i = 1; i < opacityPositions.length; i++) {
            double previousPosition = opacityPositions[i - 1];
            double currentPosition = opacityPositions[i];
            if (opacityPositions[i] >= position) {
                double progress = Math.max(0.0, Math.min(1.0,
                        (position - previousPosition) / (currentPosition - previousPosition)));

                // Linearly interpolate between the two opacities;

                double previousOpacity = opacities[i - 1];
                double currentOpacity = opacities[i];
                return (int) (255 * ((currentOpacity - previousOpacity) * progress + previousOpacity));
            }
        }
        // Reached past the last stop, or with a single stop, where the loop never runs.
        return (int) (255 * opacities[opacities.length - 1]);
    }
}
