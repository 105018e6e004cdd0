package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A font list (the offline font list, or a font search answer): font families under "data". */
public class FontRequestResult {

    @SerializedName("data")
    @Expose
    private FontRequestData data;

    /**
     * Null when the answer has no "data".
     */
    public FontRequestData getData() {
        return data;
    }
}
