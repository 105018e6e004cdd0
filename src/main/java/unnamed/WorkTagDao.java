/*
 * Data access for work tags. The insertion adapter writes (tag, work_spec_id) rows, binding NULL
 * for null fields. getTags returns the distinct tags of one work spec, closing the cursor and
 * releasing the pooled statement even when reading fails.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public final class WorkTagDao implements WorkTagDataSource {
  public final RoomDatabaseHelper database;

  public final InsertionAdapter<WorkTag> insertionAdapter;

  public WorkTagDao(RoomDatabaseHelper __db) {
    this.database = __db;
    this.insertionAdapter = new InsertionAdapter<WorkTag>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips, rather than fails on, a row that would violate a uniqueness or key
        // constraint.
        return "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SqliteStatementHolder statement, WorkTag value) {
        if (value.tag == null) {
          statement.statement.bindNull(1);
        } else {
          statement.statement.bindString(1, value.tag);
        }
        if (value.workSpecId == null) {
          statement.statement.bindNull(2);
        } else {
          statement.statement.bindString(2, value.workSpecId);
        }
      }
    };
  }

  public List<String> getTags(String workSpecId) {
    final String sql = "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?";
    final RoomSqlStatement roomsql = RoomSqlStatement.acquire(sql,1);
    int argIndex = 1;
    // A null id binds NULL; since work_spec_id=NULL is never true in SQL, the result is then an
    // empty list.
    if (workSpecId == null) {
      roomsql.bindNull(argIndex);
    } else {
      roomsql.bindString(argIndex,workSpecId);
    }
    database.beforeQuery();
    final Cursor c = CursorUtils.query(database, roomsql, false, null);
    try {
      final List<String> result = new ArrayList<String>(c.getCount());
      while(c.moveToNext()) {
        result.add(c.getString(0));
      }
      return result;
    } finally {
      c.close();
      roomsql.release();
    }
  }
}
