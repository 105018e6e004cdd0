package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** A font family: its catalog id, name, whether its files are bundled assets, and its fonts. */
public class FontFamily {

    @SerializedName("catalog_id")
    @Expose
    private Integer catalogId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("is_offline")
    @Expose
    private int isOffline;
    @SerializedName("font_list")
    @Expose
    private ArrayList<FontItem> fontList;

    public Integer getCatalogId() {
        return catalogId;
    }

    public String getName() {
        return name;
    }

    public int getIsOffline() {
        return isOffline;
    }

    public ArrayList<FontItem> getFontList() {
        return fontList;
    }
}
