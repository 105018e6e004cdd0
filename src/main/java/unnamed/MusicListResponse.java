package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** The server's answer to a music list page: the tracks and whether a next page exists. */
public class MusicListResponse {
    @SerializedName("response")
    private Data response;

    public Data getResponse() {
        return response;
    }

    /** The page itself. */
    public static class Data {
        /**
         * Boxed: null when the server leaves is_next_page out.
         */
        @SerializedName("is_next_page")
        private Boolean isNextPage;
        @SerializedName("music_list")
        private ArrayList<AudioItem> musicArrayList = new ArrayList<>();

        public Boolean getIsNextPage() {
            return isNextPage;
        }

        public ArrayList<AudioItem> getMusicArrayList() {
            return musicArrayList;
        }
    }
}
