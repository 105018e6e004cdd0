/*
 * Opens CardDatabase when built and reads the json_id column of its sample table into a list of
 * ints.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * Reads the json ids of the samples recorded in CardDatabase.
 */
public class SampleTracker {
    public final CardDatabase database;

    public SampleTracker(Context context) {
        this.database = new CardDatabase(context);
    }

    public ArrayList<Integer> getSampleList() {
        ArrayList<Integer> list = new ArrayList<>();
        // Rows come back in ascending id order, and an empty table gives an empty list.
        Cursor cursor = database.getReadableDatabase().query(CardDatabase.TABLE_SAMPLE, new String[]{"json_id"}, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.getInt(0));
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }
        return list;
    }
}
