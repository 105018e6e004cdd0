/*
 * Checks through a ContentResolver whether a content URI has any row whose given column equals a
 * long value. It also formats the current time as "yyyy-MM-dd HH:mm:ss". The resolver is taken
 * from the context once and reused by every query.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AdsDatabaseUtils {
    /**
     * Built once at class load with the default locale of that moment, and shared by every call to
     * getCurrentTimestamp.
     */
    public static SimpleDateFormat dateFormat;
    public ContentResolver resolver;

    static {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }

    public AdsDatabaseUtils(Context context) {
        this.resolver = context.getContentResolver();
    }

    public static String getCurrentTimestamp() {
        return dateFormat.format(new Date());
    }

    public Boolean rowExists(Uri uri, String[] projection, String columnName, Long columnValue) {
        if (uri == null || this.resolver == null) {
            return Boolean.FALSE;
        }
        // The value reaches the query only through selectionArgs as its decimal string, so 42
        // becomes "42" and a null value becomes "null".
        String concat = StringUtils.concatTwoTexts(columnName, " = ?");
        String[] selectionArgs = new String[]{
            String.valueOf(columnValue),
        };

        // The answer depends only on the row count. The cursor is closed before true or false is
        // returned, and a null cursor yields false.
        Cursor cursor = this.resolver.query(uri, null, concat, selectionArgs, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                String tag = "ObAdsDatabaseUtils";
                NullChecks.assertNonNullPairAlt (tag,  "row with " + columnValue + " Exist");

                cursor.close();
                return Boolean.TRUE;
            }
            String tag = "ObAdsDatabaseUtils";
            NullChecks.assertNonNullPairAlt (tag,  "row with "
                    + columnValue + " Not Exist");

            cursor.close();
            return Boolean.FALSE;
        }

        String tag = "ObAdsDatabaseUtils";
        NullChecks.assertNonNullPair (tag,  "cursor is null");

        return Boolean.FALSE;
    }
}
