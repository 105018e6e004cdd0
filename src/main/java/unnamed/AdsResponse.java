/*
 * Gson model for an ads response: the top-level "data" object holds two lists of AppInfo, read
 * from the "result" and "app_ads" keys.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AdsResponse extends BaseModel {
    @Expose
    @SerializedName("data")
    private ResponseData data;

    public ResponseData getData() {
        return data;
    }

    public void setData(ResponseData data) {
        this.data = data;
    }

    public class ResponseData {
        @Expose
        @SerializedName("result")
        private ArrayList<AppInfo> result;

        @Expose
        @SerializedName("app_ads")
        private ArrayList<AppInfo> appAds;

        /**
         * Returns null when the JSON had no "result" key, because Gson leaves absent fields unset.
         */
        public ArrayList<AppInfo> getResult() {
            return result;
        }
    }
}
