/*
 * Plain holder of one gradient's settings, with a getter and a setter for each field and no checks
 * on the values.
 */
package unnamed;

/** A gradient: its colours, type (0 linear, 1 radial, 2 sweep), angle, radius (percent) and whether it is free. */
public class ColorSwatch {
    private int[] colorArray;
    private int gradientType;
    private float angle;
    private float gradientRadius;
    /**
     * New swatches count as free (1) until setIsFree changes it.
     */
    private int isFree = 1;

    public int[] getColorArray() {
        return colorArray;
    }

    public void setColorArray(int[] colorArray) {
        // The array itself is stored, not a copy, so later changes the caller makes to it show
        // through getColorArray.
        this.colorArray = colorArray;
    }

    public int getGradientType() {
        return gradientType;
    }

    public void setGradientType(int gradientType) {
        this.gradientType = gradientType;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public float getGradientRadius() {
        return gradientRadius;
    }

    public void setGradientRadius(float gradientRadius) {
        this.gradientRadius = gradientRadius;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }
}
