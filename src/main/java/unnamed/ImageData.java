package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Images of a pattern catalog. */
public class ImageData {

    /** One pattern image: its id and URL. */
    public static class Item {
        /**
         * Gson fills these from img_id and original_img. A missing key leaves the field null.
         */
        @SerializedName("img_id")
        @Expose
        private Integer id;
        @SerializedName("original_img")
        @Expose
        private String originalImg;

        public Integer getId() {
            return id;
        }

        public String getOriginalImg() {
            return originalImg;
        }
    }
}
