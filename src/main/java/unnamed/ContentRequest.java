/*
 * Gson request body naming the catalog, the page number and the item count per page.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Body of the content-by-catalog call: catalog, page (from 1) and page size. */
public class ContentRequest {
    @SerializedName("catalog_id")
    @Expose
    private Integer catalogId;
    /**
     * Gson's default settings leave null fields out of the JSON, so an unset page or count is not
     * sent.
     */
    @SerializedName("item_count")
    @Expose
    private Integer itemCount;
    @SerializedName("page")
    @Expose
    private Integer page;

    public void setCatalogId(Integer catalogId) {
        this.catalogId = catalogId;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setPage(Integer page) {
        this.page = page;
    }
}
