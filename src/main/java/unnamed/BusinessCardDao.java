package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.core.database.providers.BusinessCardContentProvider;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

/**
 * Reads and deletes the saved designs through BusinessCardContentProvider.
 */
public class BusinessCardDao {
    public ContentResolver contentResolver;

    public BusinessCardDao(Context context) {
        this.contentResolver = context.getContentResolver();
    }

    /** Whether any row at uri has column equal to value. */
    public boolean isRecordExists(Uri uri, String[] projection, String column, long value) {
        // value is a bound argument; column is joined into the SQL text, so it must be a column
        // name from code.
        Cursor cursor = contentResolver.query(uri, projection, column + " = ?", new String[]{String.valueOf(value)}, null);
        // A provider that returns no cursor counts as no match.
        if (cursor == null) {
            return false;
        }
        // The cursor is closed in finally even if getCount throws.
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /** Deletes the design with this id; returns the number of rows deleted. */
    public int deleteTemplate(int id) {
        // Returns 0 when no row has this id.
        return contentResolver.delete(BusinessCardContentProvider.CONTENT_URI, "id = ?", new String[]{String.valueOf(id)});
    }

    /** The saved designs, newest first, each with its id as reEdit_Id. */
    public ArrayList<TemplateModel> getAllTemplates() {
        ArrayList<TemplateModel> templates = new ArrayList<>();
        // The projection order fixes the indexes below: 0 is id, 1 is json_data.
        Cursor cursor = contentResolver.query(BusinessCardContentProvider.CONTENT_URI, new String[]{"id", "json_data"}, null, null, "id DESC");
        if (cursor == null) {
            return templates;
        }
        // Only fields marked @Expose are filled; the others keep their defaults.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeSpecialFloatingPointValues().create();
        try {
            while (cursor.moveToNext()) {
                TemplateModel template = gson.fromJson(cursor.getString(1), TemplateModel.class);
                // Gson gives null for a null or empty json_data, and such rows are skipped.
                if (template != null) {
                    // reEdit_Id is the row id, the same one deleteTemplate takes.
                    template.setReEdit_Id(cursor.getInt(0));
                    templates.add(template);
                }
            }
        } finally {
            cursor.close();
        }
        return templates;
    }
}
