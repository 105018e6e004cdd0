package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.graphics.Typeface;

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
    /**
     * transient, so Gson neither reads nor writes it; it is set after loading.
     */
    private transient Typeface typeface;

    public FontFamily() {
    }

    /** A family found on the device (the custom tab): its name and its fonts. */
    public FontFamily(String name, ArrayList<FontItem> fontList) {
        this.name = name;
        this.fontList = fontList;
    }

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

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
