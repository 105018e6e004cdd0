/*
 * SQLite helper at schema version 1. onCreate builds the table the first time the database file is
 * opened.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The audio picker's database of downloaded server tracks (Music_table). */
public class MusicDatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "obaudiopicker_music.db";
    public static final String TABLE_MUSIC = "Music_table";

    public MusicDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ID numbers itself on insert. Every other column is TEXT, duration included, which
        // matches MusicModel's String fields.
        db.execSQL("CREATE TABLE " + TABLE_MUSIC + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, ALBUM TEXT, DATA TEXT, DURATION TEXT, URL TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
