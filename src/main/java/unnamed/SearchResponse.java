/*
 * Gson model of a search reply: totalHits, hits and total map by these exact JSON keys, and
 * @Expose keeps all three when Gson includes only exposed fields.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchResponse implements Serializable {

    @SerializedName("totalHits")
    @Expose
    private Integer totalHits;
    /**
     * Starts null, so getHits returns null rather than an empty list when the JSON omits hits.
     */
    @SerializedName("hits")
    @Expose
    private ArrayList<StockItem> hits = null;
    @SerializedName("total")
    @Expose
    private Integer total;

    public ArrayList<StockItem> getHits() {
        return hits;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getTotalHits() {
        return totalHits;
    }

    public void setHits(ArrayList<StockItem> hits) {
        this.hits = hits;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setTotalHits(Integer totalHits) {
        this.totalHits = totalHits;
    }
}
