/*
 * Plain holder for one saved recording. Its setters and getters apply no checks.
 */
package unnamed;

/** One saved voice recording: a row of Recording_table. */
public class RecordingItem {
    /**
     * Row id, used as the ID key when the row is deleted from Recording_table.
     */
    private int id;
    private String title;
    /**
     * Path of the audio file. A tap passes it on, and a confirmed delete removes the file it
     * names.
     */
    private String data;
    /**
     * Duration kept as display text, which is set on the row as it is.
     */
    private String duration;
    private String createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
