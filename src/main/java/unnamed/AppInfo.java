package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One in-house app promotion: its link, ad id, call-to-action text and colours, and the feature
 * graphic (a GIF when content type is 2, else the compressed image).
 */
public class AppInfo {
    @Expose
    @SerializedName("ads_id")
    private Integer adsId;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("cta_text")
    private String ctaText;

    @Expose
    @SerializedName("cta_text_color")
    private String ctaTextColor;

    @Expose
    @SerializedName("cta_bg_color")
    private String ctaBgColor;

    @Expose
    @SerializedName("content_type")
    private Integer contentType;

    @Expose
    @SerializedName("feature_graphic_gif")
    private String featureGraphicGif;

    @Expose
    @SerializedName("fg_compressed_img")
    private String fgCompressedImg;

    public Integer getAdsId() {
        return adsId;
    }

    public String getUrl() {
        return url;
    }

    public String getCtaText() {
        return ctaText;
    }

    public String getCtaTextColor() {
        return ctaTextColor;
    }

    public String getCtaBgColor() {
        return ctaBgColor;
    }

    public Integer getContentType() {
        return contentType;
    }

    public String getFeatureGraphicGif() {
        return featureGraphicGif;
    }

    public String getFgCompressedImg() {
        return fgCompressedImg;
    }
}
