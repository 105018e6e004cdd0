/*
 * Plain Serializable bean for one song. Every field is a String, duration included, so nothing
 * here is parsed or formatted. Values are stored exactly as set.
 */
package unnamed;

import java.io.Serializable;

/** A song on the device or a downloaded track: title, album, file path, duration and source URL. */
public class MusicModel implements Serializable {
    private String title;
    /**
     * Shown in the album column of the My music rows and searched by MyMusicAdapter.filter.
     */
    private String album_name;
    /**
     * The file path that MyMusicAdapter passes on as the song's path when its row is tapped.
     */
    private String data;
    private String duration;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
