package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Answer of the content-by-catalog call: one page of shapes and whether a next page exists. */
public class ContentResponse {
    /**
     * Null when the answer has no data object.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    /** The page. */
    public static class Data {
        @SerializedName("result")
        @Expose
        private ArrayList<ShapeModel.ShapeItem> result;
        /**
         * Boxed, so it is null when the answer lacks is_next_page.
         */
        @SerializedName("is_next_page")
        @Expose
        private Boolean isNextPage;

        public ArrayList<ShapeModel.ShapeItem> getResult() {
            return result;
        }

        public Boolean getIsNextPage() {
            return isNextPage;
        }
    }
}
