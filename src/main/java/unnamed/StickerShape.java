/*
 * Base for a sticker drawn on a canvas and placed by a Matrix; subclasses supply its size,
 * drawable and drawing. The helpers map the local centre through the matrix, fill in the unrotated
 * corners and read the rotation back from the matrix. The float arrays are reused scratch space,
 * so each call overwrites them.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.Arrays;

public abstract class StickerShape {
    /**
     * Eight floats hold four x,y pairs.
     */
    public final float[] boundPoints = new float[8];
    public int color = -9714276;
    public boolean isStickerColorChange = false;
    public Matrix matrix = new Matrix();
    public final float[] mappedBounds = new float[8];
    /**
     * Holds the 3×3 values from Matrix.getValues; rewritten by each calculateRotation call.
     */
    public final float[] matrixValues = new float[9];
    public final float[] unrotatedPoint = new float[2];
    public final float[] unrotatedWrapperCorner = new float[8];
    public String url = "";
    public boolean locked = true;
    public int type = -1;
    public final RectF trappedRect = new RectF();
    public int id = -1;

    // Maps the unrotated center of the sticker through the matrix into center.
    public void computeCenter(PointF center, float[] mapped, float[] source) {
        // Local centre is (width/2, height/2); e.g. a 200×100 sticker translated by (10, 20) gives
        // (110, 70). mapped and source each need at least two slots.
        center.set(getWidth() * 1.0f / 2.0f, getHeight() * 1.0f / 2.0f);
        source[0] = center.x;
        source[1] = center.y;
        this.matrix.mapPoints(mapped, source);
        center.set(mapped[0], mapped[1]);
    }

    public abstract void draw(Canvas canvas);

    /**
     * Fills x,y pairs in the order top-left, top-right, bottom-left, bottom-right; e.g. a 200×100
     * sticker gives {0,0, 200,0, 0,100, 200,100}. corners needs eight slots.
     */
    public void computeWrapperCorners(float[] corners) {
        corners[0] = 0.0f;
        corners[1] = 0.0f;
        corners[2] = (float) getWidth();
        corners[3] = 0.0f;
        corners[4] = 0.0f;
        corners[5] = (float) getHeight();
        corners[6] = (float) getWidth();
        corners[7] = (float) getHeight();
    }

    public float getRotation() {
        return calculateRotation(this.matrix);
    }

    @Override
    public Object clone() {
        StickerShape clone = null;
        try {
            // Object.clone copies fields shallowly, so the final arrays stay shared with the
            // original; if the runtime class is not Cloneable, the exception is printed and null
            // is returned.
            clone = (StickerShape) super.clone();
            // The clone gets a new identity matrix, so it does not keep the original's placement.
            clone.matrix = new Matrix();
            return clone;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return clone;
        }
    }

    public float calculateRotation(Matrix target) {
        target.getValues(this.matrixValues);
        float[] values = this.matrixValues;
        double x = (double) values[1];
        target.getValues(values);
        // values[1] is MSKEW_X (−s·sinθ) and values[0] is MSCALE_X (s·cosθ), so θ = −atan2(skewX,
        // scaleX); e.g. 30° gives −atan2(−0.5, 0.866) = 30. The result lies in (−180, 180].
        return (float) Math.toDegrees(-Math.atan2(x, (double) this.matrixValues[0]));
    }

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract Drawable getDrawable();

    @Override
    public String toString() {
        // Prints the scratch arrays as the last helper calls left them, not a fresh readout of the
        // matrix.
        StringBuilder builder = StringUtils.newBuilderWithText("ObCShapeSticker{matrixValues=");
        builder.append(Arrays.toString(this.matrixValues));
        builder.append(", unrotatedWrapperCorner=");
        builder.append(Arrays.toString(this.unrotatedWrapperCorner));
        builder.append(", unrotatedPoint=");
        builder.append(Arrays.toString(this.unrotatedPoint));
        builder.append(", boundPoints=");
        builder.append(Arrays.toString(this.boundPoints));
        builder.append(", mappedBounds=");
        builder.append(Arrays.toString(this.mappedBounds));
        builder.append(", trappedRect=");
        builder.append(this.trappedRect);
        builder.append(", matrix=");
        builder.append(this.matrix);
        builder.append(", isFlippedHorizontally=");
        builder.append(false);
        builder.append(", isFlippedVertically=");
        builder.append(false);
        builder.append(", id=");
        builder.append(this.id);
        builder.append(", url='");
        StringUtils.appendTextCharText(builder, this.url, '\'', ", isStickerColorChange=");
        builder.append(this.isStickerColorChange);
        builder.append(", color=");
        builder.append(this.color);
        builder.append(", stickerType=");
        builder.append(this.type);
        builder.append(", isLock=");
        builder.append(false);
        builder.append('}');
        return builder.toString();
    }
}
