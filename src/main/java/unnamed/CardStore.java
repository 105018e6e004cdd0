package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.core.database.providers.BusinessCardContentProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes designs (a template's JSON) to the saved designs through BusinessCardContentProvider.
 */
public class CardStore {
    public ContentResolver contentResolver;

    public CardStore(Context context) {
        this.contentResolver = context.getContentResolver();
    }

    private static String now() {
        // A fixed US locale keeps the stamp in ASCII digits whatever the device locale is.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Stores a new design; returns its id as text, or "-1" when nothing was stored. */
    public String insertCard(String json) {
        ContentValues values = new ContentValues();
        values.put("json_data", json);
        values.put("updated_at", now());
        Uri uri = contentResolver.insert(BusinessCardContentProvider.CONTENT_URI, values);
        // The id is the returned uri's last path segment as text; a null uri gives "-1".
        return uri != null ? uri.getLastPathSegment() : "-1";
    }

    /** Replaces the JSON of the design with this id. */
    public void updateCard(String json, int id) {
        ContentValues values = new ContentValues();
        values.put("json_data", json);
        values.put("updated_at", now());
        // The rows-changed count is dropped, so an unknown id changes nothing and raises no error.
        contentResolver.update(BusinessCardContentProvider.CONTENT_URI, values, "id = ?", new String[]{String.valueOf(id)});
    }
}
