/*
 * Reads saved recordings from Recording_table through a SQLite helper, newest first by
 * CREATE_TIME. While reading, it collects the IDs of rows whose file no longer exists and, on
 * Android 10 and later, of rows whose path lies under the external storage root. Those rows are
 * left out of the result and then deleted in one statement by deleteRows2. The remaining rows
 * become RecordingItem objects.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecordingDao {

    public ConnectivityHelper dbHelper;
    public Context context;

    public RecordingDao(Context context) {
        this.context = context;
        dbHelper = new ConnectivityHelper(context);
        new RecordingItem();
    }

    /**
     * Builds one IN list from the IDs, e.g. [3, 7] gives "delete from Recording_table where ID IN
     * (3, 7)", and closes the database afterwards.
     */
    public final void deleteRows2(ArrayList<Integer> ids) {
        String method = "deleteRows()" + ids;
        String joinedIDs = TextUtils.join(", ", ids);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from Recording_table where ID IN (" + joinedIDs + ")");
        db.close();
    }


    public List<RecordingItem> getAllRecordings() {
        List<RecordingItem> cardList = new ArrayList<>();
        Cursor cursor = null;
        // Opened writable because the same pass may delete stale rows.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ArrayList<Integer> listOfIds = new ArrayList<>();
        try {
            if (db != null) {
                cursor = db.rawQuery("SELECT  * FROM Recording_table ORDER BY CREATE_TIME DESC", null);
            }
            // With no database or an empty table, an empty list is returned and nothing is
            // deleted.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        RecordingItem recordingItem = new RecordingItem();
                        String cardData = cursor.getString(cursor.getColumnIndexOrThrow("PATH"));
                        File file = new File(cardData);

                        // Rows whose file is missing are not returned, and their IDs are queued
                        // for deletion.
                        if (!file.exists()) {
                            listOfIds.add(cursor.getInt(cursor.getColumnIndexOrThrow("ID")));
                        } else {
                            // On Android 10 and later, rows pointing into external storage are dropped and deleted.
                            if (file.exists() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                String path = file.getAbsolutePath();
                                boolean isFromExternalStorage = path != null && !path.isEmpty() && path.contains(Environment.getExternalStorageDirectory().getAbsolutePath());
                                if (isFromExternalStorage) {
                                    Log.i("RecordingDAO", "getAllAudio: It is from External Storage Path !!");
                                    listOfIds.add(cursor.getInt(cursor.getColumnIndexOrThrow("ID")));
                                    // In a do-while, continue jumps to the moveToNext check, so
                                    // the loop still advances past the skipped row.
                                    continue;
                                }
                            }
                            recordingItem.setId(cursor.getInt(cursor.getColumnIndexOrThrow("ID")));
                            recordingItem.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("TITLE")));
                            recordingItem.setData(cursor.getString(cursor.getColumnIndexOrThrow("PATH")));
                            recordingItem.setDuration(cursor.getString(cursor.getColumnIndexOrThrow("DURATION")));
                            recordingItem.setCreateTime(cursor.getString(cursor.getColumnIndexOrThrow("CREATE_TIME")));
                            cardList.add(recordingItem);
                        }
                    } while (cursor.moveToNext());

                    // Deletion runs once, after the whole cursor has been read, so rows are not
                    // removed while the cursor is still being stepped through.
                    deleteRows2(listOfIds);
                    cursor.close();
                }
            }
            String size = "size" + cardList;
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return cardList;
    }

}
