package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The body of a stock video search: the page wanted and the search text (empty for all). */
public class SearchRequestBody {
    /**
     * Boxed, so an unset page is null and Gson leaves it out by default.
     */
    @Expose
    @SerializedName("page")
    private Integer page;
    /**
     * An empty string asks for all videos.
     */
    @Expose
    @SerializedName("search_query")
    private String searchQuery;

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }
}
