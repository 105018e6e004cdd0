package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One stock video of a search result: its picture id (thumbnail), length in seconds, tags
 * (comma separated), author and the video files in four sizes.
 */
public class StockItem implements Serializable {
    /**
     * The picture id arrives as a string and is kept exactly as sent.
     */
    @Expose
    @SerializedName("picture_id")
    private String pictureId;
    /**
     * Length in seconds. It is null when the key is absent.
     */
    @Expose
    @SerializedName("duration")
    private Integer duration;
    /**
     * All tags come in one comma-separated string; split it to get single tags.
     */
    @Expose
    @SerializedName("tags")
    private String tags;
    @Expose
    @SerializedName("user")
    private String user;
    @Expose
    @SerializedName("user_id")
    private Integer userId;
    /**
     * May be null, so check it before picking a size.
     */
    @Expose
    @SerializedName("videos")
    private Videos videos;

    public String getPictureId() {
        return pictureId;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getTags() {
        return tags;
    }

    public String getUser() {
        return user;
    }

    public Integer getUserId() {
        return userId;
    }

    public Videos getVideos() {
        return videos;
    }

    /** The video files of one stock video, largest first. */
    public static class Videos implements Serializable {
        /**
         * Any size may be missing and read null, so fall back to another.
         */
        @Expose
        @SerializedName("large")
        private VideoFile large;
        @Expose
        @SerializedName("medium")
        private VideoFile medium;
        @Expose
        @SerializedName("small")
        private VideoFile small;
        @Expose
        @SerializedName("tiny")
        private VideoFile tiny;

        public VideoFile getLarge() {
            return large;
        }

        public VideoFile getMedium() {
            return medium;
        }

        public VideoFile getSmall() {
            return small;
        }

        public VideoFile getTiny() {
            return tiny;
        }
    }

    /** One video file: its address and frame width. */
    public static class VideoFile implements Serializable {
        @Expose
        @SerializedName("url")
        private String url;
        /**
         * Kept as an int, so a missing width reads 0.
         */
        @Expose
        @SerializedName("width")
        private int width;

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }
    }
}
