package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Body of the catalog-images call: the catalog asked for. */
public class CatalogImagesRequest {
    @SerializedName("catalog_id")
    @Expose
    private Integer catalogId;

    /**
     * Boxed: an unset catalog stays null, and Gson leaves null fields out by default.
     */
    public void setCatalogId(Integer catalogId) {
        this.catalogId = catalogId;
    }
}
