/*
 * Holds one catalog entry as Gson reads it from the server JSON; the getters turn missing numbers
 * into defaults, so callers get no null.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One background catalog of the server's catalog list (a tab of the background screen). */
public class Catalog {
    @SerializedName("catalog_id")
    @Expose
    private Integer catalogId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("is_free")
    @Expose
    private Integer isFree;
    @SerializedName("is_featured")
    @Expose
    private Integer isFeatured;
    @SerializedName("is_offline")
    @Expose
    private Integer isOffline;

    public int getCatalogId() {
        // A missing catalog_id reads as 0; is_free and is_featured follow the same rule.
        return catalogId == null ? 0 : catalogId;
    }

    public String getName() {
        return name;
    }

    public int getIsFree() {
        return isFree == null ? 0 : isFree;
    }

    public int getIsFeatured() {
        return isFeatured == null ? 0 : isFeatured;
    }

    public boolean isOffline() {
        // Only a value of exactly 1 counts as offline; null, 0 or 2 all read as false.
        return isOffline != null && isOffline == 1;
    }
}
