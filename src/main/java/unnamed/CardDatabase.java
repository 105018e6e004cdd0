/*
 * SQLiteOpenHelper that creates four tables when the database is first made. my_design stores each
 * design's JSON and an update time; sample and unlocked_catalog store only ids. saveCards replaces
 * the whole sample_card table in one transaction, and getAllCards reads it back in id order.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The app's one database: the saved designs (my designs, reached through
 * BusinessCardContentProvider), the sample cards the template list shows, the samples used and
 * the unlocked background catalogs.
 */
public class CardDatabase extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "business_card.db";
    /**
     * The version is 1 and onUpgrade is empty, so raising the version alone changes no table.
     */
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
        // AUTOINCREMENT ids only grow, so ordering by id, as getAllCards and BusinessCardDao's "id
        // DESC" do, follows insert order.
        db.execSQL("CREATE TABLE " + TABLE_DESIGN + " (id INTEGER PRIMARY KEY AUTOINCREMENT, json_data TEXT, updated_at TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_SAMPLE_CARD + " (id INTEGER PRIMARY KEY AUTOINCREMENT, json_id INTEGER, sample_image TEXT, is_free INTEGER, is_featured INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_SAMPLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, json_id INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_CATALOG + " (id INTEGER PRIMARY KEY AUTOINCREMENT, catalog_id INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Replaces the stored sample cards with the given ones (the server's template catalog). */
    public void saveCards(ArrayList<CardObj> cards) {
        SQLiteDatabase db = getWritableDatabase();
        // The delete and all inserts share one transaction. If any step throws, endTransaction
        // runs without setTransactionSuccessful and rolls back, so the old cards remain. An empty
        // list leaves the table empty.
        db.beginTransaction();
        try {
            db.delete(TABLE_SAMPLE_CARD, null, null);
            for (CardObj card : cards) {
                ContentValues values = new ContentValues();
                values.put("json_id", card.getJsonId());
                values.put("sample_image", card.getSampleImage());
                values.put("is_free", card.getIsFree());
                values.put("is_featured", card.getIsFeatured());
                // insert reports a failed row by returning -1 instead of throwing, so one bad row
                // does not roll back the others.
                db.insert(TABLE_SAMPLE_CARD, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The sample cards stored for the template list, in the order they were stored. */
    public ArrayList<CardObj> getAllCards() {
        ArrayList<CardObj> cards = new ArrayList<>();
        // Ordering by id returns the cards in the order of the list last passed to saveCards,
        // because saveCards clears the table and then inserts in list order.
        Cursor cursor = getReadableDatabase().query(TABLE_SAMPLE_CARD, new String[]{"json_id", "sample_image", "is_free", "is_featured"}, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                // Columns are read by their index in the projection: 0 json_id, 1 sample_image, 2
                // is_free, 3 is_featured. A null integer column reads as 0 from getInt.
                CardObj card = new CardObj(cursor.getInt(0));
                card.setSampleImage(cursor.getString(1));
                card.setIsFree(cursor.getInt(2));
                card.setIsFeatured(cursor.getInt(3));
                cards.add(card);
            }
        } finally {
            // The cursor is closed in finally even if building a card throws.
            cursor.close();
        }
        return cards;
    }
}
