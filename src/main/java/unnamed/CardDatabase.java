package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database: the saved designs (my designs, reached through
 * BusinessCardContentProvider), the sample cards the template list shows, the samples used and
 * the unlocked background catalogs.
 */
public class CardDatabase extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "business_card.db";
    public static final int DATABASE_VERSION = 1;

    public static final String TABLE_DESIGN = "my_design";
    public static final String TABLE_SAMPLE_CARD = "sample_card";
    public static final String TABLE_SAMPLE = "sample";
    public static final String TABLE_CATALOG = "unlocked_catalog";

    public CardDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_DESIGN + " (id INTEGER PRIMARY KEY AUTOINCREMENT, json_data TEXT, updated_at TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_SAMPLE_CARD + " (id INTEGER PRIMARY KEY AUTOINCREMENT, json_id INTEGER, sample_image TEXT, is_free INTEGER, is_featured INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_SAMPLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, json_id INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_CATALOG + " (id INTEGER PRIMARY KEY AUTOINCREMENT, catalog_id INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
