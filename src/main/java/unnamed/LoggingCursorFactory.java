/*
 * Serves as an SQLiteDatabase cursor factory that records each cursor-creating query in logSink as
 * a QueryLogEntry before returning a standard cursor.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/** {@link SQLiteDatabase.CursorFactory} that logs queries. */
public class LoggingCursorFactory implements SQLiteDatabase.CursorFactory {
  public final CursorLogSink logSink;

  public LoggingCursorFactory(
          SqliteDatabaseWrapper databaseWrapper, CursorLogSink logSink) {
    this.logSink = logSink;
  }

  @Override
  public Cursor newCursor(
          SQLiteDatabase db,
          SQLiteCursorDriver masterQuery,
          String editTable,
          SQLiteQuery query) {
    logSink.log(new QueryLogEntry(query));
    // SQLiteCursor is the type SQLiteDatabase builds when no factory is set, so query results stay
    // unchanged.
    return new SQLiteCursor(masterQuery, editTable, query);
  }
}
