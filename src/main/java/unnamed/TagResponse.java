package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** The server's answer to the font tag list: one page of tags and whether another follows. */
public class TagResponse {
    @SerializedName("data")
    @Expose
    private Data data;

    /**
     * Null when the answer has no data object; check it before reading the page.
     */
    public Data getData() {
        return data;
    }

    /** The "data" of the answer. */
    public static class Data {
        @SerializedName("tag_list")
        @Expose
        private ArrayList<Tag> tagList;
        @SerializedName("is_next_page")
        @Expose
        private boolean isNextPage;

        /**
         * Null if tag_list is absent; an empty list means this page has no tags.
         */
        public ArrayList<Tag> getTagList() {
            return tagList;
        }

        /**
         * A missing is_next_page reads as false, so paging stops.
         */
        public boolean isIsNextPage() {
            return isNextPage;
        }
    }
}
