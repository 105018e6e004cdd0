package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** The "data" of a font list: its families and whether a further page exists. */
public class FontRequestData {

    /**
     * Gson field names; a key absent from the JSON leaves the field null.
     */
    @SerializedName("font_family")
    @Expose
    private ArrayList<FontFamily> fontFamily;
    @SerializedName("is_next_page")
    @Expose
    private Boolean isNextPage;

    public ArrayList<FontFamily> getFontFamily() {
        return fontFamily;
    }

    /**
     * Boxed, so null when "is_next_page" is absent.
     */
    public Boolean isNextPage() {
        return isNextPage;
    }
}
