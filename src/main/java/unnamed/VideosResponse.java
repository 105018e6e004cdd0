package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The answer of a stock video search: data.result is the page of videos, data.is_next_page tells if more follow. */
public class VideosResponse extends BaseModel {
    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    /** The payload of a stock video search answer. */
    public static class Data {
        @Expose
        @SerializedName("result")
        private SearchResponse result;
        @Expose
        @SerializedName("is_next_page")
        private boolean isNextPage;

        public SearchResponse getResult() {
            return result;
        }

        public boolean getIsNextPage() {
            return isNextPage;
        }
    }
}
