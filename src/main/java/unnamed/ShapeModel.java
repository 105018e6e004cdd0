package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Shapes of the content server's shape catalog (a shape image is opaque outside the shape). */
public class ShapeModel {

    /** One shape: its id, whether it is free, and the URL of its mask image. */
    public static class ShapeItem {
        /**
         * Boxed fields stay null when the JSON leaves a key out, so check them before unboxing.
         */
        @SerializedName("img_id")
        @Expose
        private Integer imgId;
        @SerializedName("is_free")
        @Expose
        private Integer isFree;
        @SerializedName("original_img")
        @Expose
        private String originalImg;

        public ShapeItem() {
        }

        /**
         * This gives an item with only an id; isFree and originalImg stay null.
         */
        public ShapeItem(Integer imgId) {
            this.imgId = imgId;
        }

        public Integer getImgId() {
            return imgId;
        }

        public Integer getIsFree() {
            return isFree;
        }

        public String getOriginalImg() {
            return originalImg;
        }
    }
}
