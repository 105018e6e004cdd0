/*
 * Gson model for the template data of one offline entry: its image_list array maps to a list of
 * TemplateModel, which stays null when the key is absent.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The templates of one offline entry.
 */
public class OfflineTemplateData {
    @SerializedName("image_list")
    @Expose
    private ArrayList<TemplateModel> imageList;

    public ArrayList<TemplateModel> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<TemplateModel> imageList) {
        this.imageList = imageList;
    }
}
