/*
 * One SQLite table holds one row per station, stamped with when it was last played. addToRecent
 * inserts or overwrites the row with the current time. loadDataRecent reads rows back newest first
 * into fresh ItemRadio objects. Favourite state and the user's rating are not stored, so loaded
 * items come back without them.
 */
package com.caltetix.fm.radio.fmradio.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caltetix.fm.radio.fmradio.item.ItemRadio;

import java.util.ArrayList;

/**
 * The app's database: the recently played stations, newest first.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "radio.db";
    private static final String TABLE_RECENT = "recent";

    public DBHelper(Context context) {
        // Schema version 1; raising this number makes SQLiteOpenHelper call onUpgrade on devices
        // that already have the file.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS: MyApplication calls this again after getWritableDatabase has created it.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_RECENT + " (id TEXT PRIMARY KEY, cat_id TEXT, title TEXT, url TEXT,"
                + " image TEXT, image_thumb TEXT, avg_rating TEXT, total_rate TEXT, views TEXT, category TEXT,"
                + " premium INTEGER, played_at INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Because the create statement uses IF NOT EXISTS, an existing table keeps its rows and
        // columns unchanged here.
        onCreate(db);
    }

    public ArrayList<ItemRadio> loadDataRecent(String limit) {
        ArrayList<ItemRadio> list = new ArrayList<>();
        // limit is bound as a query parameter, so "10" returns at most ten rows;
        // try-with-resources closes the cursor even if building an item throws.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id, cat_id, title, url, image, image_thumb, avg_rating,"
                + " total_rate, views, category, premium FROM " + TABLE_RECENT + " ORDER BY played_at DESC LIMIT ?", new String[]{limit})) {
            while (c.moveToNext()) {
                // Column indexes follow the SELECT order. premium is stored as 0 or 1 and read
                // back with == 1, and isFav is always false because the table has no favourite
                // column.
                list.add(new ItemRadio(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                        c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getInt(10) == 1, false));
            }
        }
        return list;
    }

    /** Puts the station first in the recently played list (one row per station). */
    public void addToRecent(ItemRadio r) {
        // id is the primary key, so INSERT OR REPLACE overwrites an earlier row for the same
        // station and refreshes played_at. Playing A, then B, then A again leaves two rows ordered
        // A, B.
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO " + TABLE_RECENT + " (id, cat_id, title, url, image, image_thumb,"
                + " avg_rating, total_rate, views, category, premium, played_at) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{r.id, r.catId, r.radioTitle, r.radioUrl, r.image, r.imageThumb, r.averageRating, r.totalRate,
                        r.totalViews, r.categoryName, r.isPremium ? 1 : 0, System.currentTimeMillis()});
    }
}
