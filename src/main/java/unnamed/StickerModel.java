package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A logo sticker placed on a template: image, size, position and angle on the template's canvas. */
public class StickerModel implements Serializable {

    @SerializedName("sticker_image")
    @Expose
    private String stickerImage;
    @SerializedName("width")
    @Expose
    private float width;
    @SerializedName("height")
    @Expose
    private float height;
    /**
     * x_pos and y_pos give the top-left corner in the template's canvas units.
     */
    @SerializedName("x_pos")
    @Expose
    private float xPos;
    @SerializedName("y_pos")
    @Expose
    private float yPos;
    /**
     * Primitive fields read 0 when the JSON leaves a key out.
     */
    @SerializedName("angle")
    @Expose
    private double angle;

    public String getStickerImage() {
        return stickerImage;
    }

    public void setStickerImage(String stickerImage) {
        this.stickerImage = stickerImage;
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

    /** Size and top-left place on the card, for a sticker the editor adds. */
    public void setBounds(float width, float height, float xPos, float yPos) {
        // Only size and place change here; the image and angle keep their values.
        this.width = width;
        this.height = height;
        this.xPos = xPos;
        this.yPos = yPos;
    }
}
