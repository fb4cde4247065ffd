package com.event.frankfirt.eventbazar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local store of bookmarked services: one row per service in the table "bookmark", all TEXT.
 * "pics" holds the four picture URLs joined by commas. No gps is stored.
 */
public class BookmarkDatabaseHelper extends SQLiteOpenHelper {

    public BookmarkDatabaseHelper(Context context) {
        super(context, "bookmark.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE bookmark (id TEXT, name TEXT, pics TEXT, address TEXT, desc TEXT, rating TEXT, offer TEXT, weblink TEXT, number TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS bookmark");
        onCreate(db);
    }

    public long insertBookmark(String id, String name, String pics, String address, String desc, String rating, String offer, String weblink, String number) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        values.put("pics", pics);
        values.put("address", address);
        values.put("desc", desc);
        values.put("rating", rating);
        values.put("offer", offer);
        values.put("weblink", weblink);
        values.put("number", number);
        return getWritableDatabase().insert("bookmark", null, values);
    }

    /**
     * Every stored bookmark, in the order they were added.
     */
    public Cursor getAllBookmarks() {
        return getReadableDatabase().query("bookmark", null, null, null, null, null, null);
    }
}
