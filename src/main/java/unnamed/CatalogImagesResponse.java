package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Answer of the catalog-images call: data.image_list. */
public class CatalogImagesResponse {
    @SerializedName("data")
    @Expose
    private Data response;

    /**
     * Null when the answer has no data object; check before reading it.
     */
    public Data getResponse() {
        return response;
    }

    /** The payload: the images (background videos) of the asked catalog. */
    public static class Data {
        @SerializedName("image_list")
        @Expose
        private ArrayList<BackgroundImage> imageList;

        /**
         * Null too when image_list is absent from the answer.
         */
        public ArrayList<BackgroundImage> getImageList() {
            return imageList;
        }
    }
}
