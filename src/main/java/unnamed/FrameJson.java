/*
 * Gson model for one template frame, whose image is read from the frame_image key; it is
 * Serializable so it can be put into a Bundle.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A template's frame image, drawn over the card. */
public class FrameJson implements Serializable {

    @SerializedName("frame_image")
    @Expose
    private String frameImage;

    public FrameJson() {
    }

    public String getFrameImage() {
        return frameImage;
    }

    public void setFrameImage(String frameImage) {
        this.frameImage = frameImage;
    }
}
