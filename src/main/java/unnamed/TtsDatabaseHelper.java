/*
 * Creates the single table the first time the database file is opened at version 1; later opens
 * and upgrades leave the schema as it is.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The saved text-to-speech texts: TextToSpeech_table (ID, TITLE, ARTIST = the text, CREATE_TIME, UPDATE_TIME). */
public class TtsDatabaseHelper extends SQLiteOpenHelper {

    public TtsDatabaseHelper(Context context) {
        // Version 1 and no cursor factory; raising the version would route existing files through
        // onUpgrade, which changes nothing.
        super(context, "ob_audio_picker_tts.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS TextToSpeech_table (ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " TITLE TEXT, ARTIST TEXT, CREATE_TIME TEXT, UPDATE_TIME TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
