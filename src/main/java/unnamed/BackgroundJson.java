/*
 * Serializable Gson model of a template's background. Both fields carry @Expose, so a Gson that
 * skips unexposed fields still reads and writes them. backgroundColor has a setter but no getter
 * here.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A template's background: an image or video file name (or path) and a colour. */
public class BackgroundJson implements Serializable {

    @SerializedName("background_image")
    @Expose
    private String backgroundImage;
    @SerializedName("background_color")
    @Expose
    private String backgroundColor;

    /**
     * Gson can build instances through this no-argument constructor before filling the fields.
     */
    public BackgroundJson() {
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
