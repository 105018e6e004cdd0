/*
 * Wraps an SQLiteDatabase to run raw SQL with no bind arguments while reporting each cursor's
 * query to a CursorLogSink. The query method wraps plain SQL in a StringHolder sink, and rawQuery
 * reads the SQL from the sink and binds the compiled SQLiteQuery to it. Closing the wrapper closes
 * the database.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public class SqliteDatabaseWrapper implements CloseableResource {

  public static final String[] NO_ARGS = new String[0];

  public final SQLiteDatabase database;

  public SqliteDatabaseWrapper(SQLiteDatabase database) {
    this.database = database;
  }

  public Cursor query(String sql) {
    return rawQuery(new StringHolder(sql));
  }

  public String getPath() {
    return database.getPath();
  }

  public Cursor rawQuery(final CursorLogSink logSink) {
    return database.rawQueryWithFactory(
        new SQLiteDatabase.CursorFactory() {
          @Override
          public Cursor newCursor(
              SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
            // Called as SQLite builds the cursor, before any rows are read.
            logSink.bindTo(new QueryLogEntry(query));
            return new SQLiteCursor(masterQuery, editTable, query);
          }
        },
        logSink.getSql(),
        NO_ARGS,
        null);
  }

  @Override
  public void close() {
    database.close();
  }
}
