/*
 * Gson model of one background in a catalog. Every field carries @Expose, so a parser built with
 * excludeFieldsWithoutExposeAnnotation still reads it. BackgroundListAdapter treats isFree equal
 * to 1 as free, and setIsFree lets the app change that value locally.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One background of a catalog: its video, thumbnail, frame size and free flag. */
public class BackgroundImage {
    @SerializedName("img_id")
    @Expose
    private Integer imgId;
    @SerializedName("video_file")
    @Expose
    private String videoFile;
    @SerializedName("web_thumbnail_img")
    @Expose
    private String webThumbnailImg;
    @SerializedName("width")
    @Expose
    private Integer width;
    @SerializedName("height")
    @Expose
    private Integer height;
    @SerializedName("is_free")
    @Expose
    private Integer isFree;

    public Integer getImgId() {
        return imgId;
    }

    public String getVideoFile() {
        return videoFile;
    }

    public String getwebThumbnailImg() {
        return webThumbnailImg;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }

    /**
     * Null when the answer omits is_free, so compare it only after a null check, as
     * BackgroundListAdapter does.
     */
    public Integer getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }
}
