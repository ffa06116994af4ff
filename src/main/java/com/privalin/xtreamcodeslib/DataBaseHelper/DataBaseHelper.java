/*
 * Opens one SQLite file at schema version 1 and creates its three tables the first time that file
 * is opened; both public open methods just force that open.
 */
package com.privalin.xtreamcodeslib.DataBaseHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * The one database of the app and the panel library: favourite channels and movies, favourite
 * series, and the programme guide stored from xmltv.php.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "dravevel.db";

    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All columns, times included, are TEXT, and no table has a key or unique constraint, so
        // nothing in the schema stops the same row being stored twice.
        db.execSQL("CREATE TABLE favorite (username TEXT, ID INTEGER, Name TEXT, stream_type TEXT, KeyPicture TEXT, epg_channel_id TEXT, num TEXT, container_ext TEXT)");
        db.execSQL("CREATE TABLE favorite_SER (username TEXT, SER_NAME TEXT, series_id TEXT, cover TEXT)");
        db.execSQL("CREATE TABLE epgList (epg_channel_id TEXT, start TEXT, stop TEXT, title TEXT, description TEXT, server_time_zone TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Creates the tables on first use.
     */
    public void createDataBase() throws IOException {
        // Opening for writing is what makes SQLiteOpenHelper run onCreate when the file does not
        // exist yet.
        getWritableDatabase();
    }

    public void openDataBase() {
        getWritableDatabase();
    }
}
