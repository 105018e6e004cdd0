/*
 * Maps a SQLite query cursor to a TimeWindow. Its end is the fixed endMs given at construction,
 * and its start is read from the first column of the cursor's next row.
 */
package unnamed;

import android.database.Cursor;

import com.google.android.datatransport.runtime.firebase.transport.TimeWindow;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

public final class TimeWindowMapper implements SQLiteEventStore.Function{
    public final long endMs;

    public TimeWindowMapper(long endMs) {
        this.endMs = endMs;
    }

    @Override
    public final Object apply(
            Object obj) {
        long endMs = this.endMs;
        // apply takes Object, so anything other than a Cursor throws ClassCastException.
        Cursor cursor = (Cursor) obj;
        int maxRetries = SQLiteEventStore.MAX_RETRIES;
        // The window starts at the value in the first column of the next row.
        cursor.moveToNext();
        // moveToNext's result is not checked, so the query must return a row; an empty cursor
        // makes getLong throw.
        long startMs = cursor.getLong(0);
        return TimeWindow.newBuilder().setStartMs(startMs).setEndMs(endMs).build();
    }
}
