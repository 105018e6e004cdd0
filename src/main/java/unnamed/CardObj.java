/*
 * Gson-mapped data object holding ids, image strings, template data, size and integer flags, with
 * plain getters and setters. Each field is tied to a JSON key by @SerializedName and included by
 * @Expose. Every constructor sets is_cache to 0, isFree to 1 and isOffline to 0. Gson runs the
 * no-argument constructor when one exists, so those defaults remain when the JSON omits the keys.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** @noinspection ALL*/
public class CardObj implements Serializable {

    /**
     * Boxed Integer fields stay null when their keys are absent, and JSON null also sets them to
     * null; unboxing such a value into an int throws NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("catalog_id")
    @Expose
    private Integer catalogId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("thumbnail_img")
    @Expose
    private String thumbnailImg;
    @SerializedName("compressed_img")
    @Expose
    private String compressedImg;
    @SerializedName("original_img")
    @Expose
    private String originalImg;
    /**
     * Nested TemplateModel list; null until it is parsed or set, and toString prints it through
     * the list's own toString.
     */
    @SerializedName("json_list")
    @Expose
    private ArrayList<TemplateModel> jsonListObj = null;
    /**
     * The initializer and every constructor both set 0, so a new object reports 0 until JSON or a
     * setter changes it.
     */
    @SerializedName("is_cache")
    @Expose
    private Integer is_cache = 0;
    @SerializedName("json_id")
    @Expose
    private Integer jsonId;
    @SerializedName("sample_image")
    @Expose
    private String sampleImage;
    @SerializedName("is_free")
    @Expose
    private Integer isFree;
    @SerializedName("is_featured")
    @Expose
    private Integer isFeatured;
    /**
     * Read and written through getJsonData and setJsonData; the JSON key is "data".
     */
    @SerializedName("data")
    @Expose
    private TemplateModel data;
    @SerializedName("is_offline")
    @Expose
    private Integer isOffline;

    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    /**
     * Primitive floats, so width and height are 0 when the JSON lacks them, unlike the Integer
     * fields, which stay null.
     */
    @SerializedName("width")
    @Expose
    private float width;

    @SerializedName("height")
    @Expose
    private float height;

    /**
     * Used by Gson for parsing, which is why the flag defaults are set here as well as in the
     * other constructors.
     */
    public CardObj() {
        this.is_cache = 0;
        this.isFree = 1;
        this.isOffline = 0;
    }

    /**
     * Leaves id, jsonId and the image and data fields null.
     */
    public CardObj(Integer catalogId, String name, String thumbnailImg) {
        this.is_cache = 0;
        this.isFree = 1;
        this.isOffline = 0;
        this.catalogId = catalogId;
        this.name = name;
        this.thumbnailImg = thumbnailImg;
    }

    public CardObj(String name, Integer catalogId) {
        this.is_cache = 0;
        this.isFree = 1;
        this.isOffline = 0;
        this.name = name;
        this.catalogId = catalogId;
    }

    /**
     * Only jsonId and the three flag defaults are set; everything else is null or 0.
     */
    public CardObj(Integer jsonId) {
        this.is_cache = 0;
        this.isFree = 1;
        this.isOffline = 0;
        this.jsonId = jsonId;
    }

    public Integer getCatalogId() {
        return this.catalogId;
    }

    public String getCompressedImg() {
        return this.compressedImg;
    }

    public float getHeight() {
        return this.height;
    }

    public Integer getId() {
        return this.id;
    }

    public Integer getIsFeatured() {
        return this.isFeatured;
    }

    public Integer getIsFree() {
        return this.isFree;
    }

    public Integer getIsOffline() {
        return this.isOffline;
    }

    public Integer getIs_cache() {
        return this.is_cache;
    }

    public TemplateModel getJsonData() {
        return this.data;
    }

    public Integer getJsonId() {
        return this.jsonId;
    }

    public ArrayList<TemplateModel> getJsonListObj() {
        return this.jsonListObj;
    }

    public String getName() {
        return this.name;
    }

    public String getOriginalImg() {
        return this.originalImg;
    }

    public String getSampleImage() {
        return this.sampleImage;
    }

    public String getThumbnailImg() {
        return this.thumbnailImg;
    }

    public String getUpdatedAt() {
        return this.updatedAt;
    }

    public float getWidth() {
        return this.width;
    }

    public void setCatalogId(Integer catalogId) {
        this.catalogId = catalogId;
    }

    public void setCompressedImg(String compressedImg) {
        this.compressedImg = compressedImg;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsFeatured(Integer isFeatured) {
        this.isFeatured = isFeatured;
    }

    public void setIsFree(Integer isFree) {
        this.isFree = isFree;
    }

    public void setIsOffline(Integer isOffline) {
        this.isOffline = isOffline;
    }

    public void setIs_cache(Integer is_cache) {
        this.is_cache = is_cache;
    }

    public void setJsonData(TemplateModel data) {
        this.data = data;
    }

    public void setJsonId(Integer jsonId) {
        this.jsonId = jsonId;
    }

    public void setJsonListObj(ArrayList<TemplateModel> jsonListObj) {
        this.jsonListObj = jsonListObj;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalImg(String originalImg) {
        this.originalImg = originalImg;
    }

    public void setSampleImage(String sampleImage) {
        this.sampleImage = sampleImage;
    }

    public void setThumbnailImg(String thumbnailImg) {
        this.thumbnailImg = thumbnailImg;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * Lists id through data but leaves out isOffline, updatedAt, width and height. Each string
     * field is passed to appendTextCharText together with a quote character and the next label.
     */
    @Override
    public String toString() {
        StringBuilder builder = StringUtils.newBuilderWithText("CardObj{id=");
        builder.append(this.id);
        builder.append(", catalogId=");
        builder.append(this.catalogId);
        builder.append(", name='");
        StringUtils.appendTextCharText(builder, this.name, '\'', ", thumbnailImg='");
        StringUtils.appendTextCharText(builder, this.thumbnailImg, '\'', ", compressedImg='");
        StringUtils.appendTextCharText(builder, this.compressedImg, '\'', ", originalImg='");
        StringUtils.appendTextCharText(builder, this.originalImg, '\'', ", jsonListObj=");
        builder.append(this.jsonListObj);
        builder.append(", is_cache=");
        builder.append(this.is_cache);
        builder.append(", jsonId=");
        builder.append(this.jsonId);
        builder.append(", sampleImage='");
        StringUtils.appendTextCharText(builder, this.sampleImage, '\'', ", isFree=");
        builder.append(this.isFree);
        builder.append(", isFeatured=");
        builder.append(this.isFeatured);
        builder.append(", data=");
        builder.append(this.data);
        builder.append('}');
        return builder.toString();
    }
}
