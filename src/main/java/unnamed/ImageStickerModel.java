/*
 * Gson maps one image slot from template JSON into these fields under the keys named in
 * @SerializedName. All values are read-only after parsing except the image path. Position, size
 * and angle are kept exactly as the JSON gives them, with no conversion here.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** An image slot of a template (a photo the user picks): image, size, position and angle on the template's canvas. */
public class ImageStickerModel implements Serializable {

    @SerializedName("image_sticker_image")
    @Expose
    private String imageStickerImage;
    @SerializedName("width")
    @Expose
    private float width;
    @SerializedName("height")
    @Expose
    private float height;
    @SerializedName("x_pos")
    @Expose
    private float xPos;
    @SerializedName("y_pos")
    @Expose
    private float yPos;
    /**
     * The angle is a double, unlike the float size and position.
     */
    @SerializedName("angle")
    @Expose
    private double angle;

    public String getImageStickerImage() {
        return imageStickerImage;
    }

    /**
     * The only setter, so the image path is the one value that can be changed after parsing.
     */
    public void setImageStickerImage(String imageStickerImage) {
        this.imageStickerImage = imageStickerImage;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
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
}
