package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the offline template data: whether it is offline (1) and the template data
 * (an OfflineTemplateData) it holds.
 */
public class OfflineJsonItem {
    /**
     * Boxed: null when is_offline is absent.
     */
    @SerializedName("is_offline")
    @Expose
    private Integer is_offline;

    /**
     * Left as raw JSON, to be read as an OfflineTemplateData.
     */
    @SerializedName("offline_json")
    @Expose
    private JsonElement offline_json;

    public Integer getIs_offline() {
        return is_offline;
    }

    public JsonElement getOffline_json() {
        return offline_json;
    }
}
