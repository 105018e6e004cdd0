package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Answer of the card-data request: the template (with its prefix_url) under "data". */
public class PrefixResponse {

    @SerializedName("data")
    @Expose
    private TemplateModel data;

    public TemplateModel getData() {
        return data;
    }
}
