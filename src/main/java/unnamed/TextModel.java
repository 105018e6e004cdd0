package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A text of a template: the text, its font (asset path, file URI or URL), colour, size, opacity
 * (0-100), alignment, shadow, and its place on the canvas (position and angle, or the saved 3x3
 * matrix values of a re-edited design).
 */
public class TextModel implements Serializable {

    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("font_name")
    @Expose
    private String fontName;
    @SerializedName("color")
    @Expose
    private String color;
    @SerializedName("size")
    @Expose
    private float size;
    /**
     * Without an opacity key this stays 100 (fully opaque), because Gson runs the initialiser
     * through the default constructor.
     */
    @SerializedName("opacity")
    @Expose
    private int opacity = 100;
    /**
     * Integer, so it is null when text_align is missing.
     */
    @SerializedName("text_align")
    @Expose
    private Integer textAlign;
    @SerializedName("shadow_color")
    @Expose
    private String shadowColor;
    @SerializedName("shadow_distance")
    @Expose
    private float shadowDistance;
    @SerializedName("x_pos")
    @Expose
    private float xPos;
    @SerializedName("y_pos")
    @Expose
    private float yPos;
    @SerializedName("angle")
    @Expose
    private double angle;
    /**
     * Null when the key is absent; a 3x3 matrix has nine values.
     */
    @SerializedName("values")
    @Expose
    private float[] values;

    public String getText() {
        return text;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getColor() {
        return color;
    }

    public float getSize() {
        return size;
    }

    public int getOpacity() {
        return opacity;
    }

    public Integer getTextAlign() {
        return textAlign;
    }

    public String getShadowColor() {
        return shadowColor;
    }

    public float getShadowDistance() {
        return shadowDistance;
    }

    public float getXPos() {
        return xPos;
    }

    public float getYPos() {
        return yPos;
    }

    public double getAngle() {
        return angle;
    }

    /**
     * Returns the stored array itself, so a caller's changes alter this model.
     */
    public float[] getValues() {
        return values;
    }
}
