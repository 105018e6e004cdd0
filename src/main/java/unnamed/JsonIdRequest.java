package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Body of the card-data request: {"json_id": id}. */
public class JsonIdRequest {

    /**
     * An int, so an unset id still goes out as json_id 0.
     */
    @SerializedName("json_id")
    @Expose
    private int jsonId;

    public void setJsonId(int jsonId) {
        this.jsonId = jsonId;
    }
}
