package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** The server's answer to the template catalog call: its cards under data.result. */
public class SampleCardResponse extends BaseModel {
    @Expose
    @SerializedName("data")
    private ResponseData data;

    /**
     * Null when the answer has no data object.
     */
    public ResponseData getData() {
        return data;
    }

    public class ResponseData {
        @Expose
        @SerializedName("result")
        private ArrayList<CardObj> result;

        /**
         * Null when the data object has no result field.
         */
        public ArrayList<CardObj> getResult() {
            return result;
        }
    }
}
