/*
 * Inserts WorkName rows, pairing a name with a work spec id, through Room's insertion adapter
 * bound to the given database helper.
 */
package unnamed;

/**
 * Room implementation of {@link WorkNameDao}.
 */
public final class WorkNameDaoImpl implements WorkNameDao {
  public final RoomDatabaseHelper __db;

  public final InsertionAdapter<WorkName> __insertionAdapterOfWorkName;

  public WorkNameDaoImpl(RoomDatabaseHelper __db) {
    this.__db = __db;
    this.__insertionAdapterOfWorkName = new InsertionAdapter<WorkName>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR IGNORE skips a row that breaks a constraint instead of failing.
        return "INSERT OR IGNORE INTO `WorkName` (`name`,`work_spec_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SqliteStatementHolder stmt, WorkName value) {
        // Indices are 1-based and follow the column order in the query. A null field is bound as
        // SQL NULL rather than as a string.
        if (value.name == null) {
          stmt.statement.bindNull(1);
        } else {
          stmt.statement.bindString(1, value.name);
        }
        if (value.workSpecId == null) {
          stmt.statement.bindNull(2);
        } else {
          stmt.statement.bindString(2, value.workSpecId);
        }
      }
    };
  }
}
