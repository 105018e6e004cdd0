package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Body of the catalog calls: the catalog (and sub-category) asked for. */
public class CatalogRequest {
    @SerializedName("catalog_id")
    @Expose
    private Integer catalogId;
    @SerializedName("sub_category_id")
    @Expose
    private Integer subCategoryId;

    /**
     * Boxed: unset values stay null and are left out by Gson's default null handling.
     */
    public void setCatalogId(Integer catalogId) {
        this.catalogId = catalogId;
    }

    public void setSubCategoryId(Integer subCategoryId) {
        this.subCategoryId = subCategoryId;
    }
}
