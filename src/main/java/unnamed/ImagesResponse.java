/*
 * Gson reads an answer shaped as {"data": {"image_list": [...]}} into Data and its list of
 * ImageData.Item.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Answer of the images-by-catalog call: the catalog's pattern images. */
public class ImagesResponse {
    @SerializedName("data")
    @Expose
    private Data data;

    /**
     * Null when the answer has no "data" key, because Gson leaves missing fields null. The same
     * holds for the image list.
     */
    public Data getData() {
        return data;
    }

    /** The images. */
    public static class Data {
        @SerializedName("image_list")
        @Expose
        private ArrayList<ImageData.Item> imageList;

        public ArrayList<ImageData.Item> getImageList() {
            return imageList;
        }
    }
}
