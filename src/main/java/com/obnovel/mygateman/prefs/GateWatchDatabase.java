/*
 * Keeps one SQLite table, events, with one row per recorded event: the what-happened text, the
 * photo path and the insert time in epoch milliseconds. Every static method goes through one
 * lazily created helper built on AppSettings.context, so AppSettings.init must run first.
 */
package com.obnovel.mygateman.prefs;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Rows of what happened (a gwa_* string), the photo taken then and the time.
 */
public final class GateWatchDatabase extends SQLiteOpenHelper
{
    private static GateWatchDatabase database;

    private GateWatchDatabase()
    {
        super(AppSettings.context, "gatewatch.db", null, 1);
    }

    private static SQLiteDatabase db()
    {
        // The first getWritableDatabase call creates the table through onCreate; later calls
        // return the open database.
        if (database == null) database = new GateWatchDatabase();
        return database.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE events (whathappened TEXT NOT NULL, photo TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    public static void add(String whatHappened, String photo)
    {
        ContentValues values = new ContentValues();
        values.put("whathappened", whatHappened);
        values.put("photo", photo);
        values.put("time", System.currentTimeMillis());
        db().insert("events", null, values);
    }

    public static int countByWhatHappened(String whatHappened)
    {
        // Counts rows whose text equals whatHappened exactly, for example 3 after three such
        // inserts; the long count is cast to int.
        return (int) DatabaseUtils.queryNumEntries(db(), "events", "whathappened = ?",
                new String[]{whatHappened});
    }

    /** What happened when the photo was taken, null when it has no row. */
    public static String getWhatHappenedByPhoto(String photo)
    {
        try (Cursor cursor = db().query("events", new String[]{"whathappened"}, "photo = ?",
                new String[]{photo}, null, null, null))
        {
            // If several rows share a photo, the first row the query yields is returned, in no set
            // order.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public static void deleteByPhoto(String photo)
    {
        db().delete("events", "photo = ?", new String[]{photo});
    }
}
