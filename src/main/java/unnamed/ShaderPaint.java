package unnamed;

import android.graphics.Paint;
import android.graphics.Shader;

/** A paint of the recording wave for one state, filled with the given shader. */
public class ShaderPaint extends Paint {
    public int state;

    public ShaderPaint(int state, Shader shader) {
        super(Paint.ANTI_ALIAS_FLAG);
        this.state = state;
        // The stroke only outlines the wave path at 4 pixels wide, and the shader colours it by x.
        setStyle(Paint.Style.STROKE);
        setStrokeWidth(4f);
        setShader(shader);
    }
}
