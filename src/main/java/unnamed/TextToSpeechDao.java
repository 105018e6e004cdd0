/*
 * Thin access to TextToSpeech_table through TtsDatabaseHelper. getAll runs a raw query and maps
 * each row to a TextToSpeechFile. insert writes a new row stamped with the current time. Each call
 * asks the helper for a database, and the helper keeps the connection open between calls.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/** Reads and adds the saved text-to-speech texts of TextToSpeech_table. */
public class TextToSpeechDao {
    public TtsDatabaseHelper databaseHelper;

    public TextToSpeechDao(Context context) {
        databaseHelper = new TtsDatabaseHelper(context);
    }

    /** All saved texts, the last changed first. */
    public List<TextToSpeechFile> getAll() {
        List<TextToSpeechFile> list = new ArrayList<>();
        // Rows with equal UPDATE_TIME strings fall back to ID descending, so ties still come out
        // in a fixed order.
        Cursor cursor = databaseHelper.getReadableDatabase().rawQuery(
                "SELECT * FROM TextToSpeech_table ORDER BY UPDATE_TIME DESC, ID DESC", null);
        try {
            while (cursor.moveToNext()) {
                TextToSpeechFile file = new TextToSpeechFile();
                file.setId(cursor.getLong(cursor.getColumnIndexOrThrow("ID")));
                file.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("TITLE")));
                // The ARTIST column holds the spoken text itself, which lands in data.
                file.setData(cursor.getString(cursor.getColumnIndexOrThrow("ARTIST")));
                file.setUpdateTime(cursor.getString(cursor.getColumnIndexOrThrow("UPDATE_TIME")));
                list.add(file);
            }
        } finally {
            // Runs even when getColumnIndexOrThrow throws for a missing column, so the cursor is
            // closed either way.
            cursor.close();
        }
        return list;
    }

    public long insert(TextToSpeechFile file) {
        // One timestamp serves both columns, so a new row's update time equals its creation time.
        String now = AudioPickerDatabaseUtils.getCurrentTime();
        ContentValues values = new ContentValues();
        values.put("TITLE", file.getTitle());
        values.put("ARTIST", file.getData());
        values.put("CREATE_TIME", now);
        values.put("UPDATE_TIME", now);
        // ID is not put, so the database assigns it and any id on the file is ignored. The result
        // is the new row id, or -1 if the insert fails.
        return databaseHelper.getWritableDatabase().insert("TextToSpeech_table", null, values);
    }
}
