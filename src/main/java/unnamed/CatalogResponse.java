package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Answer of the catalog-list call: data.catalog_list. */
public class CatalogResponse {
    @SerializedName("data")
    @Expose
    private Data response;

    /**
     * Null when the answer has no data object.
     */
    public Data getResponse() {
        return response;
    }

    /** The payload: the catalogs of the asked sub-category. */
    public static class Data {
        @SerializedName("catalog_list")
        @Expose
        private ArrayList<Catalog> catalogList;

        /**
         * Null when catalog_list is absent.
         */
        public ArrayList<Catalog> getCatalogList() {
            return catalogList;
        }
    }
}
