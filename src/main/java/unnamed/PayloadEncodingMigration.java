/*
 * Singleton schema migration that adds a TEXT column named payload_encoding to the events table;
 * existing rows hold NULL in it.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager;

public final class PayloadEncodingMigration implements SchemaManager.Migration {
  public static final PayloadEncodingMigration INSTANCE = new PayloadEncodingMigration();

  @Override
  public final void upgrade(SQLiteDatabase database) {
    String dbName = SchemaManager.DB_NAME;
    database.execSQL("ALTER TABLE events ADD COLUMN payload_encoding TEXT");
  }
}
