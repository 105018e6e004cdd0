/*
 * Plain holder filled by TextToSpeechDao.getAll from one row: id from ID, title from TITLE, data
 * from ARTIST and updateTime from UPDATE_TIME. insert reads only title and data, so values set
 * here for id or updateTime are never written.
 */
package unnamed;

/** One saved text-to-speech text: a row of TextToSpeech_table (data is the text itself). */
public class TextToSpeechFile {
    private long id;
    private String title;
    private String data;
    private String updateTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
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

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
