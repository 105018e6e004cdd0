package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One card template or saved design: its size, background, frame, stickers, image slots and
 * texts, as served by the card-data request, bundled offline and stored in the card database.
 */
public class TemplateModel implements Serializable {

    @SerializedName("json_id")
    @Expose
    private Integer jsonId;
    @SerializedName("sample_img")
    @Expose
    private String sampleImg;
    @SerializedName("is_featured")
    @Expose
    private Integer isFeatured;
    @SerializedName("is_free")
    @Expose
    private Integer isFree;
    @SerializedName("is_offline")
    @Expose
    private Integer isOffline;
    @SerializedName("width")
    @Expose
    private float width;
    @SerializedName("height")
    @Expose
    private float height;
    @SerializedName("prefix_url")
    @Expose
    private String prefixUrl;
    @SerializedName("is_preview_original")
    @Expose
    private Boolean previewOriginal;
    @SerializedName("is_show_last_edit_dialog")
    @Expose
    private boolean showLastEditDialog;
    @SerializedName("background_json")
    @Expose
    private BackgroundJson backgroundJson;
    @SerializedName("frame_json")
    @Expose
    private FrameJson frameJson;
    @SerializedName("image_sticker_json")
    @Expose
    private ArrayList<ImageStickerModel> imageStickerJson;
    @SerializedName("sticker_json")
    @Expose
    private ArrayList<StickerModel> stickerJson;
    @SerializedName("text_json")
    @Expose
    private ArrayList<TextModel> textJson;

    public TemplateModel() {
    }

    public TemplateModel(String sampleImg, Integer isFeatured, int isOffline, Integer jsonId, Integer isFree) {
        this.sampleImg = sampleImg;
        this.isFeatured = isFeatured;
        this.isOffline = isOffline;
        this.jsonId = jsonId;
        this.isFree = isFree;
    }

    public Integer getJsonId() {
        return jsonId;
    }

    public String getSampleImg() {
        return sampleImg;
    }

    public void setSampleImg(String sampleImg) {
        this.sampleImg = sampleImg;
    }

    public Integer getIsFeatured() {
        return isFeatured;
    }

    public Integer getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public Integer getIsOffline() {
        return isOffline;
    }

    public void setIsOffline(int isOffline) {
        this.isOffline = isOffline;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public String getPrefixUrl() {
        return prefixUrl;
    }

    public Boolean getPreviewOriginal() {
        return previewOriginal;
    }

    public void setShowLastEditDialog(boolean showLastEditDialog) {
        this.showLastEditDialog = showLastEditDialog;
    }

    public BackgroundJson getBackgroundJson() {
        return backgroundJson;
    }

    public void setBackgroundJson(BackgroundJson backgroundJson) {
        this.backgroundJson = backgroundJson;
    }

    public FrameJson getFrameJson() {
        return frameJson;
    }

    public void setFrameJson(FrameJson frameJson) {
        this.frameJson = frameJson;
    }

    public ArrayList<ImageStickerModel> getImageStickerJson() {
        return imageStickerJson;
    }

    public void setImageStickerJson(ArrayList<ImageStickerModel> imageStickerJson) {
        this.imageStickerJson = imageStickerJson;
    }

    public ArrayList<StickerModel> getStickerJson() {
        return stickerJson;
    }

    public void setStickerJson(ArrayList<StickerModel> stickerJson) {
        this.stickerJson = stickerJson;
    }

    public ArrayList<TextModel> getTextJson() {
        return textJson;
    }

    public void setTextJson(ArrayList<TextModel> textJson) {
        this.textJson = textJson;
    }
}
