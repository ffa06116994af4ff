/*
 * Wraps a SQLite database from the library's DataBaseHelper to store and query per-user favourite
 * channels and series. createDatabase and then open must run before any other method, because open
 * is what sets the mDb handle every query uses; close releases the helper. Channel favourites live
 * in the favorite table and series in favorite_SER, each filtered by username. Reads copy cursor
 * rows into Parentsetget or Series objects, and the check methods return whether a matching row
 * exists.
 */
package app.dravevel.Databasehelper;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import app.dravevel.Setget.Parentsetget;
import com.privalin.xtreamcodeslib.DataBaseHelper.DataBaseHelper;
import app.dravevel.Setget.Series;

import java.io.IOException;
import java.util.ArrayList;

public class TestAdapter {
    protected static final String TAG = "DataAdapter";

    private final Context mContext;
    private SQLiteDatabase mDb;
    private DataBaseHelper mDbHelper;
    /**
     * Login preferences; only CheckIsDataAlreadyInDBorNot reads the saved username from here,
     * getting an empty string when none is saved.
     */
    SharedPreferences logindetails;
    public TestAdapter(Context context) {
        this.mContext = context;
        mDbHelper = new DataBaseHelper(mContext);
        logindetails = context.getSharedPreferences("logindetails", 0);
    }

    /**
     * A failed create is logged and rethrown as an Error, not a checked exception, so callers
     * cannot catch it as an IOException.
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
            // The helper is opened, closed again, and then mDb is taken from getReadableDatabase;
            // every query below goes through that mDb.
            mDbHelper.openDataBase();
            mDbHelper.close();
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

    public long insert(String table_name, ContentValues cv) {
        return mDb.insert(table_name, null, cv);
    }

    /**
     * Returns true whenever update throws no SQLiteException, even if no row matched the where
     * clause.
     */
    public boolean updateAll(String table_name, ContentValues cv, String where, String[] whereArgs) {
        boolean res = false;
        try {
            mDb.update(table_name, cv,
                    where, whereArgs);
            res = true;
        } catch (SQLiteException e) {
            Log.d(null, "Update SQLiteException: " + e);
        }
        return res;
    }

    public boolean CheckIsDataAlreadyInDBorNot(String stream_id) {
        String Query = "Select * from favorite where username = ? AND ID = ?";
        Cursor cursor = mDb.rawQuery(Query, new String[]{logindetails.getString("username", ""), stream_id});
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
      }

    /**
     * No where arguments are bound, so where must be a complete clause with its values written in;
     * a null where passes straight to SQLiteDatabase.delete, which then removes every row.
     */
    public int deleteData(String table_name, String where) {
        return mDb.delete(table_name, where, null);
    }

    public ArrayList<Parentsetget> getFavoriteList(String username, String stream_type) {
        ArrayList<Parentsetget> templist = new ArrayList<>();

        try {
            String sql = "SELECT * FROM favorite where username = ? AND stream_type = ?";
            Cursor mCur = mDb.rawQuery(sql, new String[]{username, stream_type});
            if (mCur != null) {
                mCur.moveToNext();
            }
            // The first moveToNext is undone by the moveToFirst below; the loop runs only when the
            // cursor has rows.
            if (mCur != null && mCur.getCount() != 0) {

                mCur.moveToFirst();

                while (!mCur.isAfterLast()) {
                    Parentsetget parentsetget = new Parentsetget();
                    parentsetget.setId(mCur.getInt(mCur.getColumnIndexOrThrow("ID")));
                    parentsetget.setName(mCur.getString(mCur.getColumnIndexOrThrow("Name")));
                    parentsetget.setStream_type(mCur.getString(mCur.getColumnIndexOrThrow("stream_type")));
                    parentsetget.setStream_icon(mCur.getString(mCur.getColumnIndexOrThrow("KeyPicture")));
                    parentsetget.setEpg_channel_id(mCur.getString(mCur.getColumnIndex("epg_channel_id")));
                    // num is read as text and parsed, so a null or non-digit value throws
                    // NumberFormatException, which the SQLException catch below does not handle.
                    parentsetget.setNum(Integer.parseInt(mCur.getString(mCur.getColumnIndex("num"))));
                    // A failure reading container_ext is ignored and the entry is still added
                    // without it.
                    try {
                        parentsetget.setContainer_extension(mCur.getString(mCur.getColumnIndex("container_ext")));
                    } catch (Exception e) {

                    }

                    templist.add(parentsetget);
                    mCur.moveToNext();
                }
                mCur.close();
            } else if (mCur != null) {
                mCur.close();
            }
        } catch (SQLException mSQLException) {
            Log.e(TAG, "getTestData >>" + mSQLException.toString());
            throw mSQLException;
        }

        return templist;
    }

    /**
     * Same cursor walk as getFavoriteList, reading name, id and cover for each series row.
     */
    public ArrayList<Series> getFavoriteList_Ser(String username) {
        ArrayList<Series> templist = new ArrayList<>();

        try {
            String sql = "SELECT * FROM favorite_SER where username = ?";
            Cursor mCur = mDb.rawQuery(sql, new String[]{username});
            if (mCur != null) {
                mCur.moveToNext();
            }
            if (mCur != null && mCur.getCount() != 0) {

                mCur.moveToFirst();

                while (!mCur.isAfterLast()) {
                    Series series = new Series();
                    series.setSER_NAME(mCur.getString(mCur.getColumnIndexOrThrow("SER_NAME")));
                    series.setSeries_id(mCur.getString(mCur.getColumnIndexOrThrow("series_id")));
                    series.setCover(mCur.getString(mCur.getColumnIndexOrThrow("cover")));
                    templist.add(series);
                    mCur.moveToNext();
                }
                mCur.close();
            } else if (mCur != null) {
                mCur.close();
            }
        } catch (SQLException mSQLException) {
            Log.e(TAG, "getTestData >>" + mSQLException.toString());
            throw mSQLException;
        }

        return templist;
    }

    /**
     * Returns true only when the cursor from the statement reports rows; if rawQuery throws, the
     * trace is printed and false is returned.
     */
    public boolean deleteFavorite(int stream_id, String username) {
        String Query = "DELETE FROM favorite WHERE ID = ? AND username = ?";
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(Query, new String[]{String.valueOf(stream_id), username});
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(cursor!=null && cursor.getCount() >0){
            cursor.close();
            return true;
        }
        if(cursor!=null){
            cursor.close();
        }
        return false;
     }

    /**
     * Same as deleteFavorite, but for favorite_SER rows keyed by series_id.
     */
    public boolean deleteFavorite_ser(String series_id, String username) {
        String Query = "DELETE FROM favorite_SER WHERE series_id = ? AND username = ?";
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(Query, new String[]{series_id, username});
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(cursor!=null && cursor.getCount() >0){
            cursor.close();
            return true;
        }
        if(cursor!=null){
            cursor.close();
        }
        return false;
    }

    /**
     * Same check as CheckIsDataAlreadyInDBorNot, but with the username passed in rather than read
     * from preferences.
     */
    public boolean checkChannel(String username, String stream_id) {
        String Query = "Select * from favorite where username = ? AND ID = ?";
        Cursor cursor = mDb.rawQuery(Query, new String[]{username, stream_id});
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }
    /**
     * Series match on SER_NAME, not series_id, so two series sharing a name count as one.
     */
    public boolean checkSer(String username, String series_name) {
        String Query = "Select * from favorite_SER where username = ? AND SER_NAME = ?";
        Cursor cursor = mDb.rawQuery(Query, new String[]{username, series_name});
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

}
