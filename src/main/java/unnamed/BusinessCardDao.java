package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.core.database.providers.BusinessCardContentProvider;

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
        Cursor cursor = contentResolver.query(uri, projection, column + " = ?", new String[]{String.valueOf(value)}, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /** Deletes the design with this id; returns the number of rows deleted. */
    public int deleteTemplate(int id) {
        return contentResolver.delete(BusinessCardContentProvider.CONTENT_URI, "id = ?", new String[]{String.valueOf(id)});
    }
}
