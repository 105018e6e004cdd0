package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Reads and writes the downloaded tracks of Music_table; rows whose file is gone are left out. */
public class AudioDao {
    public MusicDatabaseHelper dbHelper;

    public AudioDao(Context context) {
        dbHelper = new MusicDatabaseHelper(context);
    }

    public void insert(MusicModel music) {
        ContentValues values = new ContentValues();
        values.put("TITLE", music.getTitle());
        values.put("ALBUM", music.getAlbum_name());
        values.put("DATA", music.getData());
        values.put("DURATION", music.getDuration());
        values.put("URL", music.getUrl());
        dbHelper.getWritableDatabase().insert(MusicDatabaseHelper.TABLE_MUSIC, null, values);
    }

    /** The downloaded tracks, newest first. */
    public List<MusicModel> getMusicList() {
        List<MusicModel> list = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(MusicDatabaseHelper.TABLE_MUSIC, null, null, null, null, null, "ID DESC");
        try {
            while (cursor.moveToNext()) {
                MusicModel music = new MusicModel();
                music.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("TITLE")));
                music.setAlbum_name(cursor.getString(cursor.getColumnIndexOrThrow("ALBUM")));
                music.setData(cursor.getString(cursor.getColumnIndexOrThrow("DATA")));
                music.setDuration(cursor.getString(cursor.getColumnIndexOrThrow("DURATION")));
                music.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("URL")));
                if (music.getData() != null && new File(music.getData()).exists()) {
                    list.add(music);
                }
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
