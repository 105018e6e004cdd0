package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A font search tag from the server: its id and name. */
public class Tag {
    /**
     * Field names may change freely; the JSON keys in SerializedName must not.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("tag_name")
    @Expose
    private String tagName;

    public int getId() {
        return id;
    }

    public String getTagName() {
        return tagName;
    }
}
