package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** The server's answer to a font family download: the family's font files (name and URL). */
public class FontListResponse {
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    /** The "data" of the answer. */
    public static class Data {
        /**
         * data or font_list may be missing from the JSON; the getters then return null.
         */
        @SerializedName("font_list")
        @Expose
        private ArrayList<FontItem> fontList;

        public ArrayList<FontItem> getFontList() {
            return fontList;
        }
    }
}
