/*
 * Exposes one SQLite table through the ContentProvider interface. Every URI, whatever its path,
 * goes to the same table, and the caller's projection, selection, arguments and sort order are
 * passed straight to SQLite. onCreate builds the database helper, and each later call asks it for
 * a readable or writable database. Writes notify the resolver on the URI they were given, and
 * query registers its cursor on its URI, so open cursors learn of those changes.
 */
package com.core.database.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import unnamed.CardDatabase;

/**
 * Serves the saved designs (table my_design of CardDatabase) at CONTENT_URI: query, insert,
 * update and delete, with the caller's selection and its ? arguments handed to SQLite.
 */
public class BusinessCardContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.digitalvideobusinesscardmaker.provider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + CardDatabase.TABLE_DESIGN);

    private CardDatabase database;

    @Override
    public boolean onCreate() {
        database = new CardDatabase(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = database.getReadableDatabase().query(CardDatabase.TABLE_DESIGN, projection, selection, selectionArgs, null, null, sortOrder);
        // Without this, the cursor would not hear the notifyChange calls that insert, update and
        // delete make on this URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Always the directory type, since no URI is matched to a single row here.
        return "vnd.android.cursor.dir/" + AUTHORITY + "." + CardDatabase.TABLE_DESIGN;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = database.getWritableDatabase().insert(CardDatabase.TABLE_DESIGN, null, values);
        // SQLiteDatabase.insert reports failure as -1; the caller then gets null and no change is
        // announced.
        if (id == -1) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = database.getWritableDatabase().delete(CardDatabase.TABLE_DESIGN, selection, selectionArgs);
        // Notifies even when count is 0, as update does.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = database.getWritableDatabase().update(CardDatabase.TABLE_DESIGN, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
