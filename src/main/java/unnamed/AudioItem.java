/*
 * Gson model of one track from a server music category. Each field is filled from the JSON key in
 * its @SerializedName, and Serializable lets the item be put in a Bundle or Intent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One track of a server music category: title, tag, HH:mm:ss duration, file URL, size in MB. */
public class AudioItem implements Serializable {
    @SerializedName("img_id")
    private Integer imgId;
    @SerializedName("title")
    private String title;
    @SerializedName("tag")
    private String tag;
    @SerializedName("duration")
    private String duration;
    @SerializedName("audio_file")
    private String audioFile;
    /**
     * Boxed, so it is null when the answer omits size; unboxing getSize() needs a null check
     * first.
     */
    @SerializedName("size")
    private Double size;
    @SerializedName("credit_note")
    private CreditNote creditNote;
    private boolean downloaded;

    public Integer getImgId() {
        return imgId;
    }

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public String getDuration() {
        return duration;
    }

    public String getAudioFile() {
        return audioFile;
    }

    public Double getSize() {
        return size;
    }

    public CreditNote getCreditNote() {
        return creditNote;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
