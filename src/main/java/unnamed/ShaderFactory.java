package unnamed;

import android.graphics.LinearGradient;
import android.graphics.Shader;

/** Builds the recording wave's colour gradient. */
public class ShaderFactory {

    /** A horizontal gradient over width pixels through the three colours. */
    public static Shader createShader(float width, int startColor, int middleColor, int endColor) {
        // Null positions spread the three colours evenly along x, and CLAMP holds the edge colours
        // past 0 and width.
        return new LinearGradient(0f, 0f, width, 0f, new int[]{startColor, middleColor, endColor}, null, Shader.TileMode.CLAMP);
    }
}
