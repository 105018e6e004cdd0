/*
 * Opens ob_audio_picker_recording.db at schema version 1 and creates Recording_table when the file
 * is first made; onUpgrade does nothing.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The recordings database: Recording_table (ID, TITLE, PATH, DURATION, CREATE_TIME). */
public class ConnectivityHelper extends SQLiteOpenHelper {

    public ConnectivityHelper(Context context) {
        super(context, "ob_audio_picker_recording.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run without error when the table is already there; ID
        // autoincrements, and every other column, duration and time included, is stored as text.
        db.execSQL("CREATE TABLE IF NOT EXISTS Recording_table (ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " TITLE TEXT, PATH TEXT, DURATION TEXT, CREATE_TIME TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
