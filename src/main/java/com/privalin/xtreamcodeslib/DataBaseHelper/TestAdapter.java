/*
 * Wraps an SQLite database managed by DataBaseHelper. createDatabase prepares the database file,
 * and open stores a readable handle in mDb. The insert, update, delete and transaction methods all
 * act on mDb, so open must be called before them. GetEpgData reads the epgList rows for one EPG
 * channel id into maps, converting their start and stop times from the server's time zone to the
 * device's default zone.
 */
package com.privalin.xtreamcodeslib.DataBaseHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class TestAdapter {

    protected static final String TAG = "DataAdapter";

    private final Context mContext;
    /**
     * Null until open succeeds; every data method dereferences it.
     */
    private SQLiteDatabase mDb;
    private DataBaseHelper mDbHelper;

    public TestAdapter(Context context) {
        this.mContext = context;
        mDbHelper = new DataBaseHelper(mContext);
    }

    /**
     * An IOException from the helper is logged and rethrown as an Error, which a catch of
     * Exception will not intercept.
     */
    public TestAdapter createDatabase() throws SQLException {
        try {
            mDbHelper.createDataBase();
        } catch (IOException mIOException) {
            Log.e(TAG, mIOException.toString() + "  UnableToCreateDatabase");
            throw new Error("UnableToCreateDatabase");
        }
        return this;
    }

    public TestAdapter open() throws SQLException {
        try {
            mDbHelper.openDataBase();
            mDbHelper.close();
            // mDb is taken from getReadableDatabase after the helper's openDataBase and close
            // calls.
            mDb = mDbHelper.getReadableDatabase();
        } catch (SQLException mSQLException) {
            Log.e(TAG, "open >>" + mSQLException.toString());
            throw mSQLException;
        }
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase reports an insert error.
     */
    public long insert(String table, ContentValues contentValues) {
        return mDb.insert(table, null, contentValues);
    }

    /**
     * Returns true whenever update does not throw, even if no row matched, because the
     * affected-row count is discarded.
     */
    public boolean updateAll(String table, ContentValues contentValues, String where) {
        boolean res = false;
        try {
            mDb.update(table, contentValues, where, null);
            res = true;
        } catch (SQLiteException e) {

            Log.d(null, "Update SQLiteException: " + e);

        }
        return res;
    }

    /**
     * Follows SQLiteDatabase's pattern of begin, mark successful, then end; ending without
     * TransactionSuccessful rolls the work back.
     */
    public void BeginTransaction() {
        mDb.beginTransaction();
    }

    public void TransactionSuccessful() {
        mDb.setTransactionSuccessful();
    }

    public void EndTransaction() {
        mDb.endTransaction();
    }

    /**
     * Returns the number of rows deleted; the where clause is used as raw SQL with no bound
     * arguments.
     */
    public int deleteData(String table, String where) {
        return mDb.delete(table, where, null);
    }


    public ArrayList<HashMap> GetEpgData(String epg_id) {

        ArrayList<HashMap> epglist = new ArrayList<>();
        try {

            String sql = "SELECT * FROM epgList WHERE epg_channel_id=?";

            // epg_id is bound as a query argument rather than concatenated into the SQL.
            Cursor mCur = mDb.rawQuery(sql, new String[]{epg_id});
            if (mCur != null) {
                mCur.moveToNext();
            }
            // A null or empty cursor yields an empty list.
            if (mCur == null || mCur.getCount() == 0) {
                if (mCur != null) {
                    mCur.close();
                }
            } else {

                // Rewinds the cursor after the earlier moveToNext, so the first row is still read.
                mCur.moveToFirst();
                while (!mCur.isAfterLast()) {
                    HashMap eachepg = new HashMap();
                    eachepg.put("channel_id", mCur.getString(mCur.getColumnIndexOrThrow("epg_channel_id")));
                    String time_zone_server = mCur.getString(mCur.getColumnIndexOrThrow("server_time_zone"));
                    eachepg.put("start", GetConvertedDateTime(time_zone_server, mCur.getString(mCur.getColumnIndexOrThrow("start"))));
                    // The stop column is stored under the key "end".
                    eachepg.put("end", GetConvertedDateTime(time_zone_server, mCur.getString(mCur.getColumnIndexOrThrow("stop"))));
                    eachepg.put("title", mCur.getString(mCur.getColumnIndexOrThrow("title")));
                    eachepg.put("description", mCur.getString(mCur.getColumnIndexOrThrow("description")));
                    eachepg.put("parent_id", "1");
                    epglist.add(eachepg);
                    mCur.moveToNext();
                }
                mCur.close();
            }
        } catch (SQLException mSQLException) {
            Log.e(TAG, "getTestData >>" + mSQLException.toString());
            throw mSQLException;
        }
        return epglist;
    }

    String GetConvertedDateTime(String server_timezone_display_name,String server_time)
    {
        // Both formats share one pattern; the text is parsed in the server's zone and reformatted
        // in the device's default zone. Example: with a server zone two hours ahead of the device,
        // 20:00 server time becomes 18:00 local.
        SimpleDateFormat sdf_server_time_zone=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // TimeZone.getTimeZone falls back to GMT when the id is not recognised.
        sdf_server_time_zone.setTimeZone(TimeZone.getTimeZone(server_timezone_display_name));
        SimpleDateFormat sdf_local_time_zone=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf_local_time_zone.setTimeZone(TimeZone.getDefault());
        Date inptdate = null;
        try {
            // If parsing fails the stack trace is printed and inptdate stays null when it reaches
            // format.
            inptdate = sdf_server_time_zone.parse(server_time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return  sdf_local_time_zone.format(inptdate);
    }


}
