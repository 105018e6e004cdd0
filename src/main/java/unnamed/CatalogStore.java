/*
 * Reads CardDatabase's catalog table and returns its catalog_id column as a list of ints.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * Reads the ids of the background catalogs recorded as unlocked in CardDatabase.
 */
public class CatalogStore {
    public final CardDatabase database;

    public CatalogStore(Context context) {
        this.database = new CardDatabase(context);
    }

    public ArrayList<Integer> getCatalogIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        // Rows are sorted by the id column; an empty table gives an empty list.
        Cursor cursor = database.getReadableDatabase().query(CardDatabase.TABLE_CATALOG, new String[]{"catalog_id"}, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(0));
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return ids;
    }
}
